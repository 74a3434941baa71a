package com.fendeno.sealdownloader;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import app.listeners.AppUpdateSuccessListener;
import app.listeners.InstallStateListener;

/**
 * The launcher: asks Google Play for an in-app update (an available immediate one starts its flow,
 * request code 1009), otherwise, or when the check fails, opens MainActivity.
 */
public class SplashScreen extends AppCompatActivity {
    public AppUpdateManager appUpdateManager;
    public InstallStateUpdatedListener installStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        appUpdateManager = AppUpdateManagerFactory.create(this);
        installStateListener = new InstallStateListener(this);
        appUpdateManager.registerListener(installStateListener);
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(new AppUpdateSuccessListener(this, 1))
                .addOnFailureListener(e -> openMainScreen());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An immediate update left running (the app was put away during it) is resumed.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new AppUpdateSuccessListener(this, 0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A declined or failed update leaves the app as it is.
        if (requestCode == 1009 && resultCode != RESULT_OK) {
            openMainScreen();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appUpdateManager.unregisterListener(installStateListener);
    }

    public void openMainScreen() {
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
