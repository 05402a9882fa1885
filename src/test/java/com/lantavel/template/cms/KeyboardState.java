package com.lantavel.template.cms;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Sets the device's keyboards as the system holds them: the enabled input methods and the default. */
final class KeyboardState {
    static final String OURS = "com.lantavel.template.cms";
    static final String OTHER = "com.example.otherkeyboard";

    /** Enables one input method of each package and makes the one of defaultPackage the default. */
    static void set(String defaultPackage, String... enabledPackages) {
        List<InputMethodInfo> enabled = new ArrayList<>();
        for (String name : enabledPackages) {
            // Builds an input method whose id is the short component name, for example "pkg/.Ime"
            // for package pkg.
            enabled.add(new InputMethodInfo(name, name + ".Ime", name, null));
        }
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(enabled);
        // This string matches the id of the info built above for the same package. The default
        // does not have to be among the enabled ones.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                defaultPackage + "/.Ime");
    }
}
