/*
 * Start screen that shows a full-screen interstitial ad when online and then moves on to
 * MainActivity. Online, it starts a 500 ms polling timer and begins loading the ad. The ad is
 * shown as soon as it loads, and MainActivity opens once the ad is dismissed; if no ad has loaded
 * by the fifteenth tick, the poll opens MainActivity itself. Offline, MainActivity opens after one
 * second.
 */
package com.mitabex.radhakrishnalivewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends Activity {

    /**
     * Static, so onDestroy destroys it and sets it to null when this activity ends.
     */
    static InterstitialAd interstitialAd;
    final Handler handler = new Handler();
    NetworkChecker networkChecker;
    boolean isOnline;
    Timer timer;
    TimerTask timerTask;
    /**
     * Incremented on the Timer thread and read by the check that runs on the main thread.
     */
    int elapsedTicks = 0;

    private void openMainActivity() {
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        startActivity(new Intent(SplashScreen.this, MainActivity.class));
        finish();
    }

    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                // The tick count rises on the Timer thread, while the ad check itself is posted to
                // the main-thread handler.
                elapsedTicks++;
                handler.post(new Runnable() {
                    public void run() {
                        // A check posted before polling stopped (ad shown, timeout or onDestroy)
                        // does nothing.
                        if (timer == null) {
                            return;
                        }
                        if (interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                timerTask.cancel();
                            }
                        } else if (elapsedTicks > 14) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                timerTask.cancel();
                            }
                            openMainActivity();
                        }
                    }
                });

            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.splash_screen);
            networkChecker = new NetworkChecker(SplashScreen.this);
            isOnline = networkChecker.isConnectingToInternet();
            if (isOnline) {
                // The timer starts before interstitialAd is assigned, but its first check is
                // posted to the main thread and cannot run until onCreate returns, by which point
                // the ad object exists.
                startTimer();
                interstitialAd = new InterstitialAd(this,
                        getResources().getString(
                                R.string.Interstitial_Ad_id_entry));
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The ad is shown as soon as loading completes; the poll also shows it
                        // when it finds the ad loaded.
                        interstitialAd.show();

                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // MainActivity opens here, only after the ad has been shown and then
                        // closed.
                        openMainActivity();

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                });

                interstitialAd.loadAd();
            } else {
                // Without a connection no ad is requested, and MainActivity opens after 1000 ms.
                new Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                openMainActivity();
                            }
                        },
                        1 * 1000);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Polling is stopped only when an ad was created, which happens only on the online path,
        // the same path that started the timer.
        if (interstitialAd != null) {
            if (timer != null) {
                timer.cancel();
                timer = null;
                timerTask.cancel();
            }// Release the Ad objects to free some memory
            interstitialAd.destroy();
            interstitialAd = null;
        }

        super.onDestroy();
    }

    /**
     * Polls every 500 ms whether the interstitial ad has loaded, and opens the
     * main screen after about seven seconds without one.
     */
    public void startTimer() {
        timer = new Timer();
        initializeTimerTask();
        timer.schedule(timerTask, 0, 500);
    }

}
