/*
 * Checks that StringsForNumbersActivity shows stored strings and saves edits on pause, including a
 * cleared field. One screen is destroyed and a new one is read, so only the preferences carry
 * values across.
 */
package com.lantavel.template.cms;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StringsForNumbersActivityTest {

    @Test
    public void typedStringsAreSavedOnPauseAndShownAgain() {
        // commit stores the value synchronously, so it is in place before the screen is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("number_string_0", "zero").commit();
        ActivityController<StringsForNumbersActivity> controller =
                Robolectric.buildActivity(StringsForNumbersActivity.class).setup();
        EditText zero = controller.get().findViewById(R.id.number_string_0);
        assertEquals("zero", zero.getText().toString());
        // Clearing a field must store "", so the new screen shows empty rather than the old
        // "zero".
        zero.setText("");
        ((EditText) controller.get().findViewById(R.id.number_string_7)).setText("seven");
        // The pause saves the fields; stop and destroy end this instance, so the next screen can
        // only see what was stored.
        controller.pause().stop().destroy();

        StringsForNumbersActivity again = Robolectric.setupActivity(StringsForNumbersActivity.class);
        assertEquals("", ((EditText) again.findViewById(R.id.number_string_0)).getText().toString());
        assertEquals("seven", ((EditText) again.findViewById(R.id.number_string_7)).getText().toString());
    }
}
