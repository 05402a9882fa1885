/*
 * Drives a three step setup screen for this app's keyboard: enable it in system settings, make it
 * the default input method, then open its settings. checkIfEnabledAndDefaultKB reads the enabled
 * input method list into isEnabledKB and isDefaultKB. enableOrDisableOptions then uses those flags
 * to decide which rows are clickable and which image each row shows. The check runs on create, on
 * every resume, on a default-row click and after the picker closes. mState follows the input
 * method picker across window focus changes, and CMSMain is started and paused with the activity,
 * supplying a banner and interstitials at app start, after the enable-settings screen and on exit.
 */
package com.lantavel.template.cms;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kovacnicaCmsLibrary.CMSActivity;
import com.kovacnicaCmsLibrary.CMSMain;

import java.util.List;

public class Main extends CMSActivity implements View.OnClickListener {
    /**
     * States of the picker flow: NONE when idle, PICKING once the picker was requested, CHOSEN
     * after the first window focus change that follows.
     */
    private static final int NONE = 0;
    private static final int PICKING = 1;
    private static final int CHOSEN = 2;

    
    // create variable for views
    RelativeLayout enableKB,defaultKB,settingsKB, infoKB; 	// rows  - layout list
    TextView enableKBtext,defaultKBtext,settingsKBtext;		// text - layout lists
    ImageView enableImg, defaultImg,settingsImg;			// images - layout lists
    
    RelativeLayout BannerLayout;
    // create variables for status and changing states of keyboard
    private boolean isEnabledKB,isDefaultKB;						// boolean for enabling and default keyboard
    /**
     * Changed only by onClick and onWindowFocusChanged, which together run the PICKING to CHOSEN
     * to NONE sequence.
     */
    private int mState ;											// int state for onWindowFocus callback

    boolean cmsShouldExit = false;
    /**
     * Stays true until the start interstitial is shown or the activity stops; the countdown in
     * onCMSReady polls only while it is true.
     */
    boolean appStart = true;
    
    /**
     * Values for showAlertDialog's type argument; any other value leaves the caption and text as
     * the dialog layout defines them.
     */
    private static final int DIALOG_INTRO = 0;
    private static final int DIALOG_INFO  = 1;

    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // set content
        setContentView(R.layout.main);
        
        // initialize views
        initializeViews();
        
        // initialize variables
        initializeVariables();
        
        // checking enabled and default keyboard status
        checkIfEnabledAndDefaultKB();
        
        mState = NONE;
        
        // when keyboard is not enabled show intro dialog
        if(!isEnabledKB) {
        	// The intro dialog appears only when no enabled input method belongs to this package
        	// at creation time.
        	showAlertDialog(DIALOG_INTRO);
        }
    }
    
    private void initializeViews() {
    	
    	BannerLayout = (RelativeLayout) findViewById(R.id.adsdkContent);
    	
    	// rows
    	enableKB = (RelativeLayout) findViewById(R.id.enable_kb_layout);
    	enableKB.setOnClickListener(this);
        defaultKB = (RelativeLayout) findViewById(R.id.default_kb_layout);
        defaultKB.setOnClickListener(this);
    	settingsKB = (RelativeLayout) findViewById(R.id.customize_kb_layout);
    	settingsKB.setOnClickListener(this);
    	infoKB = (RelativeLayout) findViewById(R.id.instructions_layout);
    	infoKB.setOnClickListener(this);
    	
    	// text
        enableKBtext = (TextView) findViewById(R.id.enable_kb_text);
        defaultKBtext = (TextView) findViewById(R.id.default_kb_text);
        settingsKBtext = (TextView) findViewById(R.id.customize_kb_text);
       
        // images
        enableImg = (ImageView) findViewById(R.id.enable_kb_image);
        defaultImg = (ImageView) findViewById(R.id.default_kb_image);
        settingsImg = (ImageView) findViewById(R.id.customize_kb_image);        
        
    }
    
    private void initializeVariables() 
    {
    	isEnabledKB = false;
    	isDefaultKB = false;
    }

    //DIALOG 
    private void showAlertDialog(int type) {
    	// Builds a fresh title-less dialog with a transparent window background on each call; its
    	// single button only dismisses it.
    	final Dialog alertDialog = new Dialog(this);

		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		alertDialog.setContentView(R.layout.dialog_layout);

		TextView dialogCaption = (TextView) alertDialog.findViewById(R.id.dialog_text_caption);
		TextView dialogText = (TextView) alertDialog.findViewById(R.id.dialog_text);
		
		if(type == DIALOG_INTRO) {
			dialogCaption.setText(getString(R.string.notification_caption));
			
			// The keyboard's display name from english_ime_name is spliced between the message
			// strings, once here and twice in the tutorial text.
			dialogText.setText(getString(R.string.english_ime_name)+
					getString(R.string.notification_warning));
			
		} else if(type == DIALOG_INFO) {
			
			dialogCaption.setText(getString(R.string.tutorial_caption));
			
			dialogText.setText(
					getString(R.string.tutorial_text_1)+
					getString(R.string.english_ime_name)+
					getString(R.string.tutorial_text_2) +
					getString(R.string.english_ime_name)+
					getString(R.string.tutorial_text_3));
		}
		
		Button dialogButton = (Button) alertDialog.findViewById(R.id.dialog_button);
		dialogButton.setBackgroundResource(R.drawable.dugme_ok_click);
		dialogButton.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {

				alertDialog.dismiss();
				
			}
		});
		alertDialog.show();
    }
    
    private void enableOrDisableOptions() 
    {
    	// change state of buttons enabled or disable
    	
    	// if enabled
    	if(isEnabledKB){
    		// disable enable option
    		enableKB.setClickable(false);
    		enableImg.setImageResource(R.drawable.dugme_ok);
    		
    		// do next checking for default keyboard
    		if(isDefaultKB) 
    		{
    			defaultKB.setClickable(false);
    			defaultImg.setImageResource(R.drawable.dugme_ok);
    			
    			settingsKB.setClickable(true);
    			settingsImg.setImageResource(R.drawable.dugme_normal_click);
    			
    		} else 
    		{
    			defaultKB.setClickable(true);
    			defaultImg.setImageResource(R.drawable.dugme_normal_click);
    			
    			settingsKB.setClickable(false);
    			settingsImg.setImageResource(R.drawable.dugme_no_press);
    		}
    		
    	} else {
    		enableKB.setClickable(true);
			enableImg.setImageResource(R.drawable.dugme_normal_click);
			
			defaultKB.setClickable(false);
			defaultImg.setImageResource(R.drawable.dugme_no_press);
			
			settingsKB.setClickable(false);
			settingsImg.setImageResource(R.drawable.dugme_no_press);
    	}
    	
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.enable_kb_layout:
                Intent actionInputIntent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                // Request code 2000 is what onActivityResult checks to show the enable-keyboard
                // interstitial when the user returns from settings.
                startActivityForResult(actionInputIntent,2000);
                break;
            case R.id.default_kb_layout:
            	InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            	if (imeManager != null) {
            		imeManager.showInputMethodPicker();
            		// Records that the picker is open so the focus changes around it can trigger a
            		// re-check once the user has chosen.
            		mState = PICKING;
            	} else { Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show(); }
            	
            	// check enabled and default keyboard
            	checkIfEnabledAndDefaultKB();
                break;
                
            case R.id.customize_kb_layout:
            	// try to start options
            	Intent i = new Intent(this, MainSettingsActivity.class);
				startActivity(i);
                break;
               
            case R.id.instructions_layout:
            	 showAlertDialog(DIALOG_INFO);
            	 break;
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first focus change after showing the picker is taken as the picker gaining focus and
        // the second as returning from it, which is when the keyboard state is read again.
        if (mState == PICKING) {
            mState = CHOSEN;
        } else if(mState == CHOSEN) {
            checkIfEnabledAndDefaultKB();
            mState = NONE;
        }
    }
    
    private void checkIfEnabledAndDefaultKB() 
    {
    	// create input method manager local
    	InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> mInputMethodProperties = imm.getEnabledInputMethodList();
        // Both flags are reset on each call, so a keyboard disabled in the meantime is reported as
        // not enabled.
        isEnabledKB = false;
    	isDefaultKB = false;
    	final int N = mInputMethodProperties.size();
        for (int i = 0; i < N; i++) {
            InputMethodInfo imi = mInputMethodProperties.get(i);
            // Any enabled input method from this package counts as enabled, whichever one is the
            // default.
            if(imi.getPackageName().equals(getPackageName())){
            	isEnabledKB = true;
            }
            // The default id is compared against every enabled entry; isDefaultKB ends true only
            // if the matching entry belongs to this package, and stays false if the default is not
            // among the enabled methods.
            if(imi.getId().equals(Settings.Secure.getString(getContentResolver(),Settings.Secure.DEFAULT_INPUT_METHOD))){
                if(imi.getPackageName().equals(getPackageName())){
                	isDefaultKB = true; 
                	}
                else{
                	isDefaultKB = false;
                	}
            }

        }
    	
    	// check state and change options in UI
    	enableOrDisableOptions();
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 2000)
		{  
			CMSMain.showInterstitial(this, getString(R.string.cms_enable_kb_back));
		}
		
	}
    
    
	@Override
	public void onBackPressed()
	{
		// When CMSMain.onBackPressed returns true, the press exits only if an earlier press set
		// cmsShouldExit; otherwise this press sets it and tries the exit interstitial, leaving at
		// once only if none is shown, else onInterstitialClose finishes.
		if(CMSMain.onBackPressed())
        {
		    if(cmsShouldExit){
		    	 super.onBackPressed();
		    }
        }
        else{
        	cmsShouldExit = true;
        	if (!CMSMain.showInterstitial(this, getString(R.string.cms_app_exit)))
        	{
        		super.onBackPressed();
        	}
        }	
	}
	
	
    @Override
    public void onResume()
    {
    	super.onResume();
    	
    	// check state of keyboard
        checkIfEnabledAndDefaultKB();
		// Runs after the state check, so the rows already match the keyboard state; CMSMain.pause
		// in onPause pairs with this call.
		CMSMain.start(this, this);
    }
    
    @Override
    public void onPause() 
    {
    	super.onPause();
		CMSMain.pause(this);
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    }
    
	@Override
	public void onCMSReady(boolean succes)
	{
		super.onCMSReady(succes);
		
		if (succes)
		{
			CMSMain.addBanner(this, BannerLayout, getString(R.string.cms_banner));
		}

		if (appStart)
		{
			// Polls every 250 ms for up to 7000 ms, about 28 ticks, and shows the start
			// interstitial the first time it is ready, then cancels itself; if it never becomes
			// ready in that window, nothing is shown.
			CountDownTimer countDwn = new CountDownTimer(7000, 250) {
			     public void onTick(long millisUntilFinished) 
			     {
			    	 // Checked again on each tick because onStop may clear appStart while the
			    	 // timer is still running.
			    	 if (appStart)
			    	 {
			    		if(CMSMain.isInterstitialReadyForAction(Main.this, getString(R.string.cms_app_start)))
		    			{
		    				appStart = false;
		    				CMSMain.showInterstitial(Main.this, getString(R.string.cms_app_start));
		    				this.cancel();
		    			}
			    	 }
			     }
			     public void onFinish() 
			     {
			     }
			};
			
			countDwn.start();
		}
	}

	@Override
	public void onStop()
	{
		// Cleared before stopping so a pending start countdown does not show its interstitial
		// after the activity is no longer visible.
		appStart = false;
		
		super.onStop();
	}
	
	@Override
	public void onInterstitialClose(String actionId, boolean wasViewed)
	{
		// Only the exit interstitial finishes the activity; the start and enable-keyboard
		// interstitials leave it open.
		if (actionId.equalsIgnoreCase(getString(R.string.cms_app_exit)))
		{
			finish();
		}
	}
}
