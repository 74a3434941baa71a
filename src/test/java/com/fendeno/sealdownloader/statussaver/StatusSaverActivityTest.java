/*
 * Robolectric tests of the status saver screen. One seeds a WhatsApp statuses folder on the shadow
 * external storage and starts the activity. It then checks that the list holds two entries, that
 * the empty text is hidden, and that a click on the first entry's icon copies that file into the
 * Download folder. The other test starts with no folder and expects an empty list with the empty
 * text shown.
 */
package com.fendeno.sealdownloader.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.sealdownloader.R;
import com.fendeno.sealdownloader.statussaver.activity.StatusSaverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverActivityTest {
    private final File root = Environment.getExternalStorageDirectory();

    @Test
    public void listsWhatsAppStatusesAndSavesOneForTheGallery() throws IOException {
        File folder = new File(root, "WhatsApp/Media/.Statuses");
        assertTrue(folder.mkdirs());
        // The marker is a third file in the folder, yet the list below expects only two entries.
        assertTrue(new File(folder, ".nomedia").createNewFile());
        Files.write(new File(folder, "one.jpg").toPath(), new byte[]{1, 2, 3});
        assertTrue(new File(folder, "two.mp4").createNewFile());
        // Dates one.jpg a minute ahead of two.mp4; the click at position 0 expects one.jpg there.
        assertTrue(new File(folder, "one.jpg").setLastModified(System.currentTimeMillis() + 60_000));
        try (ActivityController<StatusSaverActivity> controller = Robolectric.buildActivity(StatusSaverActivity.class).setup()) {
            RecyclerView list = controller.get().findViewById(R.id.recview_insta_image);
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals(View.GONE, controller.get().findViewById(R.id.noresultfound).getVisibility());

            // Without a measure and layout the RecyclerView binds no view holders, and
            // findViewHolderForAdapterPosition returns null.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon).performClick();
            File saved = new File(root, "Download/AIO_Status_Saaver/one.jpg");
            // 3 bytes is the size of the array written above, so the whole file was copied.
            assertEquals(3, saved.length());
        }
    }

    @Test
    public void noStatusesShowsTheEmptyText() {
        try (ActivityController<StatusSaverActivity> controller = Robolectric.buildActivity(StatusSaverActivity.class).setup()) {
            assertEquals(0, ((RecyclerView) controller.get().findViewById(R.id.recview_insta_image)).getAdapter().getItemCount());
            assertEquals(View.VISIBLE, controller.get().findViewById(R.id.noresultfound).getVisibility());
        }
    }
}
