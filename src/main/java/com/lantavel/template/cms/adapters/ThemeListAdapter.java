/*
 * Builds one list row per drawable resource id for theme selection, showing the image as a
 * background and a checkbox ticked only for the row whose position equals the static current theme
 * index held in ThemeSelectionActivity.
 */
package com.lantavel.template.cms.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lantavel.template.cms.R;
import com.lantavel.template.cms.ThemeSelectionActivity;

public class ThemeListAdapter extends ArrayAdapter<Integer> {
	private final Activity context;
	
	private Integer[] imgId;
    int selectedPosition = 0;
	    
    public ThemeListAdapter(Activity context, Integer[] imgId) {
    	super(context, R.layout.activity_theme_selection, imgId);
    	this.context = context;
    	this.imgId = imgId;
    }
    
    /**
     * Only swaps the array that getView reads, so the change shows on rows drawn afterwards.
     */
    public void setImages(Integer[] imageIdList) {
    	this.imgId = imageIdList;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
    	LayoutInflater inflater = context.getLayoutInflater();
    	View rowView = inflater.inflate(R.layout.theme_list_item, null, true);

    	ImageView img = (ImageView) rowView.findViewById(R.id.row_image);
    	// Position indexes imgId directly, so a position past the array end throws.
    	img.setBackgroundResource(imgId[position]);
    	
    	// The row of the active theme is shown checked
    	CheckBox cb = (CheckBox) rowView.findViewById(R.id.row_checkbox);
    	Log.v("THEME_SETTINGS", "pos = " + position + ", TS.currentTheme = " + ThemeSelectionActivity.currentTheme);
    	// Example: with currentTheme 2, only the third row is checked.
    	if (position == ThemeSelectionActivity.currentTheme) {
        	cb.setChecked(true);
    	} else {
    		cb.setChecked(false);
    	}

    	return rowView;
    }

}
