/*
 * Drives the wallpaper under Robolectric through HostedLiveWallpaper and checks several
 * behaviours. These are first-frame textures, screen units and clock hands; eye and mouth timers;
 * dimming and a repeating reminder on an unused day; memo reload on hide and show; battery updates
 * until dispose; and the frame-delayed touch state kept by Input.
 */
package com.prinodor.wallpaper.schnuffeldash.free;

import static com.prinodor.wallpaper.schnuffeldash.free.TextureDepot.TEXTUREREGION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private final HostedLiveWallpaper host = Robolectric.setupService(HostedLiveWallpaper.class);

	@Test
	public void startsAndDraws() {
		LiveWallpaperScreen screen = RunWallpaper.start(host, 1);
		assertEquals(2048, TextureDepot.TEXTURE[0].getWidth());
		assertEquals(547, TEXTUREREGION[TextureDepot.RegionId.GRASS.ordinal()].getRegionWidth());
		assertTrue(TextureDepot.font.getData().hasGlyph('7'));
		// A 480x800 surface gives the smaller side 480 and the larger 800, the units Render scales
		// positions and sizes by.
		assertEquals(480, LiveWallpaperScreen.screenMin, 0);
		assertEquals(800, LiveWallpaperScreen.screenMax, 0);
		// The hands use 12-hour time. At 15:20 the hour becomes 3, so the big hand is -120 and the
		// little hand -(90 + 10) = -100 degrees.
		int hours = Utils.getHours() > 12 ? Utils.getHours() - 12 : Utils.getHours(), minutes = Utils.getMinutes();
		assertEquals(-6 * minutes, screen.angleClockBigHand, 0);
		assertEquals(-(30 * hours + 0.5f * minutes), screen.angleClockLittleHand, 0);
		assertEquals(1, screen.brummiIndex);
		// At 1/60 s per frame, 300 frames are five seconds and 600 more are ten. After these
		// frames the eye and mouth delays are expected at zero, while brummiIndex stays 1.
		host.render(300);
		assertEquals(0, screen.eyeDelay);
		assertEquals(1, screen.brummiIndex);
		host.render(600);
		assertEquals(0, screen.mouthDelay);
	}

	@Test
	public void dimsAndRemindsOnADayNotUsedUntilTheAppIsOpened() {
		RunWallpaper.start(host, 1);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE));
		SharedPreferences prefs = host.getSharedPreferences(Utils.PREFERENCES_NAME, Context.MODE_PRIVATE);
		// An old last-used date alone leaves the screen undimmed with no notification. Only after
		// init_time is moved three days back does a release dim it and post the reminder.
		prefs.edit().putString("last_date_used", "19990101").commit();
		liftFinger();
		assertFalse(LiveWallpaperScreen.isDimmed);
		assertEquals(0, notifications.size());

		Time now = new Time();
		now.setToNow();
		prefs.edit().putLong("init_time", now.toMillis(true) - 3 * 24 * 3600 * 1000L).commit();
		liftFinger();
		assertTrue(LiveWallpaperScreen.isDimmed);
		Notification posted = notifications.getNotification(1);
		assertEquals(1, notifications.size());
		assertEquals(MainActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
		// 599 more frames keep the same notification; one more replaces it under id 1.
		host.render(599);
		assertSame(posted, notifications.getNotification(1));
		host.render(1);
		assertNotSame(posted, notifications.getNotification(1));

		// Opening MainActivity marks today used, so the next release clears the dimming.
		Robolectric.setupActivity(MainActivity.class);
		liftFinger();
		assertFalse(LiveWallpaperScreen.isDimmed);
	}

	private void liftFinger() {
		host.touch(0, 10, 10);
		host.render(1);
		host.lift(0);
		host.render(2);
	}

	@Test
	public void showsTheSavedMemoAfterItIsShownAgain() {
		LiveWallpaperScreen screen = RunWallpaper.start(host, 1);
		host.getSharedPreferences(Utils.PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString("memotext", "Call Anna").commit();
		// Pause and resume reload memotext from the preferences.
		host.hideAndShow();
		assertEquals("Call Anna", screen.memotext);
	}

	@Test
	public void receivesTheBatteryLevelUntilDisposed() throws InterruptedException {
		LiveWallpaperScreen screen = RunWallpaper.start(host, 1);
		RunWallpaper.broadcastBattery(host, screen, 42);
		assertEquals(42, screen.battery);
		// After dispose the battery is no longer updated, so the broadcast of 10 leaves 42.
		host.listener.dispose();
		RunWallpaper.broadcastBattery(host, screen, 10);
		assertEquals(42, screen.battery);
	}

	@Test
	public void inputTrailsByAFrameReportsALiftOnceAndDecays() {
		RunWallpaper.start(host, 1);
		// Input trails the device by one frame: the move to x 110 gives diffX 0 on its own frame
		// and 10 on the next.
		host.touch(0, 100, 100);
		host.render(1);
		host.touch(0, 110, 100);
		host.render(1);
		assertEquals(0, Input.diffX[0]);
		host.render(1);
		assertEquals(10, Input.diffX[0]);
		host.lift(0);
		host.render(1);
		// justReleased holds for a single frame and releasedX keeps the last touched x. While
		// lifted, diffX then decays from 10 to 9.
		assertTrue(Input.justReleased[0]);
		assertEquals(110, Input.releasedX[0]);
		host.render(1);
		assertFalse(Input.justReleased[0]);
		assertEquals(9, Input.diffX[0]);
	}
}
