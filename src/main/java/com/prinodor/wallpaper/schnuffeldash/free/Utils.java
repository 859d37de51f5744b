/*
 * Static helpers for random numbers, angle wrapping, date and time strings, and day checks kept in
 * the "AppPreferences" shared preferences. isLastDateUsedSameAsTodays compares getDateNow with the
 * date stored under "last_date_used", which putTodaysDate overwrites. isFirstDay records a start
 * time under "init_time" once and then tells whether fewer than 24 hours have passed since.
 */
package com.prinodor.wallpaper.schnuffeldash.free;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.text.format.Time;

import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public abstract class Utils {
	public final static int	getRandomNumberFrom(int min, int max) {
		Random r = new Random();
		// Both ends are inclusive: min 3 and max 5 give bound 3 and results 3, 4 or 5. A max below
		// min makes the bound zero or negative, which nextInt rejects with an
		// IllegalArgumentException.
		int bound = max + 1 - min;
		return r.nextInt(bound) + min;
	}

	/**
	 * The sign is kept: positive angles wrap into [0, 360) and negative ones into (-360, 0], e.g.
	 * 725 gives 5 and -725 gives -5.
	 */
	public final static float normalizeAngle(float angle) {
		if (angle < 0) {
			while (angle <= -360)
				angle += 360;
			return angle;
		} else if (angle > 0) {
			while (angle >= 360)
				angle -= 360;
		}

		return angle;
	}

	/**
	 * Month is Calendar's zero-based value, padded to two digits so that no two dates give the
	 * same string, e.g. 5 March 2024 gives "2024025"; the string is used here only for equality
	 * checks against the stored copy.
	 */
	public final static String getDateNow() {
		final String mDay = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		String mMonth = String.valueOf(Calendar.getInstance().get(Calendar.MONTH));
		if (mMonth.length() == 1) mMonth = "0" + mMonth;
		final String mYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		return mYear + mMonth + mDay;
	}

	public final static String getDateNowReadable() {
		String mDay = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		if (mDay.length() == 1) mDay = "0" + mDay;
		// Unlike getDateNow, the month is shifted to 1..12 and the day is padded, so 5 March 2024
		// reads "05.03.2024".
		String mMonth = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
		if (mMonth.length() == 1) mMonth = "0" + mMonth;
		final String mYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		return mDay + "." + mMonth + "." + mYear;
	}

	public final static String getTimeNowReadable(Context c) {
		final Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.set(Calendar.HOUR_OF_DAY, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
		cal.set(Calendar.MINUTE, Calendar.getInstance().get(Calendar.MINUTE));
		CharSequence time;
		// Follows the device's 12/24-hour setting: 14:05 gives "14:05", or "02:05" followed by the
		// locale's afternoon marker.
		final boolean is24HrFormat = DateFormat.is24HourFormat(c);
		if (is24HrFormat)
			time = DateFormat.format("HH:mm", cal);
		else
			time = DateFormat.format("hh:mm a", cal);

		return String.valueOf(time);
	}

	static boolean isLastDateUsedSameAsTodays(Context c) {
		boolean pastDateStillValid = true;
		// read date from storage
		final SharedPreferences prefs = c.getSharedPreferences(Utils.PREFERENCES_NAME, Context.MODE_PRIVATE);

		// When this flag is true, the dates are not compared and the method returns true.
		final boolean neverDim = prefs.getBoolean("date", false);

		// the date is only compared when the "date" preference is not set
		if (!neverDim) {
			// get todays date
			final String currentDate = Utils.getDateNow();
			// check if SharedPreference variable not exists
			if (!prefs.contains("last_date_used")) {
				// save todays date
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("last_date_used", currentDate);
				editor.commit();
			} else
				// check if last_date_used (past day) is the same as current day
				if (prefs.getString("last_date_used", "-").equals(currentDate)) {
					pastDateStillValid = true;
				} else
					pastDateStillValid = false;
		}
		return pastDateStillValid;
	}

	public static final String PREFERENCES_NAME = "AppPreferences";

	private static long getTimeNow() {
		final Time tm = new Time();
		tm.setToNow();
		return tm.toMillis(true);
	}

	static void putTodaysDate(Context c) {
		final String currentDate = Utils.getDateNow();
		final SharedPreferences prefs = c.getSharedPreferences(Utils.PREFERENCES_NAME, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putString("last_date_used", currentDate);
		editor.commit();
	}

	public static final int getMinutes() {
		return Calendar.getInstance().get(Calendar.MINUTE);
	}

	public static final int getHours() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	private static long getSavedTime(Context c) {
		final SharedPreferences prefs = c.getSharedPreferences(Utils.PREFERENCES_NAME, Context.MODE_PRIVATE);
		// Falls back to the present time when no start time is stored, which gives zero minutes
		// passed.
		return prefs.getLong("init_time", Utils.getTimeNow());
	}

	static boolean isFirstDay(Context c) {
		// read time from storage
		final SharedPreferences prefs = c.getSharedPreferences(Utils.PREFERENCES_NAME, Context.MODE_PRIVATE);

		// no initial time stored yet
		if (!prefs.contains("init_time")) {
			// save Time
			final SharedPreferences.Editor editor = prefs.edit();
			// Stored only once, so every later call measures from this first call.
			editor.putLong("init_time", Utils.getTimeNow());
			editor.commit();
		}

		final long savedTime = Utils.getSavedTime(c);
		final long currentTime = Utils.getTimeNow();

		final long minutesPassed = TimeUnit.MILLISECONDS.toMinutes(currentTime - savedTime);
		boolean isFirstDay = false;

		// 1440 minutes is 24 hours: a start at 10:00 and a check at 09:59 the next day give 1439
		// and true. A clock set back before the start gives a negative count and also true.
		if (minutesPassed < 1440) { // less than 24 hours?
			isFirstDay = true;
		}

		return isFirstDay;
	}
}
