/*
 * Keeps the clear-all dialog's OK text colour in step with the checkboxes. Checking a box turns it
 * white, and unchecking turns it gray only when no box in options is still checked.
 */
package com.qihoo360.browser.util;

import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.qihoo.view.CustomDialog;

final class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {
	final CustomDialog clearAllDialog;
	final CheckBox[] options;
	
	CheckBoxChangeListener(CustomDialog clearAllDialog,  final CheckBox[] options){
		this.clearAllDialog = clearAllDialog;
		this.options = options;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if(!isChecked){
    		for(int i = 0; i < options.length; i++){
    			if(options[i].isChecked()){
    				return;
    			}
    		}
    		clearAllDialog.setPositiveButtonTextColor(Color.GRAY);
    	}else{
    		clearAllDialog.setPositiveButtonTextColor(Color.WHITE);
    	}
		
	}
};
