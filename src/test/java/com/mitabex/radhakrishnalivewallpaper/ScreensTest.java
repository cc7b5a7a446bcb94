/*
 * Runs the real activities under Robolectric, checking splash timing online and offline, the
 * wallpaper grid, both menus and the exit dialog. WallpaperSettings is static state that the
 * screens write, so every test starts from a reset. Going offline clears the shadow
 * ConnectivityManager's active network, which NetworkChecker reads as not connected. Splash timing
 * is checked either by advancing the paused main looper's clock or, where the test waits on real
 * time, by sleeping and idling in a loop.
 */
package com.mitabex.radhakrishnalivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;

import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The screens, started from the launcher as Android starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Without this a value written by one test, such as imageIndex 2 from a grid tap, would leak
     * into the next; touchEnabled starts true, which the settings test expects the ripples switch
     * to show.
     */
    @Before
    public void resetSettings() {
        WallpaperSettings.imageIndex = 0;
        WallpaperSettings.flowerIndex = 0;
        WallpaperSettings.imageDirty = false;
        WallpaperSettings.flowerDirty = false;
        WallpaperSettings.touchEnabled = true;
    }

    private static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes getActiveNetworkInfo return null, so NetworkChecker answers
        // false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** Runs the main looper for real time until the activity starts another, or the time is up. */
    private static Intent waitForStartedActivity(Activity activity, long millis) throws InterruptedException {
        // Each 50 ms of real sleep is followed by idling the main looper so posted work runs; peek
        // leaves the intent queued for the final get, which returns null if time ran out.
        long end = System.currentTimeMillis() + millis;
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs whatever the lifecycle calls in setup posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void tap(RecyclerView recycler, int position) {
        // The child must already be laid out; otherwise findViewByPosition gives null.
        View child = recycler.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the child's centre, 50 ms apart, sent through the RecyclerView so
        // its touch handling sees a whole tap.
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Intent chooseMenuItem(Activity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Calls the handler directly rather than clicking; the result is null when the item
        // started nothing.
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(id));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertStoreIntent(String uri, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void splashOfflineOpensMainAfterOneSecond() {
        goOffline();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Offline the delay runs on the looper clock: nothing has started at 900 ms, and
        // MainActivity has started by 1100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOnlineWithoutAdOpensMainAfterPolling() throws InterruptedException {
        long start = System.currentTimeMillis();
        // Online the InterstitialAd stub never loads, so MainActivity must follow only after the
        // splash stops waiting, between 6.5 and 9.5 seconds of real time from before the activity
        // was built.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        Intent next = waitForStartedActivity(splash, 10000);
        long waited = System.currentTimeMillis() - start;
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The message carries the measured wait, so a failure shows how far off it was.
        assertTrue("waited " + waited, waited > 6500 && waited < 9500);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashClosedWhilePollIsPostedStaysClosed() throws InterruptedException {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        // The poller's next check reaches the main looper, and the user backs out before it runs.
        Thread.sleep(600);
        // The activity is destroyed with a poll already posted; running the looper afterwards must
        // start nothing.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());
    }

    @Test
    public void gridShowsEveryWallpaperWithBanner() throws Exception {
        MainActivity main = startMain();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals("Select Wallpaper", toolbar.getTitle());

        RecyclerView grid = main.findViewById(R.id.recyclerview);
        // The count is checked both against the data asset folder and against ten, so the two are
        // kept in step.
        assertEquals(main.getAssets().list("data").length, grid.getAdapter().getItemCount());
        assertEquals(10, grid.getAdapter().getItemCount());
        assertTrue(grid.getChildCount() > 0);
        FrameLayout banner = main.findViewById(R.id.banner);
        // Online the banner frame's first child is an AdView.
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // Picasso decodes on its own threads, batches results for 200 ms of the clock and hands
        // them to the main looper.
        ImageView first = grid.getChildAt(0).findViewById(R.id.ivPic);
        // Up to 100 rounds of 50 ms sleep plus 50 ms of looper time, about five seconds, give the
        // decode time to arrive.
        for (int i = 0; i < 100 && first.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull(first.getDrawable());
    }

    @Test
    public void tapOnGridChoosesWallpaperAndOpensPreview() {
        MainActivity main = startMain();
        tap((RecyclerView) main.findViewById(R.id.recyclerview), 2);

        // The tap records position 2 and marks it dirty for the wallpaper, then asks the system to
        // preview MyLiveWallpaper.
        assertEquals(2, WallpaperSettings.imageIndex);
        assertTrue(WallpaperSettings.imageDirty);
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(main, MyLiveWallpaper.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void mainMenuOnlineOpensStoreAndSettings() {
        MainActivity main = startMain();
        // more searches the publisher's apps, like opens this app's own listing, and settings
        // opens SettingsActivity.
        assertStoreIntent("market://search?q=pub:Sample+Publisher", chooseMenuItem(main, R.id.more));
        assertStoreIntent("market://details?id=" + main.getPackageName(), chooseMenuItem(main, R.id.like));
        assertEquals(SettingsActivity.class.getName(),
                chooseMenuItem(main, R.id.settings).getComponent().getClassName());
    }

    @Test
    public void mainMenuOfflineOnlyToasts() {
        goOffline();
        MainActivity main = startMain();
        // Offline neither store item starts anything; each shows a toast instead, and the banner
        // frame stays empty.
        assertNull(chooseMenuItem(main, R.id.more));
        assertNull(chooseMenuItem(main, R.id.like));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please Check Internet Connection...", ShadowToast.getTextOfLatestToast());
        assertNull(((FrameLayout) main.findViewById(R.id.banner)).getChildAt(0));
    }

    @Test
    public void backOnlineShowsExitDialog() {
        MainActivity main = startMain();
        // Online, back opens a dialog instead of finishing.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());

        dialog.findViewById(R.id.firstImage).performClick();
        // This image opens another app's store page and leaves the dialog open.
        assertStoreIntent("https://play.google.com/store/apps/details?id=com.example.ayyappalivewallpaper",
                shadowOf(main).getNextStartedActivity());
        assertTrue(dialog.isShowing());

        // Cancel closes the dialog and keeps the activity.
        dialog.findViewById(R.id.cancelImage).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // Rate closes the dialog and opens this app's own listing.
        dialog.findViewById(R.id.rateImage).performClick();
        assertFalse(dialog.isShowing());
        assertStoreIntent("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity());

        // The toolbar's up arrow acts as back.
        ((Toolbar) main.findViewById(R.id.toolbar)).getChildAt(1).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Only exit finishes the activity.
        dialog.findViewById(R.id.exitImage).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOfflineFinishesAtOnce() {
        goOffline();
        MainActivity main = startMain();
        // Offline, back finishes at once with no dialog.
        main.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(main.isFinishing());
    }

    private static SettingsActivity startSettings() {
        MainActivity main = startMain();
        // Goes through the main menu so SettingsActivity gets the intent MainActivity builds.
        Intent intent = chooseMenuItem(main, R.id.settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    @Test
    public void settingsChooseWallpaperFlowerAndRipples() {
        SettingsActivity settings = startSettings();
        assertEquals(settings.getString(R.string.app_name), ((Toolbar) settings.findViewById(R.id.toolbar)).getTitle());
        RecyclerView wallpapers = settings.findViewById(R.id.recyclerview);
        RecyclerView flowers = settings.findViewById(R.id.recyclerview_flower);
        assertEquals(10, wallpapers.getAdapter().getItemCount());
        assertEquals(6, flowers.getAdapter().getItemCount());
        assertTrue(((FrameLayout) settings.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);

        Switch ripples = settings.findViewById(R.id.auto_ripples_switch);
        assertTrue(ripples.isChecked());
        // The switch writes touchEnabled as soon as it is clicked.
        ripples.performClick();
        assertFalse(WallpaperSettings.touchEnabled);

        tap(flowers, 3);
        assertEquals(3, WallpaperSettings.flowerIndex);
        assertTrue(WallpaperSettings.flowerDirty);
        // Choosing a flower stores it, marks it dirty and finishes the screen.
        assertTrue(settings.isFinishing());

        // finish only flags the activity, so its wallpaper grid still answers a tap.
        tap(wallpapers, 1);
        assertEquals(1, WallpaperSettings.imageIndex);
        assertTrue(WallpaperSettings.imageDirty);
    }

    @Test
    public void settingsMenuOpensStoreOnline() {
        SettingsActivity settings = startSettings();
        assertStoreIntent("market://search?q=pub:Sample+Publisher", chooseMenuItem(settings, R.id.more));
        assertStoreIntent("market://details?id=" + settings.getPackageName(), chooseMenuItem(settings, R.id.like));
    }
}
