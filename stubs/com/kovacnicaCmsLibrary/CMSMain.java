// Stand-in for the CMS ad library: not the real library, which no registry serves. There is no
// ad network here: it reports ready at once, adds no banner and shows no ad, and an interstitial
// is reported closed as soon as it is asked for.
package com.kovacnicaCmsLibrary;

import android.app.Activity;
import android.widget.RelativeLayout;

public class CMSMain {

    public static void start(Activity activity, CMSActivity cmsActivity) {
        cmsActivity.onCMSReady(true);
    }

    public static void pause(Activity activity) {
    }

    public static void addBanner(Activity activity, RelativeLayout bannerLayout, String actionId) {
    }

    public static boolean isInterstitialReadyForAction(Activity activity, String actionId) {
        return true;
    }

    public static boolean showInterstitial(Activity activity, String actionId) {
        if (!(activity instanceof CMSActivity)) {
            return false;
        }
        ((CMSActivity) activity).onInterstitialClose(actionId, false);
        return true;
    }

    // Nothing of the library's own is on screen to close.
    public static boolean onBackPressed() {
        return false;
    }
}
