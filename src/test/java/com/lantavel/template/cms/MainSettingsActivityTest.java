/*
 * Checks the main settings screen against the default preferences. Its toggles show the saved
 * booleans, an absent key reads as on, and each click saves the new value at once. Its rows start
 * the language, strings and theme screens, and RESULT_OK from the theme screen moves focus to the
 * test field. The back arrow, the set-keyboard button and the back key each finish it. It also
 * finishes itself when another input method is the default.
 */
package com.lantavel.template.cms;

import static com.lantavel.template.cms.KeyboardState.OTHER;
import static com.lantavel.template.cms.KeyboardState.OURS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsActivityTest {

    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void keyboardIsDefault() {
        KeyboardState.set(OURS, OURS);
    }

    @Test
    public void togglesShowTheSavedValuesAndSaveEachChange() {
        // Only vibrate_on is stored; sound_on is absent yet its toggle shows checked, so a missing
        // key is read as on.
        prefs.edit().putBoolean("vibrate_on", false).commit();
        MainSettingsActivity settings = Robolectric.setupActivity(MainSettingsActivity.class);
        ToggleButton vibration = settings.findViewById(R.id.vibration_onoff);
        assertFalse(vibration.isChecked());
        assertTrue(((ToggleButton) settings.findViewById(R.id.sound_onoff)).isChecked());
        // popup_on was never put here and false is the fallback, so reading true means the key was
        // stored while the screen was set up.
        assertTrue(prefs.getBoolean("popup_on", false));

        // Vibration starts unchecked, so one click checks it and the value is saved without any
        // pause.
        vibration.performClick();
        assertTrue(prefs.getBoolean("vibrate_on", false));
        settings.findViewById(R.id.sound_onoff).performClick();
        assertFalse(prefs.getBoolean("sound_on", true));
    }

    @Test
    public void rowsOpenTheirScreensAndAChosenThemeFocusesTheTestField() {
        MainSettingsActivity settings = Robolectric.setupActivity(MainSettingsActivity.class);
        settings.findViewById(R.id.language_selection_layout).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // intent from the strings row.
        assertEquals(LanguageSelectionActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.string_selection_layout).performClick();
        assertEquals(StringsForNumbersActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.theme_selection_layout).performClick();
        // Unlike the other two rows, the theme row starts its screen for a result.
        ShadowActivity.IntentForResult theme = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ThemeSelectionActivity.class.getName(), theme.intent.getComponent().getClassName());
        // Delivers RESULT_OK as a theme tap would; the screen's result handling then gives the
        // test field focus.
        shadowOf(settings).receiveResult(theme.intent, Activity.RESULT_OK, null);
        assertTrue(settings.findViewById(R.id.test_edit_text).isFocused());
    }

    @Test
    public void backArrowButtonAndBackKeyCloseTheScreen() {
        // A fresh screen for each id, so a finish caused by the first click cannot make the second
        // check pass.
        for (int id : new int[] {R.id.main_settings_back, R.id.set_the_keyboard_button}) {
            MainSettingsActivity settings = Robolectric.setupActivity(MainSettingsActivity.class);
            settings.findViewById(id).performClick();
            assertTrue(settings.isFinishing());
        }
        MainSettingsActivity settings = Robolectric.setupActivity(MainSettingsActivity.class);
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void closesItselfWhenTheKeyboardIsNotTheDefault() {
        // Ours is enabled but the other package is the default.
        KeyboardState.set(OTHER, OURS, OTHER);
        assertTrue(Robolectric.setupActivity(MainSettingsActivity.class).isFinishing());
    }
}
