package com.fendeno.sealdownloader.statussaver.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder written by the home-screen work so its launch compiles; the owning area replaces it. */
public class StatusSaverActivity extends AppCompatActivity {
}
