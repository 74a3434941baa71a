package com.fendeno.sealdownloader.gallery.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder written by the home-screen work so its launch compiles; the owning area replaces it. */
public class GalleryActivity extends AppCompatActivity {
}
