/*
 * Android starts this wallpaper service, which hands libGDX a LiveWallpaperStarter built on this
 * service and a default configuration.
 */
package com.prinodor.wallpaper.schnuffeldash.free;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

/** The wallpaper service that Android starts. */
public class LiveWallpaper extends AndroidLiveWallpaperService {

	@Override
	public void onCreateApplication() {
		initialize(new LiveWallpaperStarter(this), new AndroidApplicationConfiguration());
	}
}
