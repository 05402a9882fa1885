/*
 * Shows five language check boxes filled from the comma separated selected_languages preference,
 * and writes the checked set back to that preference whenever the activity pauses. The preference
 * string is read once in onCreate and turned into check box states in initializeViews. onPause
 * rebuilds the string from those states, so the boxes hold the only working copy. The screen
 * closes itself on resume unless this app's keyboard is the system default. Back navigation goes
 * through CMSMain interstitials, and cmsShouldExit and onInterstitialClose decide when it actually
 * finishes.
 */
package com.lantavel.template.cms;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kovacnicaCmsLibrary.CMSActivity;
import com.kovacnicaCmsLibrary.CMSMain;

import java.util.List;

/**
 * Lets the user pick the keyboard languages; the choice is stored as a
 * comma separated list in the default shared preferences.
 */
public class LanguageSelectionActivity extends CMSActivity implements CompoundButton.OnCheckedChangeListener{

	CheckBox langEn, langDe, langFr, langEs, langIt;
	String[] languageList;
	String checkedLanguages;
	

    RelativeLayout BannerLayout;

    ImageView backButton;
    String selectedLanguagePref;
	
    boolean cmsShouldExit = false;

	@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_language_selection);
	        Log.v("LANGUAGE_SETTINGS", "Created activity");
	       // An absent preference reads as the empty string, so a fresh install starts with every
	       // box unchecked.
	       selectedLanguagePref = PreferenceManager.getDefaultSharedPreferences(this).getString(
					"selected_languages", "");
	       initializeViews();
	    }
	
	
	    private void initializeViews() {
	    	BannerLayout = (RelativeLayout) findViewById(R.id.adsdkContent);
	    	
	    	backButton = (ImageView) findViewById(R.id.main_settings_back);
	    	backButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// finish runs here only when no interstitial was shown; when one is shown,
					// onInterstitialClose finishes once it closes with the same back action id.
					if(!CMSMain.showInterstitial(LanguageSelectionActivity.this, getString(R.string.cms_other_back))){
						finish();
					}
				}
			});
	        
	        langDe = (CheckBox) findViewById(R.id.lang_de);
	        langEn = (CheckBox) findViewById(R.id.lang_en);
	        langEs = (CheckBox) findViewById(R.id.lang_es);
	        langFr = (CheckBox) findViewById(R.id.lang_fr);
	        langIt = (CheckBox) findViewById(R.id.lang_it);

	        // Matching is by substring on the stored list, so "de,it," checks German and Italian;
	        // listeners are attached only after this, so setting the boxes here does not fire
	        // onCheckedChanged.
	        if(selectedLanguagePref.contains("de") == true){langDe.setChecked(true);}
	        if(selectedLanguagePref.contains("en") == true){langEn.setChecked(true);}
	        if(selectedLanguagePref.contains("es") == true){langEs.setChecked(true);}
	        if(selectedLanguagePref.contains("fr") == true){langFr.setChecked(true);}
	        if(selectedLanguagePref.contains("it") == true){langIt.setChecked(true);}
	        
	        langDe.setOnCheckedChangeListener(this);
	        langEn.setOnCheckedChangeListener(this);
	        langEs.setOnCheckedChangeListener(this);
	        langFr.setOnCheckedChangeListener(this);
	        langIt.setOnCheckedChangeListener(this);
	        
	        
	        // for API < 17 !!!!!
	        // DRAW IMAGE PADDING IN CODE ==============================================================
	        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
	        	 // Adds 50 dp of extra left padding to each box, converted with the screen
	        	 // density; at a density of 2.0 that is (int)(50.0f * 2.0f) = 100 px on top of the
	        	 // existing left padding.
	        	 float scale = getResources().getDisplayMetrics().density;	
	        	Log.v("VERSION_TEST", "is lower " + scale);
	        	langDe.setPadding(langDe.getPaddingLeft() + (int)(50.0f * scale) , langDe.getPaddingTop(), langDe.getPaddingRight(), langDe.getPaddingBottom());
	        	langEn.setPadding(langEn.getPaddingLeft() + (int)(50.0f * scale) , langEn.getPaddingTop(), langEn.getPaddingRight(), langEn.getPaddingBottom());
	        	langEs.setPadding(langEs.getPaddingLeft() + (int)(50.0f * scale) , langEs.getPaddingTop(), langEs.getPaddingRight(), langEs.getPaddingBottom());
	        	langFr.setPadding(langFr.getPaddingLeft() + (int)(50.0f * scale) , langFr.getPaddingTop(), langFr.getPaddingRight(), langFr.getPaddingBottom());
	        	langIt.setPadding(langIt.getPaddingLeft() + (int)(50.0f * scale) , langIt.getPaddingTop(), langIt.getPaddingRight(), langIt.getPaddingBottom());
	        }
	        
	        
	        
	    }

	    @Override
	    public void onPause() {
	    	super.onPause();
	    
	    	
	    	// Rebuilt from scratch on every pause in the fixed order de, en, es, fr, it with a
	    	// trailing comma, for example "en,fr,"; this is the string initializeViews later
	    	// searches with contains.
	    	checkedLanguages = "";
			if(langDe.isChecked() == true) checkedLanguages += "de,";
			if(langEn.isChecked() == true) checkedLanguages += "en,";
			if(langEs.isChecked() == true) checkedLanguages += "es,";
			if(langFr.isChecked() == true) checkedLanguages += "fr,";
			if(langIt.isChecked() == true) checkedLanguages += "it,";

				
				// With nothing checked the value becomes null, and putString with null removes the
				// key, so the next onCreate falls back to the empty default.
				if(checkedLanguages.length() < 1){ // if no languages selected!
				checkedLanguages = null;
				}
				// Write value
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("selected_languages", checkedLanguages);
				SharedPreferencesCompat.apply(editor);
				Log.v("LANGUAGE_SETTINGS", "STRING ZA JEZIKE ================ " + checkedLanguages);
	    }
	    
	    @Override
	    public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
	    	Log.v("LANGUAGE_SETTINGS", "button = " + compoundButton + " ----- value = " + value);
	    }
    
    @Override
public void onBackPressed() {
	
	// When CMSMain.onBackPressed returns true, the press leaves only if an earlier press already
	// set cmsShouldExit; otherwise this press sets it and tries the back interstitial, leaving at
	// once only if none is shown.
	if(CMSMain.onBackPressed())
    {
	    if(cmsShouldExit){
	    	 super.onBackPressed();
	    }
    }
    else{
    	cmsShouldExit = true;
    	if (!CMSMain.showInterstitial(this, getString(R.string.cms_other_back))){
    		super.onBackPressed();
    	}
    }
}
    



    @Override
    public void onResume() {
        super.onResume();
        // Leaves the screen whenever this app's keyboard is not the default input method, and also
        // when returning after a back press has set cmsShouldExit.
        if (!isEnabled()) {
            finish();
        }
        if (cmsShouldExit)
        {
        	finish();
        }
    }

    /**
     * Returns true only when the default input method id matches an enabled entry whose package is
     * this app; if the default is not in the enabled list the result stays false.
     */
    public boolean isEnabled(){
        boolean enabled=false;
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> mInputMethodProperties = imm.getEnabledInputMethodList();
        final int N = mInputMethodProperties.size();
        for (int i = 0; i < N; i++) {
            InputMethodInfo imi = mInputMethodProperties.get(i);
            if(imi.getId().equals(Settings.Secure.getString(getContentResolver(),Settings.Secure.DEFAULT_INPUT_METHOD))){
                if(imi.getPackageName().equals(getPackageName())) enabled = true;
                else enabled = false;
            }

        }
        return enabled;
    }

    

	@Override
	public void onCMSReady(boolean succes)
	{
		super.onCMSReady(succes);
		
		if (succes)
		{
			CMSMain.addBanner(this, BannerLayout, getString(R.string.cms_banner));
		}
	}

	@Override
	public void onInterstitialClose(String actionId, boolean wasViewed)
	{
		// Only the back action id finishes here, matching the interstitials requested by the back
		// button and onBackPressed.
		if (actionId.equalsIgnoreCase(getString(R.string.cms_other_back)))
		{
			finish();
		}
	}

}
