/*
 * Runs MainActivity under Robolectric to check three things: opening it stores today's date; save
 * stores the memo and flag and finishes; a fresh activity shows them again.
 */
package com.prinodor.wallpaper.schnuffeldash.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void opensMarksTodaySavesMemoAndFlagAndShowsThemAgain() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		SharedPreferences prefs = activity.getSharedPreferences(Utils.PREFERENCES_NAME, Context.MODE_PRIVATE);
		// The date is written on creation alone, before any save.
		assertEquals(Utils.getDateNow(), prefs.getString("last_date_used", null));

		((EditText) activity.findViewById(R.id.memo)).setText("Buy milk");
		((CheckBox) activity.findViewById(R.id.date)).setChecked(true);
		// The click runs the listener that commits and finishes.
		activity.findViewById(R.id.save).performClick();
		assertEquals("Buy milk", prefs.getString("memotext", null));
		assertTrue(prefs.getBoolean("date", false));
		assertTrue(activity.isFinishing());

		// A second activity reads the same preferences, so this proves the save was stored and not
		// just held in the first activity's views.
		MainActivity again = Robolectric.setupActivity(MainActivity.class);
		assertEquals("Buy milk", ((EditText) again.findViewById(R.id.memo)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.date)).isChecked());
	}
}
