/*
 * Checks that tapping a theme row saves it as current, returns RESULT_OK and finishes. A new
 * screen then marks that row, even after the static current theme is reset.
 */
package com.lantavel.template.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeSelectionActivityTest {

    /**
     * Each row is built with no view to reuse, so its checkbox shows the state as it is when the
     * row is built.
     */
    private static void assertChecked(ThemeSelectionActivity screen, int checkedRow) {
        ListView list = screen.findViewById(R.id.theme_list);
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            CheckBox box = list.getAdapter().getView(i, null, list).findViewById(R.id.row_checkbox);
            assertEquals(i == checkedRow, box.isChecked());
        }
    }

    @Test
    public void tappedThemeBecomesCurrentIsSavedAndReturned() {
        ThemeSelectionActivity screen = Robolectric.setupActivity(ThemeSelectionActivity.class);
        assertChecked(screen, 0);

        // Tapping row 2 makes theme 2 current and saves it.
        shadowOf((ListView) screen.findViewById(R.id.theme_list)).performItemClick(2);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        // The static is reset to 0, so a row 2 tick can only come from the saved preference that
        // onCreate reads.
        ThemeSelectionActivity.currentTheme = 0;
        assertChecked(Robolectric.setupActivity(ThemeSelectionActivity.class), 2);
    }
}
