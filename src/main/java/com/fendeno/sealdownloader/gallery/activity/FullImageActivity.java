/*
 * Loads the extra's string with Glide as a bitmap into the layout's fullimage view, and an
 * ImageLoadListener built on this activity watches the request.
 */
package com.fendeno.sealdownloader.gallery.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.fendeno.sealdownloader.R;

import app.gallery.ImageLoadListener;

/** Shows one image, a saved file or a web URL, from the extra "myimgfile". */
public class FullImageActivity extends AppCompatActivity {
    public ImageView image;

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.images_array_layout);
        image = findViewById(R.id.fullimage);
        // The raw cast lets ImageLoadListener serve as the bitmap request's listener whatever its
        // declared type argument, and the suppressed warnings cover that cast. Glide.with(this)
        // ties the load to this activity's lifecycle.
        Glide.with(this).asBitmap().load(getIntent().getStringExtra("myimgfile"))
                .listener((RequestListener) new ImageLoadListener(this)).into(image);
    }
}
