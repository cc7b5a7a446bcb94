/*
 * Main screen: lists the wallpaper images found in the data asset folder in a three-column grid. A
 * tap stores the chosen index in WallpaperSettings and opens the system live-wallpaper preview for
 * MyLiveWallpaper. onCreate also publishes the screen size and the data and flower path lists as
 * static fields, which ImageAdapter and SettingsActivity read, so this activity must be created
 * before either is used. Network state is checked once in onCreate and decides three things:
 * whether a banner ad loads, whether Back shows the exit dialog or closes at once, and whether
 * store links open or a toast appears.
 */
package com.mitabex.radhakrishnalivewallpaper;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Filled in onCreate from the data and flower asset folders; SettingsActivity reads both lists
     * directly rather than listing the assets again.
     */
    public static ArrayList<String> dataImagePaths, flowerImagePaths;
    /**
     * Display size in pixels, set in onCreate; exit() and ImageAdapter derive their sizes from
     * these two values.
     */
    public static int screenHeight;
    public static int screenWidth;
    DisplayMetrics displayMetrics;
    ImageAdapter imageAdapter;
    RecyclerView recyclerView;
    NetworkChecker networkChecker;
    /**
     * Pulsing scale animation built in onCreate and shared by all six images in the exit dialog,
     * so exit() must not run before onCreate has set it.
     */
    Animation animation;
    Dialog exitDialog;
    /**
     * Connectivity as measured once in onCreate; nothing in this class refreshes it later.
     */
    boolean isOnline;
    Toolbar toolbar;

    //------------------ Facebook Banner Ad -------------------------
    private void loadBannerAd() {
        // Adds a banner 50 dp high to the banner FrameLayout and starts loading it. Any exception
        // is caught, so the screen still opens without an ad.
        try {
            AdView adView = new AdView(MainActivity.this, getResources().
                    getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
            FrameLayout adContainer = (FrameLayout) findViewById(R.id.banner);
            adContainer.addView(adView);
            adView.loadAd();
        } catch (Exception e) {

        }
    }

    /**
     * Lists the entries of one asset folder and returns each one prefixed with the folder, e.g.
     * dir flower with entry a.png gives flower/a.png, in the order the asset manager lists them.
     * If listing throws IOException, the stack trace is printed and the list built so far,
     * normally empty, is returned instead of null.
     */
    public static ArrayList<String> addAssetsFlowerImages(Context context, String dir) {
        ArrayList<String> pathList = new ArrayList<>();
        try {
            String[] assetsItemPaths = context.getAssets().list(dir);
            for (String item : assetsItemPaths) {
                pathList.add(dir + File.separator + item);
                Log.e("pathList item", dir + File.separator + item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pathList;
    }

    /**
     * Same listing as addAssetsFlowerImages; onCreate uses it for the data folder, and the order
     * of this list gives the positions later stored as imageIndex.
     */
    public static ArrayList<String> addAssetsImages(Context context, String dir) {
        ArrayList<String> pathList = new ArrayList<>();
        try {
            String[] assetsItemPaths = context.getAssets().list(dir);
            for (String item : assetsItemPaths) {
                pathList.add(dir + File.separator + item);
                Log.e("pathList item", dir + File.separator + item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pathList;
    }

    // Shows the exit dialog with links to other wallpapers and rate/cancel/exit buttons.
    public void exit() {
        exitDialog = new Dialog(MainActivity.this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_layout1);
        // Dialog sizes derive from the stored screen size: for 1080 by 1920 the width is 1080 -
        // 108 = 972 and the height is 1920 - 80 = 1840.
        int exitDialogLinear_width = MainActivity.screenWidth
                - (MainActivity.screenWidth / 10);
        int exitDialogLinear_height = MainActivity.screenHeight
                - (MainActivity.screenHeight / 24);
        LinearLayout exitDialogLinear = (LinearLayout) exitDialog
                .findViewById(R.id.exitlinear);
        exitDialogLinear.getLayoutParams().height = exitDialogLinear_height;
        LinearLayout exitDialogLinear442 = (LinearLayout) exitDialog
                .findViewById(R.id.linear442);
        exitDialogLinear442.getLayoutParams().width = exitDialogLinear_width;
        // For a height of 1840 this block is (int) (1840 / 1.5f) = 1226 pixels tall.
        exitDialogLinear442.getLayoutParams().height = (int) (exitDialogLinear_height / 1.5f);
        LinearLayout exitDialogLinear22 = (LinearLayout) exitDialog
                .findViewById(R.id.linear22);
        exitDialogLinear22.getLayoutParams().width = exitDialogLinear_width;
        // The division comes before the multiply, so 1840 / 8 = 230, then 230 * 6 = 1380.
        exitDialogLinear22.getLayoutParams().height = ((exitDialogLinear_height / 8) * 6);

        LinearLayout real12 = (LinearLayout) exitDialog
                .findViewById(R.id.real12);
        // Integer division comes first: 1840 / 6 = 306, times 1.8 gives 550.8, which the cast cuts
        // to 550. real22 gets the same height.
        real12.getLayoutParams().height = (int) ((exitDialogLinear_height / 6) * 1.8);
        LinearLayout real22 = (LinearLayout) exitDialog
                .findViewById(R.id.real22);
        real22.getLayoutParams().height = (int) ((exitDialogLinear_height / 6) * 1.8);
        View view = exitDialog.findViewById(R.id.view2);
        view.getLayoutParams().width = exitDialogLinear_width;
        // With a dialog height of 1840 this strip is 1840 / 11 = 167 pixels tall.
        view.getLayoutParams().height = exitDialogLinear_height / 11;

        ImageView firstImage = (ImageView) exitDialog.findViewById(R.id.firstImage);
        // Each of the six link images is a square a third of the dialog width less 20 pixels: 972
        // / 3 - 20 = 304.
        firstImage.getLayoutParams().width = (exitDialogLinear_width / 3) - 20;
        firstImage.getLayoutParams().height = (exitDialogLinear_width / 3) - 20;
        ImageView secondImage = (ImageView) exitDialog.findViewById(R.id.secondImage);
        secondImage.getLayoutParams().width = (exitDialogLinear_width / 3) - 20;
        secondImage.getLayoutParams().height = (exitDialogLinear_width / 3) - 20;
        ImageView thirdImage = (ImageView) exitDialog.findViewById(R.id.thirdImage);
        thirdImage.getLayoutParams().width = (exitDialogLinear_width / 3) - 20;
        thirdImage.getLayoutParams().height = (exitDialogLinear_width / 3) - 20;
        ImageView fourthImage = (ImageView) exitDialog.findViewById(R.id.fourthImage);
        fourthImage.getLayoutParams().width = (exitDialogLinear_width / 3) - 20;
        fourthImage.getLayoutParams().height = (exitDialogLinear_width / 3) - 20;

        ImageView fifthImage = (ImageView) exitDialog.findViewById(R.id.fifthImage);
        fifthImage.getLayoutParams().width = (exitDialogLinear_width / 3) - 20;
        fifthImage.getLayoutParams().height = (exitDialogLinear_width / 3) - 20;

        ImageView sixthImage = (ImageView) exitDialog.findViewById(R.id.sixthImage);
        sixthImage.getLayoutParams().width = (exitDialogLinear_width / 3) - 20;
        sixthImage.getLayoutParams().height = (exitDialogLinear_width / 3) - 20;

        Button exitImage = (Button) exitDialog.findViewById(R.id.exitImage);
        // The three buttons are a quarter of the dialog width wide and a sixth tall: 243 by 162
        // for a width of 972.
        exitImage.getLayoutParams().width = (exitDialogLinear_width / 4);
        exitImage.getLayoutParams().height = (exitDialogLinear_width / 6);
        Button cancelImage = (Button) exitDialog.findViewById(R.id.cancelImage);
        cancelImage.getLayoutParams().width = (exitDialogLinear_width / 4);
        cancelImage.getLayoutParams().height = (exitDialogLinear_width / 6);
        Button rateImage = (Button) exitDialog.findViewById(R.id.rateImage);
        rateImage.getLayoutParams().width = (exitDialogLinear_width / 4);
        rateImage.getLayoutParams().height = (exitDialogLinear_width / 6);
        // One Animation object drives all six images, so they pulse in step.
        firstImage.startAnimation(animation);
        secondImage.startAnimation(animation);
        thirdImage.startAnimation(animation);
        fourthImage.startAnimation(animation);
        fifthImage.startAnimation(animation);
        sixthImage.startAnimation(animation);
        TextView firstText = (TextView) exitDialog.findViewById(R.id.firstText);
        TextView secondText = (TextView) exitDialog.findViewById(R.id.secondText);
        TextView thirdText = (TextView) exitDialog.findViewById(R.id.thirdText);
        TextView fourthText = (TextView) exitDialog.findViewById(R.id.fourthText);
        // Each image opens a fixed store page with ACTION_VIEW; unlike the rate button, these
        // links do not dismiss the dialog.
        firstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.ayyappalivewallpaper")));
            }
        });
        secondImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.lordshivalivewallpaper")));
            }
        });
        thirdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.lakshmidevilivewallpaper")));
            }
        });
        fourthImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.srivenkateswaralivewallpaper")));
            }
        });
        fifthImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.hanumanlivewallpaper")));
            }
        });
        sixthImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.lordvishnulivewallpaper")));
            }
        });
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        rateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                // Rate opens the store entry for this app's own package via the market scheme;
                // offline it only shows a toast, and the dialog is already closed by then.
                if (isOnline) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id="
                                    + getPackageName())));
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Please check internet connection",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        exitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                MainActivity.this.finish();
            }
        });
        // The dialog is not cancelable, so Back or a touch outside leaves it open; only the
        // cancel, rate and exit buttons close it.
        exitDialog.setCancelable(false);
        exitDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The exit dialog appears only when onCreate found a connection; offline, Back closes the
        // activity directly. The toolbar's navigation button also routes here.
        if (isOnline) {
            exit();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features such as no title must be requested before setContentView adds the
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The statics are set before the layout and adapters exist, since ImageAdapter and exit()
        // read them.
        MainActivity.screenWidth = displayMetrics.widthPixels;
        MainActivity.screenHeight = displayMetrics.heightPixels;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle("Select Wallpaper");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Scales each view from full size to 90 % about its centre over 800 ms, then back,
        // repeating without end.
        animation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(800);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        // Paths are relative to the assets root, e.g. data/name; the adapters add the asset URI
        // prefix when loading.
        dataImagePaths = addAssetsImages(MainActivity.this, "data");
        flowerImagePaths = addAssetsFlowerImages(MainActivity.this, "flower");

        networkChecker = new NetworkChecker(MainActivity.this);
        // This single check is kept in isOnline for the rest of the activity's life.
        isOnline = networkChecker.isConnectingToInternet();
        Log.e("isinternet", "" + isOnline);
        if (isOnline) {
            loadBannerAd();
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        recyclerView.setHasFixedSize(true);

        // Three vertical columns; ImageAdapter sizes each view to a third of the screen width, so
        // three fit across.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        // The full screen width and height are passed so the adapter can take fractions of them.
        imageAdapter = new ImageAdapter(this, dataImagePaths, MainActivity.screenWidth, MainActivity.screenHeight);

        recyclerView.setAdapter(imageAdapter);

        // The touch listener reports the position of the tapped row, which indexes dataImagePaths.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The index and dirty flag are written to the WallpaperSettings statics before the
                // preview is started.
                WallpaperSettings.imageIndex = position;
                WallpaperSettings.imageDirty = true;

                // Asks the system to preview MyLiveWallpaper directly rather than listing all live
                // wallpapers.
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(getBaseContext(), MyLiveWallpaper.class));
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings branch has no return of its own, so after starting SettingsActivity the
        // checks below still run and the method ends in the superclass call.
        int id = item.getItemId();
        if (id == R.id.settings) {
            Intent in = new Intent(MainActivity.this, SettingsActivity.class);
            startActivity(in);
        }
        if (item.getItemId() == R.id.more) {
            // Both store items need the connection found in onCreate; otherwise a toast is shown,
            // and the item still counts as handled.
            if (isOnline) {
                final String publisherName = "Sample+Publisher";
                String strlink = "market://search?q=pub:" + publisherName;
                Intent browseIntent = new Intent(Intent.ACTION_VIEW);
                browseIntent.setData(Uri.parse(strlink));
                startActivity(browseIntent);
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
