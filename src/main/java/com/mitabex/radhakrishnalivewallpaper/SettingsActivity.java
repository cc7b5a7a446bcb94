/*
 * Settings screen: two horizontal strips show the wallpaper images and the flower images from the
 * path lists MainActivity published, and a switch toggles WallpaperSettings.touchEnabled. Tapping
 * an image or a flower writes its position and a dirty flag to WallpaperSettings and closes the
 * screen. The display is measured into this class's own static fields, which FlowerAdapter reads.
 * A banner ad loads, and the store menu items work, only when a connection was found on creation.
 */
package com.mitabex.radhakrishnalivewallpaper;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Set in onCreate before the adapters are attached; FlowerAdapter takes its decode size from
     * screenWidth.
     */
    public static int screenHeight;
    public static int screenWidth;
    RecyclerView imageRecycler, flowerRecycler;
    ImageAdapter imageAdapter;
    FlowerAdapter flowerAdapter;
    Switch autoRipplesSwitch;
    Toolbar toolbar;
    NetworkChecker networkChecker;
    boolean isOnline;

    //------------------ Facebook Banner Ad -------------------------
    private void loadBannerAd() {
        // Same banner setup as in MainActivity; any exception is caught, so the screen opens
        // without a banner.
        try {
            AdView adView = new AdView(SettingsActivity.this, getResources().
                    getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
            FrameLayout adContainer = (FrameLayout) findViewById(R.id.banner);
            adContainer.addView(adView);
            adView.loadAd();
        } catch (Exception e) {

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        networkChecker = new NetworkChecker(SettingsActivity.this);
        isOnline = networkChecker.isConnectingToInternet();

        if (isOnline) {
            loadBannerAd();
        }
        // These must be set before the flower strip binds its rows, since FlowerAdapter reads
        // screenWidth from here.
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imageRecycler = (RecyclerView) findViewById(R.id.recyclerview);

        imageRecycler.setHasFixedSize(true);

        // Both strips scroll horizontally; the image rows keep ImageAdapter's sizes of a third of
        // the width by height / 3.8.
        imageRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The lists are MainActivity's statics, so MainActivity.onCreate must have run in this
        // process. ImageAdapter still decodes using MainActivity.screenWidth.
        imageAdapter = new ImageAdapter(this, MainActivity.dataImagePaths, screenWidth, screenHeight);

        imageRecycler.setAdapter(imageAdapter);

        flowerRecycler = (RecyclerView) findViewById(R.id.recyclerview_flower);

        flowerRecycler.setHasFixedSize(true);

        flowerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        flowerAdapter = new FlowerAdapter(this, MainActivity.flowerImagePaths, screenWidth, screenHeight);

        flowerRecycler.setAdapter(flowerAdapter);

        autoRipplesSwitch = (Switch) findViewById(R.id.auto_ripples_switch);

        // The switch starts from the current shared value, and each change writes straight back to
        // it; nothing here saves the value elsewhere.
        if (WallpaperSettings.touchEnabled) {
            autoRipplesSwitch.setChecked(true);
        } else {
            autoRipplesSwitch.setChecked(false);
        }

        autoRipplesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WallpaperSettings.touchEnabled = isChecked;
            }
        });

        flowerRecycler.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), flowerRecycler, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The flower position indexes flowerImagePaths; the screen closes right after the
                // choice.
                WallpaperSettings.flowerIndex = position;
                WallpaperSettings.flowerDirty = true;
                finish();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        imageRecycler.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), imageRecycler, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // An image choice here stores the same fields as a tap in MainActivity, but it
                // closes this screen instead of opening the wallpaper preview.
                WallpaperSettings.imageIndex = position;
                WallpaperSettings.imageDirty = true;
                finish();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Offline, the store items show a toast; either way they return true, so the superclass
        // does not handle them.
        if (item.getItemId() == R.id.more) {
            if (isOnline) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Publisher")));
            } else {
                Toast.makeText(getApplicationContext(), "Please Check Internet Connection...", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        if (item.getItemId() == R.id.like) {
            if (isOnline) {
                final String appPackageName = getPackageName();
                String strlink;
                strlink = "market://details?id=" + appPackageName;
                Intent browseIntent = new Intent(Intent.ACTION_VIEW);
                browseIntent.setData(Uri.parse(strlink));
                startActivity(browseIntent);
            } else {
                Toast.makeText(getApplicationContext(), "Please Check Internet Connection...", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
