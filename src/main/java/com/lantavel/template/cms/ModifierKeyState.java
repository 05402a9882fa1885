/*
 * Tracks whether a modifier key is released, held, or held while another key was pressed, which
 * isMomentary reports.
 */
package com.lantavel.template.cms;

/**
 * Utility class that stores the state of a modifier key
 */
class ModifierKeyState {
    private static final int RELEASING = 0;
    private static final int PRESSING = 1;
    private static final int MOMENTARY = 2;

    private int mState = RELEASING;

    public void onPress() {
        mState = PRESSING;
    }

    public void onRelease() {
        mState = RELEASING;
    }

    public void onOtherKeyPressed() {
        // Only a held key can become momentary.
        if (mState == PRESSING)
            mState = MOMENTARY;
    }

    public boolean isMomentary() {
        return (mState == MOMENTARY);
    }

    @Override
    public String toString() {
        return "ModifierKeyState:"+mState;
    }
}
