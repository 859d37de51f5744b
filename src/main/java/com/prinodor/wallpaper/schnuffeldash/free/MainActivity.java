/*
 * On creation it records today as used, then fills the form from the shared preferences with the
 * saved memo and date flag. Save writes both back and closes the activity.
 */
package com.prinodor.wallpaper.schnuffeldash.free;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

/** Opening it marks today as used; it edits the memo and the "date" flag that the wallpaper reads. */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Because this runs before the layout, the day counts as used even if the user never
		// presses save.
		Utils.putTodaysDate(this);
		setContentView(R.layout.main);

		final SharedPreferences prefs = getSharedPreferences(Utils.PREFERENCES_NAME, Context.MODE_PRIVATE);
		final EditText memo = (EditText) findViewById(R.id.memo);
		final CheckBox date = (CheckBox) findViewById(R.id.date);
		// A missing key gives an empty memo and an unchecked box.
		memo.setText(prefs.getString("memotext", ""));
		date.setChecked(prefs.getBoolean("date", false));

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit writes synchronously, so both values are stored before finish closes the
				// activity.
				prefs.edit().putString("memotext", memo.getText().toString()).putBoolean("date", date.isChecked()).commit();
				finish();
			}
		});
	}
}
