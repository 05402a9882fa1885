/*
 * Shows one list row per theme preview and treats the tapped row position as the theme number.
 * onCreate loads the static currentTheme from the current_theme preference before the list is
 * built. A tap overwrites that static, saves it, sets RESULT_OK and finishes, so the caller learns
 * a theme was chosen.
 */
package com.lantavel.template.cms;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lantavel.template.cms.adapters.ThemeListAdapter;

/**
 * Lists the keyboard themes; tapping one makes it the current theme, stores it in the default
 * shared preferences and returns RESULT_OK to the settings screen.
 */
public class ThemeSelectionActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Static, so the value outlives this screen instance; onCreate reloads it from preferences,
	 * falling back to 0 when nothing is stored.
	 */
	public static int currentTheme = 0;

	/**
	 * Three previews give three rows, so the theme numbers a tap can save are 0 to 2.
	 */
	Integer[] themeImages = { R.drawable.theme_preview_0, R.drawable.theme_preview_1, R.drawable.theme_preview_2 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme_selection);

		currentTheme = PreferenceManager.getDefaultSharedPreferences(this).getInt("current_theme", 0);

		ListView themeList = (ListView) findViewById(R.id.theme_list);
		themeList.setAdapter(new ThemeListAdapter(this, themeImages));
		themeList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The static is updated at once, so it already holds the new theme while the asynchronous
		// preference write is still pending.
		currentTheme = position;
		SharedPreferencesCompat.apply(PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putInt("current_theme", position));
		// The result must be set before finish for the caller to receive RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}
}
