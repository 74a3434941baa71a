/*
 * Reads an image list and a start index from the intent, hands the list to an ImagePagerAdapter
 * shown in a ViewPager, and jumps to that index. Page changes go to a FullViewPageListener, and
 * the next and previous buttons go to PageNavigationClickListener kinds 0 and 1. All three are
 * built on this activity, so they can reach its currentPosition and binding.
 */
package com.fendeno.sealdownloader.gallery.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.fendeno.sealdownloader.R;

import java.util.ArrayList;

import app.gallery.FullViewPageListener;
import app.gallery.PageNavigationClickListener;
import app.gallery2.ImagePagerAdapter;

/** Swipes through the images of the extra "imagesList", starting at "pos". */
public class FullViewArrayActivity extends AppCompatActivity {
    /**
     * Starts at the "pos" extra, or 0 when the extra is absent.
     */
    public int currentPosition;
    public ArrayList items;
    public Binding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_view_array);
        binding = new Binding(this);
        // getSerializableExtra returns null when "imagesList" is missing, and that null is handed
        // to the adapter as it is.
        items = (ArrayList) getIntent().getSerializableExtra("imagesList");
        currentPosition = getIntent().getIntExtra("pos", 0);

        // The adapter's fields are set directly rather than through a constructor. They must all
        // be in place before setAdapter, which can ask the adapter for its pages at once.
        ImagePagerAdapter adapter = new ImagePagerAdapter();
        adapter.context = this;
        adapter.images = items;
        adapter.inflater = getLayoutInflater();
        binding.viewPager.setAdapter(adapter);
        // This comes after setAdapter, because without an adapter the pager has no pages to move
        // to.
        binding.viewPager.setCurrentItem(currentPosition);
        binding.viewPager.addOnPageChangeListener(new FullViewPageListener(this));
        binding.next.setOnClickListener(new PageNavigationClickListener(this, 0));
        binding.previous.setOnClickListener(new PageNavigationClickListener(this, 1));
    }

    /** Views of activity_full_view_array. */
    public static final class Binding {
        public final ViewPager viewPager;
        public final View next;
        public final View previous;

        /**
         * Must run after setContentView, because findViewById returns null for views that are not
         * yet inflated.
         */
        Binding(Activity activity) {
            viewPager = activity.findViewById(R.id.view_pager);
            next = activity.findViewById(R.id.next);
            previous = activity.findViewById(R.id.previous);
        }
    }
}
