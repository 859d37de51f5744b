/*
 * Starts the wallpaper under Robolectric through HostedLiveWallpaper, renders 3600 frames, hides
 * and shows it, and sends a battery broadcast. It then prints the date, memo, clock time worked
 * back from the hand angles, dim state, battery level and each posted notification. WallpaperTest
 * reuses start and broadcastBattery.
 */
package com.prinodor.wallpaper.schnuffeldash.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import com.badlogic.gdx.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Starts the wallpaper through the stand-in host (stubs/) under Robolectric and prints what it
 * shows: mvn -q test -Dtest=RunWallpaper
 */
@RunWith(RobolectricTestRunner.class)
public class RunWallpaper {

	@Test
	public void run() throws Exception {
		HostedLiveWallpaper host = Robolectric.setupService(HostedLiveWallpaper.class);
		// Each frame reports a delta of 1/60 s, so 3600 frames are one simulated minute.
		LiveWallpaperScreen screen = start(host, 60 * 60);
		host.hideAndShow();
		broadcastBattery(host, screen, 80);

		// Hand angles are negative clockwise degrees: the big hand turns 6 per minute, the little
		// hand 30 per hour plus 0.5 per minute. For example, big -90 gives 15 minutes, and little
		// -97.5 then gives (97.5 - 7.5) / 30 = 3 hours.
		float minutes = -screen.angleClockBigHand / 6;
		float hours = (-screen.angleClockLittleHand - 0.5f * minutes) / 30;
		System.out.printf("date: %s%nmemo: \"%s\"%nclock: %02.0f:%02.0f (big hand %.1f, little hand %.1f degrees)%n"
				+ "dimmed: %b%nbattery: %d%n", Utils.getDateNowReadable(), screen.memotext, hours, minutes,
				screen.angleClockBigHand, screen.angleClockLittleHand, LiveWallpaperScreen.isDimmed, screen.battery);
		NotificationManager manager = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
		System.out.println("notifications posted: " + shadowOf(manager).size());
		for (Notification n : shadowOf(manager).getAllNotifications())
			System.out.printf("  \"%s\": \"%s\", opens %s%n", shadowOf(n).getContentTitle(), shadowOf(n).getContentText(),
					shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/** The system's battery broadcast, once the screen has registered its receiver. */
	static void broadcastBattery(HostedLiveWallpaper host, LiveWallpaperScreen screen, int level) throws InterruptedException {
		// Moves the Robolectric clock on 200 ms, then polls readyToGetStats up to 200 times at 10
		// ms. Without this wait the broadcast could arrive with no receiver registered and be
		// lost.
		ShadowSystemClock.advanceBy(Duration.ofMillis(200));
		for (int i = 0; i < 200 && !screen.readyToGetStats; i++)
			Thread.sleep(10);
		host.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level));
		// Idling the main looper delivers the queued broadcast before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The project's own start, a 480x800 surface and the given number of frames. */
	static LiveWallpaperScreen start(HostedLiveWallpaper host, int frames) {
		// onCreateApplication calls initialize, and the surface must exist (create, then resize)
		// before any frame renders.
		host.onCreateApplication();
		host.createSurface(480, 800);
		host.render(frames);
		// The listener handed over by onCreateApplication is cast to Game, and its current screen
		// is the wallpaper screen.
		return (LiveWallpaperScreen) ((Game) host.listener).getScreen();
	}
}
