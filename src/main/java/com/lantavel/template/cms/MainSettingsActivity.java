/*
 * Settings screen for the app's keyboard. It loads three on/off preferences (vibration, sound and
 * key preview) from the default shared preferences into toggles, and writes each toggle change
 * straight back. It also opens the theme, language and number-string screens. A text field is the
 * target for hiding and forcing the soft keyboard around navigation. Leaving goes through CMSMain
 * interstitials, and onResume closes the screen whenever this app's keyboard is not the default
 * input method.
 */
package com.lantavel.template.cms;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.kovacnicaCmsLibrary.CMSActivity;
import com.kovacnicaCmsLibrary.CMSMain;

import java.util.List;

public class MainSettingsActivity extends CMSActivity
	    implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	
	   /**
	    * Cached preference values, each true when its key is absent; read once in onCreate and
	    * used only to set the initial toggle states.
	    */
	   Boolean vibrationOn = true;
	   Boolean soundOn = true;
	   Boolean previewOn = true;
	   
	   /**
	    * Tags the theme picker launch so onActivityResult reacts only to its result.
	    */
	   private static final int THEME_REQUEST_CODE = 10001;     
	   /**
	    * A single editor obtained from sp and reused for every write; each change is committed
	    * through SharedPreferencesCompat.apply.
	    */
	   SharedPreferences.Editor editor;
	   SharedPreferences sp;
	   
	   ToggleButton vibrationToggle, soundToggle, previewToggle;
	   
	   EditText testEditText;
	   RelativeLayout themeSelection;
	   RelativeLayout languageSelection;
	   RelativeLayout numberStrings;
	   ImageView backButton;
	   Button setTheKeyboard;
	   
		RelativeLayout BannerLayout;
	   
	   /**
	    * Set by the first back press that CMSMain.onBackPressed does not consume; a later consumed
	    * press then closes the screen.
	    */
	   boolean cmsShouldExit = false;
	   
	@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_main_settings);
	        
	        testEditText = (EditText)findViewById(R.id.test_edit_text);
	        
	        sp = PreferenceManager.getDefaultSharedPreferences(this);
            editor = sp.edit();
            
            vibrationOn = sp.getBoolean("vibrate_on", true);
	        soundOn = sp.getBoolean("sound_on", true);
	        previewOn = sp.getBoolean("popup_on", true);
	        
	        initializeViews();
	        
            // Writing the toggles back stores the values just read (true for missing keys), so all
            // three keys exist afterwards.
            editor.putBoolean("vibrate_on", vibrationToggle.isChecked());
	        editor.putBoolean("sound_on", soundToggle.isChecked());
	        editor.putBoolean("popup_on", previewToggle.isChecked());
	        
	        SharedPreferencesCompat.apply(editor);
	        
	        Log.v("SETTINGS_KB", vibrationOn.toString() + soundOn.toString() + previewOn.toString());
	        
	    }
	 
	 
	 private void initializeViews(){
		
		 BannerLayout = (RelativeLayout) findViewById(R.id.adsdkContent);
		 
		 backButton = (ImageView)findViewById(R.id.main_settings_back);
		 backButton.setOnClickListener(this);
		 
		 vibrationToggle = (ToggleButton)findViewById(R.id.vibration_onoff);
		 soundToggle = (ToggleButton)findViewById(R.id.sound_onoff);
		 previewToggle = (ToggleButton)findViewById(R.id.previewn_onoff);
		
		 Log.v("CHECK_TEST", "vibrationOn = " + vibrationOn);
		 
		 // States are set before the listeners below are attached, so this setup does not trigger
		 // onCheckedChanged and its preference writes.
		 if(vibrationOn){
			 vibrationToggle.setChecked(true);
		 }else {
			 vibrationToggle.setChecked(false);
		 }
		 
		 if(soundOn){
			 soundToggle.setChecked(true);
		 }else {
			 soundToggle.setChecked(false);
		 }
		 
		 if(previewOn){
			 previewToggle.setChecked(true);
		 }else {
			 previewToggle.setChecked(false);
		 }
		 
		 vibrationToggle.setOnCheckedChangeListener(this);
		 soundToggle.setOnCheckedChangeListener(this);
		 previewToggle.setOnCheckedChangeListener(this);
		 
		
		 themeSelection = (RelativeLayout)findViewById(R.id.theme_selection_layout);
		 themeSelection.setOnClickListener(this);
		 languageSelection = (RelativeLayout)findViewById(R.id.language_selection_layout);
		 languageSelection.setOnClickListener(this);
		 numberStrings = (RelativeLayout)findViewById(R.id.string_selection_layout);
		 numberStrings.setOnClickListener(this);
		 
		 setTheKeyboard = (Button)findViewById(R.id.set_the_keyboard_button);
		 setTheKeyboard.setOnClickListener(this);
		 
		 
	 }
	 
	 @Override
	    public void onPause(){
	        // Hides the soft keyboard tied to the test field's window whenever the screen is
	        // paused.
	        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(testEditText.getWindowToken(), 0);
	        super.onPause();
	    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.main_settings_back:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(testEditText.getWindowToken(), 0);
			
			// When showInterstitial returns false the screen finishes at once; otherwise
			// onInterstitialClose finishes it when an interstitial with this action id closes.
			if(!CMSMain.showInterstitial(this, getString(R.string.cms_customize_kb_back)))
				finish();
            
            break;
		
		case R.id.theme_selection_layout:
			Intent i = new Intent(this, ThemeSelectionActivity.class);
            // Started for a result so that a successful theme choice shows the keyboard again in
            // onActivityResult.
            startActivityForResult(i, THEME_REQUEST_CODE);		
			break;
			
		case R.id.language_selection_layout:
			Intent i2 = new Intent(this, LanguageSelectionActivity.class);
			startActivity(i2);
			break;
			
		case R.id.string_selection_layout:
			Intent i3 = new Intent(this, StringsForNumbersActivity.class);
			startActivity(i3);
			break;	
			
		// Takes the same path as the back arrow, using the same interstitial action id.
		case R.id.set_the_keyboard_button: InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm1.hideSoftInputFromWindow(testEditText.getWindowToken(), 0);
	
			if(!CMSMain.showInterstitial(this, getString(R.string.cms_customize_kb_back)))
				finish();
			
			break;
		}
	}
	
	@Override
	public void onBackPressed(){
		// A press CMSMain does not consume sets cmsShouldExit and tries an interstitial, falling
		// back to the default back when showInterstitial returns false; a consumed press exits
		// only if the flag is already set.
		if(CMSMain.onBackPressed()){
			if(cmsShouldExit){
			super.onBackPressed();
			}
		}else{
			cmsShouldExit = true;
			if(!CMSMain.showInterstitial(this, getString(R.string.cms_customize_kb_back)))
				super.onBackPressed();
		}
	}
	 @Override
	    public void onResume() {
		 
	        super.onResume();
	        
	        // Closes the settings whenever this app's keyboard is not the default input method, on
	        // every resume including the first.
	        if (!isEnabled())
	        	finish();

	    }

	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		switch(buttonView.getId()){
		
			case R.id.vibration_onoff:
				// Only the key of the toggle that changed is written; switching vibration off, for
				// example, stores vibrate_on=false and leaves the other keys untouched.
				editor.putBoolean("vibrate_on", vibrationToggle.isChecked());
				Log.v("CHECK_TEST", "check = " + vibrationToggle.isChecked());
				SharedPreferencesCompat.apply(editor);
				break;
			case R.id.sound_onoff: 
		
				editor.putBoolean("sound_on", soundToggle.isChecked());
				Log.v("CHECK_TEST", "check = " + soundToggle.isChecked());
				SharedPreferencesCompat.apply(editor);
				break;
				
			case R.id.previewn_onoff: 
				editor.putBoolean("popup_on", previewToggle.isChecked());
				Log.v("CHECK_TEST", "check = " + previewToggle.isChecked());
				SharedPreferencesCompat.apply(editor);
				break;
		}
		
		// Runs after every toggle change, hiding the keyboard from the test field.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(testEditText.getWindowToken(), 0);
	}
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        if (requestCode == THEME_REQUEST_CODE && resultCode == RESULT_OK) {
	            // Focus moves to the test field before the soft input is forced, so the keyboard
	            // opens on that field.
	            testEditText.requestFocus();
	            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);	            
	        }
	    }
	 
	 // True when this app's keyboard is the current default input method.
	 public boolean isEnabled() {
	        boolean enabled = false;
	        InputMethodManager imm =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        List<InputMethodInfo> mInputMethodProperties = imm.getEnabledInputMethodList();
	        
	        // Each enabled input method whose id equals the secure DEFAULT_INPUT_METHOD setting
	        // decides the result by its package name; with no match the result stays false.
	        final int N = mInputMethodProperties.size();
	        for (int i = 0; i < N; i++) {
	            InputMethodInfo imi = mInputMethodProperties.get(i);
	            if (imi.getId().equals(
	                    Settings.Secure.getString(getContentResolver(),
	                            Settings.Secure.DEFAULT_INPUT_METHOD))) {
	                if (imi.getPackageName().equals(getPackageName())) {
	                    enabled = true;
	                } else {
	                    enabled = false;
	                }
	            }
	        }
	        return enabled;
	    }
	 
	 @Override
		public void onInterstitialClose(String actionId,boolean isVideoAd) {
			// Only interstitials shown with the back action id finish the screen; other ids are
			// ignored.
			if(actionId.equalsIgnoreCase(getString(R.string.cms_customize_kb_back)))
				finish();
		}
		@Override
		public void onCMSReady(boolean succes) {
			super.onCMSReady(succes);
			// The banner goes into BannerLayout only after CMS reports that it is ready.
			if(succes)
				CMSMain.addBanner(this, BannerLayout, getString(R.string.cms_banner));
		}
	 
}
