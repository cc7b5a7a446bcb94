/*
 * Live wallpaper service that runs WallpaperRenderer through libGDX's Android backend with the
 * accelerometer on, compass and wake lock off, and no sleep after touch events; the renderer is
 * disposed when the service is destroyed.
 */
package com.mitabex.radhakrishnalivewallpaper;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;

public class MyLiveWallpaper extends AndroidLiveWallpaperService {
	ApplicationListener renderer;

	@Override
	public void onCreateApplication() {
		super.onCreateApplication();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.resolutionStrategy = new FillResolutionStrategy();
		config.touchSleepTime = 0;
		config.useAccelerometer = true;
		config.useCompass = false;
		config.useWakelock = false;
		renderer = new WallpaperRenderer();
		initialize(renderer, config);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		renderer.dispose();
	}

}
