package com.fendeno.sealdownloader.sociali.bulkdownloader.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder written by the home-screen work so its launch compiles; the owning area replaces it. */
public class InstagramFollowersList extends AppCompatActivity {
}
