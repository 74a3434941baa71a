/*
 * Sets the lock switch from the stored "isBio" preference and passes its changes to a
 * GalleryToggleListener. It then fills a ViewPager2 with a FullViewPagerAdapter whose page count
 * is the number of gallery_tabs titles. A TabLayoutMediator labels each tab with the title at the
 * same position.
 */
package com.fendeno.sealdownloader.gallery.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.fendeno.sealdownloader.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.gallery.FullViewPagerAdapter;
import app.gallery.GalleryToggleListener;

/** The saved files in four tabs (videos, statuses, images, audio) and the biometric lock switch. */
public class GalleryActivity extends AppCompatActivity {
    public Boolean switchChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        SwitchCompat lockSwitch = findViewById(R.id.lock_switch);
        // Mode 0 is MODE_PRIVATE. The switch starts off when the key has never been written.
        switchChecked = getSharedPreferences("seal_downloader_sp", 0).getBoolean("isBio", false);
        lockSwitch.setChecked(switchChecked);
        // The listener is attached after setChecked, so restoring the stored value does not fire
        // it.
        lockSwitch.setOnCheckedChangeListener(new GalleryToggleListener(this, lockSwitch));

        FullViewPagerAdapter adapter = new FullViewPagerAdapter(getSupportFragmentManager(), getLifecycle());
        String[] titles = getResources().getStringArray(R.array.gallery_tabs);
        // The page count and the titles come from the same array, so titles[position] in the
        // mediator never runs past its end.
        adapter.itemCount = titles.length;
        ViewPager2 pager = findViewById(R.id.view_pager);
        pager.setAdapter(adapter);
        TabLayout tabs = findViewById(R.id.tabs);
        // attach must follow setAdapter. The mediator makes one tab per adapter page.
        new TabLayoutMediator(tabs, pager, (tab, position) -> tab.setText(titles[position])).attach();
    }
}
