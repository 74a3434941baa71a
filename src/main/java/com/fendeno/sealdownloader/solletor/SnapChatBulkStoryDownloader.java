package com.fendeno.sealdownloader.solletor;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The Snapchat bulk story screen, as far as its error toasts (ErrorDialogRunnable) need it: the
 * activity they show on. Its Snapchat requests are not in the first commit.
 */
public class SnapChatBulkStoryDownloader extends AppCompatActivity {
}
