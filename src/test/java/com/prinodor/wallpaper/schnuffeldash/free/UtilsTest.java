/*
 * Checks Utils against the Robolectric application's preferences. It covers the last-used-date
 * check and its date-flag override, the 24-hour first-day window, and readable date and time in 12
 * and 24 hour settings. It also covers sign-keeping angle normalization and inclusive random
 * bounds.
 */
package com.prinodor.wallpaper.schnuffeldash.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = context.getSharedPreferences(Utils.PREFERENCES_NAME, Context.MODE_PRIVATE);

	@Test
	public void lastDateUsedRecordsTodayThenComparesUnlessDateFlagIsSet() {
		// With no stored date, the first call stores today and reports the same day.
		assertTrue(Utils.isLastDateUsedSameAsTodays(context));
		assertEquals(Utils.getDateNow(), prefs.getString("last_date_used", null));
		prefs.edit().putString("last_date_used", "20000101").commit();
		assertFalse(Utils.isLastDateUsedSameAsTodays(context));
		// Once the date flag is set, the check passes even with an old stored date.
		prefs.edit().putBoolean("date", true).commit();
		assertTrue(Utils.isLastDateUsedSameAsTodays(context));
	}

	@Test
	public void firstDayRecordsTheTimeAndEndsAfter24Hours() {
		assertTrue(Utils.isFirstDay(context));
		assertTrue(prefs.contains("init_time"));
		Time now = new Time();
		now.setToNow();
		// Moving init_time 25 hours back, past the 24-hour window, ends the first day.
		prefs.edit().putLong("init_time", now.toMillis(true) - 25 * 3600 * 1000L).commit();
		assertFalse(Utils.isFirstDay(context));
	}

	@Test
	public void readableDateAndTime() {
		assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date()), Utils.getDateNowReadable());
		Calendar cal = Calendar.getInstance();
		// TIME_12_24 picks the format: "24" gives hours and minutes from HOUR_OF_DAY. "12" gives
		// the 12-hour hour followed by a space, so only that prefix is compared.
		Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "24");
		assertEquals(String.format("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)),
				Utils.getTimeNowReadable(context));
		Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "12");
		// Calendar.HOUR is 0 at noon and midnight, which reads as 12.
		int hour12 = cal.get(Calendar.HOUR) == 0 ? 12 : cal.get(Calendar.HOUR);
		assertTrue(Utils.getTimeNowReadable(context).startsWith(String.format("%02d:%02d ", hour12, cal.get(Calendar.MINUTE))));
	}

	@Test
	public void normalizeAngleKeepsTheSignWithinOneTurn() {
		// The result keeps the input's sign: 725 is two turns plus 5, -725 gives -5, and whole
		// turns give 0.
		assertEquals(5f, Utils.normalizeAngle(725f), 0f);
		assertEquals(-5f, Utils.normalizeAngle(-725f), 0f);
		assertEquals(0f, Utils.normalizeAngle(360f), 0f);
		assertEquals(0f, Utils.normalizeAngle(-360f), 0f);
	}

	@Test
	public void randomNumberBoundsAreInclusive() {
		Set<Integer> seen = new HashSet<Integer>();
		for (int i = 0; i < 300; i++)
			seen.add(Utils.getRandomNumberFrom(3, 5));
		// 300 draws from 3 to 5 are expected to hit all three values, showing both ends are
		// inclusive.
		assertEquals(Set.of(3, 4, 5), seen);
	}
}
