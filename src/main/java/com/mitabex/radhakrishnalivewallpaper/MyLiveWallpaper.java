package com.mitabex.radhakrishnalivewallpaper;

import com.badlogic.gdx.b_2;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.backends.android.surfaceview.a;

/**
 * Live wallpaper service that runs WallpaperRenderer.
 */
public class MyLiveWallpaper extends AndroidLiveWallpaperService {
	/**
	 * Kept in a field so onDestroy can dispose it.
	 */
	b_2 renderer;

	@Override
	public void onCreateApplication() {
		super.onCreateApplication();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.r = new a();
		config.m = 0;
		config.h = true;
		config.j = false;
		config.n = false;
		renderer = new WallpaperRenderer();
		initialize(renderer, config);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Disposed after the service's own teardown.
		renderer.dispose();
	}

}
