// Stand-in for the CMS ad library's base activity: not the real library, which no registry serves.
// It only gives the screens the two callbacks they override.
package com.kovacnicaCmsLibrary;

import android.app.Activity;

public class CMSActivity extends Activity {

    public void onCMSReady(boolean succes) {
    }

    public void onInterstitialClose(String actionId, boolean wasViewed) {
    }
}
