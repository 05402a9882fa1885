/*
 * Checks that ModifierKeyState reports momentary only while it is held after another key was
 * pressed, and that release clears this.
 */
package com.lantavel.template.cms;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ModifierKeyStateTest {

    @Test
    public void onlyAnotherKeyWhilePressedIsMomentaryUntilRelease() {
        ModifierKeyState state = new ModifierKeyState();
        // Another key with no press of this modifier before it does not count.
        state.onOtherKeyPressed();
        assertFalse(state.isMomentary());

        state.onPress();
        state.onRelease();
        assertFalse(state.isMomentary());

        state.onPress();
        state.onOtherKeyPressed();
        assertTrue(state.isMomentary());
        state.onRelease();
        assertFalse(state.isMomentary());
    }
}
