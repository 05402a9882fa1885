/*
 * Drives the Main launcher screen, with CMSMain mocked statically where ad calls are checked. An
 * intro dialog shows when this keyboard is not enabled. Three step rows follow whether it is
 * enabled and whether it is the default, and the rows open system input settings, the input method
 * picker, the settings screen and a tutorial. Interstitials are asked for on start, on return from
 * input settings, and on exit. The mocks use CALLS_REAL_METHODS, so CMSMain still calls back into
 * the screen while verify records each call, and each mock applies only inside its try block.
 */
package com.lantavel.template.cms;

import static com.lantavel.template.cms.KeyboardState.OTHER;
import static com.lantavel.template.cms.KeyboardState.OURS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.kovacnicaCmsLibrary.CMSMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * A row's state is checked twice: whether the row takes clicks, and which drawable resource
     * its icon was created from.
     */
    private static void assertRow(Main main, int rowId, int imageId, boolean clickable, int image) {
        assertEquals(clickable, main.findViewById(rowId).isClickable());
        assertEquals(image, shadowOf(((ImageView) main.findViewById(imageId)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void introDialogShowsUntilOkWhenKeyboardIsNotEnabled() {
        // No KeyboardState is set here, so no input method is enabled and the intro dialog appears
        // during setup.
        Main main = Robolectric.setupActivity(Main.class);
        assertEquals("1. Enable keyboard", ((TextView) main.findViewById(R.id.enable_kb_text)).getText().toString());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.notification_caption), text(dialog, R.id.dialog_text_caption));
        assertEquals("Template Keyboard is not enabled yet. Tap Enable keyboard to switch it on.",
                text(dialog, R.id.dialog_text));
        dialog.findViewById(R.id.dialog_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noIntroDialogWhenKeyboardIsEnabled() {
        KeyboardState.set(OTHER, OURS, OTHER);
        Robolectric.setupActivity(Main.class);
        // Null means no dialog was created in this test at all, not just one that was closed.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void stepRowsFollowTheKeyboardStateReadOnResume() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        // With nothing enabled, only the enable step can be clicked; the two later steps show
        // dugme_no_press.
        assertRow(main, R.id.enable_kb_layout, R.id.enable_kb_image, true, R.drawable.dugme_normal_click);
        assertRow(main, R.id.default_kb_layout, R.id.default_kb_image, false, R.drawable.dugme_no_press);
        assertRow(main, R.id.customize_kb_layout, R.id.customize_kb_image, false, R.drawable.dugme_no_press);

        // Another package's input method is the default: ours is enabled but not default.
        KeyboardState.set(OTHER, OURS, OTHER);
        // The rows are reread on resume, so the new keyboard state shows only after pause and
        // resume.
        controller.pause().resume();
        assertRow(main, R.id.enable_kb_layout, R.id.enable_kb_image, false, R.drawable.dugme_ok);
        assertRow(main, R.id.default_kb_layout, R.id.default_kb_image, true, R.drawable.dugme_normal_click);
        assertRow(main, R.id.customize_kb_layout, R.id.customize_kb_image, false, R.drawable.dugme_no_press);

        // Ours is now the default, which marks the default step done and unlocks customizing.
        KeyboardState.set(OURS, OTHER, OURS);
        controller.pause().resume();
        assertRow(main, R.id.default_kb_layout, R.id.default_kb_image, false, R.drawable.dugme_ok);
        assertRow(main, R.id.customize_kb_layout, R.id.customize_kb_image, true, R.drawable.dugme_normal_click);
    }

    @Test
    public void enableRowOpensInputMethodSettingsAndItsResultShowsTheInterstitial() {
        try (MockedStatic<CMSMain> cms = mockStatic(CMSMain.class, CALLS_REAL_METHODS)) {
            Main main = Robolectric.setupActivity(Main.class);
            main.findViewById(R.id.enable_kb_layout).performClick();

            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, started.intent.getAction());
            // Input settings is started for a result with request code 2000; even a cancelled
            // result leads to the enable_kb_back interstitial.
            assertEquals(2000, started.requestCode);
            shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
            cms.verify(() -> CMSMain.showInterstitial(main, "enable_kb_back"));
        }
    }

    @Test
    public void defaultRowRereadsTheStateOnlyWhenThePickerHasClosed() {
        KeyboardState.set(OTHER, OURS, OTHER);
        Main main = Robolectric.setupActivity(Main.class);
        main.findViewById(R.id.default_kb_layout).performClick();
        // The state changes while the picker is open, and the rows must not pick it up until focus
        // returns.
        KeyboardState.set(OURS, OURS, OTHER);

        // Losing focus leaves the rows alone; regaining it, as when the picker closes, rereads the
        // state and unlocks the customize row.
        main.onWindowFocusChanged(false);
        assertFalse(main.findViewById(R.id.customize_kb_layout).isClickable());
        main.onWindowFocusChanged(true);
        assertTrue(main.findViewById(R.id.customize_kb_layout).isClickable());
    }

    @Test
    public void customizeRowStartsTheSettings() {
        KeyboardState.set(OURS, OURS);
        Main main = Robolectric.setupActivity(Main.class);
        main.findViewById(R.id.customize_kb_layout).performClick();
        assertEquals(MainSettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void instructionsRowShowsTheTutorialUntilOk() {
        KeyboardState.set(OURS, OURS);
        Main main = Robolectric.setupActivity(Main.class);
        main.findViewById(R.id.instructions_layout).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.tutorial_caption), text(dialog, R.id.dialog_text_caption));
        assertEquals("1. Tap Enable keyboard and switch on Template Keyboard.\n"
                + "2. Tap Set as default and pick Template Keyboard.\n"
                + "3. Tap Customize keyboard to change its settings.", text(dialog, R.id.dialog_text));
        dialog.findViewById(R.id.dialog_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backFinishesOnlyWhenTheExitInterstitialCloses() {
        Main main = Robolectric.setupActivity(Main.class);
        // Closing the app_start interstitial must not finish the screen.
        main.onInterstitialClose("app_start", false);
        assertFalse(main.isFinishing());

        try (MockedStatic<CMSMain> cms = mockStatic(CMSMain.class, CALLS_REAL_METHODS)) {
            // CMSMain.showInterstitial calls onInterstitialClose at once, so asking for app_exit
            // leads straight to finish.
            main.onBackPressed();
            cms.verify(() -> CMSMain.showInterstitial(main, "app_exit"));
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void resumeStartsTheAdsAndShowsTheStartInterstitialOnce() {
        try (MockedStatic<CMSMain> cms = mockStatic(CMSMain.class, CALLS_REAL_METHODS)) {
            ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
            Main main = controller.get();
            // The screen is passed twice: once as the activity and once as the object that
            // receives the CMS callbacks.
            cms.verify(() -> CMSMain.start(main, main));
            cms.verify(() -> CMSMain.addBanner(main, main.findViewById(R.id.adsdkContent), "banner"));

            // A full stop and restart, then eight seconds of delayed main-looper tasks, still give
            // exactly one app_start call, so a later resume does not ask again.
            controller.pause().stop().restart().start().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
            cms.verify(() -> CMSMain.showInterstitial(main, "app_start"), times(1));
        }
    }

    @Test
    public void startInterstitialIsNotShownAfterStop() {
        try (MockedStatic<CMSMain> cms = mockStatic(CMSMain.class, CALLS_REAL_METHODS)) {
            // Not ready at setup, so app_start cannot be shown at once; it becomes ready only
            // after stop, and the time that passes afterwards shows nothing, so stopping ends the
            // pending attempt.
            cms.when(() -> CMSMain.isInterstitialReadyForAction(any(), any())).thenReturn(false);
            ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
            controller.pause().stop();
            cms.when(() -> CMSMain.isInterstitialReadyForAction(any(), any())).thenReturn(true);

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
            cms.verify(() -> CMSMain.showInterstitial(any(), any()), never());
        }
    }
}
