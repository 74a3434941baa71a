package com.fendeno.sealdownloader;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.ads.AdsHelper;
import app.binding.MainActivityBinding;
import app.listeners.TabPagerAdapter;

/**
 * The launcher: shows the home screen (DownloadMainFragment) in the pager of activity_main. A link
 * shared into the app (ACTION_SEND, text/plain) is kept in myData for the home screen to pick up.
 */
public class MainActivity extends AppCompatActivity {
    public String myData;
    public MainActivityBinding binding;
    public TabPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readSharedText(getIntent());
        binding = MainActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.rootView);
        setSupportActionBar(binding.toolbar);
        AdsHelper.start(this);
        AdsHelper.loadBanner(this, binding.bannerContainer);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), getLifecycle());
        pagerAdapter.addFragment(new DownloadMainFragment(), getString(R.string.home));
        binding.viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readSharedText(intent);
        Fragment home = pagerAdapter.getFragments().get(0);
        if (myData != null && !myData.isEmpty() && home.isAdded()) {
            String url = myData;
            setmydata("");
            ((DownloadMainFragment) home).updateWithUrl(url);
        }
    }

    private void readSharedText(Intent intent) {
        if (intent != null && Intent.ACTION_SEND.equals(intent.getAction()) && "text/plain".equals(intent.getType())) {
            myData = intent.getStringExtra(Intent.EXTRA_TEXT);
        }
    }

    public void setmydata(String data) {
        myData = data;
    }

    public static void onNoticeDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
