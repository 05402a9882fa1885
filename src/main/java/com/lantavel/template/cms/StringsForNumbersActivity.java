/*
 * Mirrors ten text fields to ten string preferences: onCreate fills each field from its key, and
 * onPause writes every field back. As a result, edits reach storage whenever the screen leaves the
 * foreground, with no save button. Both methods rely on fieldIds to pair array index i with the
 * key number_string_i.
 */
package com.lantavel.template.cms;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;

/**
 * Lets the user set the string that each number key 0 to 9 gives; the strings are kept in the
 * default shared preferences under number_string_0 to number_string_9.
 */
public class StringsForNumbersActivity extends Activity {

	/**
	 * The position in this array is the digit in the preference key, so reordering the ids would
	 * swap which field shows which stored string.
	 */
	int[] fieldIds = { R.id.number_string_0, R.id.number_string_1, R.id.number_string_2,
			R.id.number_string_3, R.id.number_string_4, R.id.number_string_5, R.id.number_string_6,
			R.id.number_string_7, R.id.number_string_8, R.id.number_string_9 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_strings_for_numbers);

		// A key that was never stored gives an empty field rather than null.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		for (int i = 0; i < fieldIds.length; i++) {
			((EditText) findViewById(fieldIds[i])).setText(sp.getString("number_string_" + i, ""));
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		// All ten fields are written every time, empty ones included, so clearing a field stores
		// "" instead of leaving the old string in place.
		for (int i = 0; i < fieldIds.length; i++) {
			editor.putString("number_string_" + i, ((EditText) findViewById(fieldIds[i])).getText().toString());
		}
		SharedPreferencesCompat.apply(editor);
	}
}
