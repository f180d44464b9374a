/*
 * Security centre panel that inflates its layout and shows on/off labels for URL, download and
 * payment protection from BrowserSettings. It also shows traceless and speed modes, with buttons
 * that toggle them. Each apply method reads a mode, toggles it when asked, repaints its label and
 * button through setStateViews, and returns the state shown. Toggling traceless mode also stores
 * the new value in preferences and posts it on MessageBus; toggling speed mode switches the
 * WebFrame view mode.
 */
package com.qihoo360.browser.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.BrowserSettings;
import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.settings.SettingsPrefs;

public class SecurityPageView extends LinearLayout implements View.OnClickListener {

	private Context context;

	private TextView urlStateText;
	private TextView downloadStateText;
	private TextView payStateText;
	private TextView noMarkStateText;
	private TextView speedStateText;
	
	private Button noMarkButton;
	private Button speedButton;
	private Button closeButton;
	
	private boolean speedEnabled;
	private boolean tracelessEnabled;

	public SecurityPageView(Context context) {
		super(context);
	}

	public SecurityPageView(Context context, AttributeSet attrs) {
		// attrs are passed on, so XML attributes are applied to this view.
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.security_center_page, this);
		
		urlStateText = (TextView) findViewById(R.id.url_security_state);
		downloadStateText = (TextView) findViewById(R.id.download_security_state);
		payStateText = (TextView) findViewById(R.id.pay_security_state);
		noMarkStateText = (TextView) findViewById(R.id.nomark_security_state);
		speedStateText = (TextView) findViewById(R.id.speed_security_state);
		
		noMarkButton = (Button) findViewById(R.id.nomark_btn);
		speedButton = (Button) findViewById(R.id.speed_btn);
		
		speedButton.setOnClickListener(this);
		noMarkButton.setOnClickListener(this);
		
		// Indexes 0, 1 and 2 are read as URL, download and payment protection, so the array must
		// hold at least three entries.
		boolean[] enabled = BrowserSettings.getInstance().getSecurityStates(context);
		
		if (enabled[0]) {
			urlStateText.setText(R.string.security_state_on);
			urlStateText.setTextColor(Color.GREEN);
		} else {
			urlStateText.setText(R.string.security_state_off);
			urlStateText.setTextColor(Color.GRAY);
		}
		
		if (enabled[1]) {
			downloadStateText.setText(R.string.security_state_on);
			downloadStateText.setTextColor(Color.GREEN);
		} else {
			downloadStateText.setText(R.string.security_state_off);
			downloadStateText.setTextColor(Color.GRAY);
		}
		
		if (enabled[2]) {
			payStateText.setText(R.string.security_state_on);
			payStateText.setTextColor(Color.GREEN);
		} else {
			payStateText.setText(R.string.security_state_off);
			payStateText.setTextColor(Color.GRAY);
		}
		
		// Passing false only reads and displays each mode without changing it.
		speedEnabled = applySpeedMode(false);
		tracelessEnabled = applyTracelessMode(false);
		
		findViewById(R.id.layout_box).setVisibility(View.GONE);
		
	}
	
	/**
	 * With apply true, the returned value is the opposite of the stored one, but nothing is saved
	 * here; onClick writes it to preferences.
	 */
	private boolean applyTracelessMode(boolean apply) {
		boolean enabled = SettingsPrefs.isTracelessBrowsing();
		if (apply) {
			enabled = !enabled;
		}
		setStateViews(noMarkStateText, noMarkButton, enabled);
		return enabled;
		
	}
	/**
	 * get speed mode,mode enabled,will get mode bits = 0;
	 * @param apply whether to toggle the view mode first
	 */
	private boolean applySpeedMode(boolean apply) {
		if (apply) {
			WebFrame.toggleViewMode();
		}
		// Speed mode counts as on only when the view mode bits are exactly 0.
		boolean enabled = WebFrame.getViewModeBits() == 0;
		setStateViews(speedStateText, speedButton, enabled);
		if (apply) {
			StatsManager.getInstance().add(StatCodes.addFavorite, 1);
		}
		return enabled;
	}

	private boolean applyPayMode(boolean apply) {
		return false;
	}
	
	
	
	/**
	 * When enabled, the label reads on in green and the button offers off in black text. When
	 * disabled, the label reads off in gray and the button offers on in white text.
	 */
	public void setStateViews(TextView stateText, Button button, boolean enabled) {
		stateText.setText(enabled ? R.string.security_state_on : R.string.security_state_off);
		stateText.setTextColor(enabled ? Color.GREEN : Color.GRAY);
		button.setText(enabled ? R.string.security_off : R.string.security_on);
		button.setTextColor(enabled ? Color.BLACK : Color.WHITE);
		button.setBackgroundResource(enabled ? R.drawable.security_button1 : R.drawable.security_button2);
	}

	@Override
	public void onClick(View v) {
		boolean enabled;
		
		if (v.equals(noMarkButton)) {
			// The new traceless value is committed before it is posted as message 20000 with a
			// Boolean payload, so receivers see a value that is already stored.
			enabled = applyTracelessMode(true);
			SharedPreferences prefs = SettingsPrefs.getPrefs();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("enable_traceless_browsing", enabled);
			editor.commit();
			Message msg = new Message();
			msg.what = 20000;
			msg.obj = enabled;
			MessageBus.getInstance().post(msg);
		} else if (v.equals(speedButton)) {
			enabled = applySpeedMode(true);
			enabled = applyPayMode(false);
		} else if (v == closeButton){
			enabled = applyPayMode(true);
		}
	}
}
