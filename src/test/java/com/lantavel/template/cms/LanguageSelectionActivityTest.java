/*
 * Checks the language screen against the selected_languages preference, a list of codes each
 * followed by a comma. The five checkboxes show the saved list, ticks are saved on pause, and
 * unticking all removes the key. The back arrow and back key finish the screen, and so does its
 * own start when another input method is the default. Before each test, only this keyboard is
 * enabled, and it is the default.
 */
package com.lantavel.template.cms;

import static com.lantavel.template.cms.KeyboardState.OTHER;
import static com.lantavel.template.cms.KeyboardState.OURS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LanguageSelectionActivityTest {

    /**
     * The box order de, en, es, fr, it matches the order codes are saved in; both helpers pair
     * value i of their arguments with box i, so they need five values.
     */
    private static final int[] BOXES = {R.id.lang_de, R.id.lang_en, R.id.lang_es, R.id.lang_fr, R.id.lang_it};

    /**
     * The same default preferences the activity uses, so values put here are read by the screen
     * and values it saves can be checked here.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void keyboardIsDefault() {
        KeyboardState.set(OURS, OURS);
    }

    private static void assertTicked(LanguageSelectionActivity screen, boolean... ticked) {
        for (int i = 0; i < BOXES.length; i++) {
            assertEquals(ticked[i], ((CheckBox) screen.findViewById(BOXES[i])).isChecked());
        }
    }

    private static void tick(LanguageSelectionActivity screen, boolean... ticked) {
        for (int i = 0; i < BOXES.length; i++) {
            ((CheckBox) screen.findViewById(BOXES[i])).setChecked(ticked[i]);
        }
    }

    @Test
    public void showsAndSavesTheTickedLanguagesInOrder() {
        // "en,it," ticks the second and fifth boxes; commit writes synchronously, so the screen
        // reads the value when it is created.
        prefs.edit().putString("selected_languages", "en,it,").commit();
        ActivityController<LanguageSelectionActivity> controller =
                Robolectric.buildActivity(LanguageSelectionActivity.class).setup();
        assertTicked(controller.get(), false, true, false, false, true);

        tick(controller.get(), true, false, false, true, false);
        // Ticking de and fr and then pausing saves "de,fr,": codes in box order, each ending in a
        // comma.
        controller.pause();
        assertEquals("de,fr,", prefs.getString("selected_languages", null));

        tick(controller.get(), false, false, false, false, false);
        // The controller is already paused, so it is resumed before pausing again; with nothing
        // ticked the key is removed rather than stored as an empty string.
        controller.resume().pause();
        assertFalse(prefs.contains("selected_languages"));
        assertTicked(Robolectric.setupActivity(LanguageSelectionActivity.class), false, false, false, false, false);
    }

    @Test
    public void backArrowAndBackKeyCloseTheScreen() {
        LanguageSelectionActivity screen = Robolectric.setupActivity(LanguageSelectionActivity.class);
        screen.findViewById(R.id.main_settings_back).performClick();
        assertTrue(screen.isFinishing());

        screen = Robolectric.setupActivity(LanguageSelectionActivity.class);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closesItselfWhenTheKeyboardIsNotTheDefault() {
        // Ours is enabled but the other package is the default, so the screen finishes during
        // setup.
        KeyboardState.set(OTHER, OTHER, OURS);
        assertTrue(Robolectric.setupActivity(LanguageSelectionActivity.class).isFinishing());
    }
}
