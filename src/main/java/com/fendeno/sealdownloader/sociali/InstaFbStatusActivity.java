/*
 * Uses a plain FrameLayout as its content and adds one InstaFbStatusFragment into it.
 */
package com.fendeno.sealdownloader.sociali;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/** The home screen's "Insta / FB stories" card: hosts InstaFbStatusFragment. */
public class InstaFbStatusActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction needs a container id, and a framework id is reused for it.
        container.setId(android.R.id.custom);
        setContentView(container);
        // On recreation the fragment manager restores the old fragment itself, and adding another
        // would stack a second copy. commitNow attaches the fragment before onCreate returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.custom, new InstaFbStatusFragment())
                    .commitNow();
        }
    }
}
