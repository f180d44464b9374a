/*
 * Settings screen for joining the user experience program. It shows a link-styled privacy line in
 * red and a checkbox whose state comes from the USEHIPCOLLECTION flag in the UXHelper preferences.
 */
package com.qihoo360.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;

public class UserExpPreference extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pre_usr_experience);

        TextView code = (TextView) findViewById(R.id.about_code);
        String privacyPolicy = getString(R.string.pref_user_privacypolicy1);
        SpannableString spannableString = new SpannableString(privacyPolicy);
        // Only the first eight characters carry the URL span. No movement method is set, so a tap
        // goes to the text view's own click listener.
        spannableString.setSpan(new URLSpan(getString(R.string.user_experience_html_path)), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        code.setTextColor(Color.RED);
        code.setText(spannableString);

        ImageView checkbox = (ImageView) findViewById(R.id.checkbox_join_hip);
        SharedPreferences pre = getSharedPreferences("UXHelper", Context.MODE_PRIVATE);
        // When no value has been stored, the checkbox starts unselected.
        checkbox.setSelected(pre.getBoolean("USEHIPCOLLECTION", false));

        code.setOnClickListener(new OpenDealStatementClickListener(this));
        checkbox.setOnClickListener(new ToggleSelectedClickListener(this, checkbox));
        findViewById(R.id.back).setOnClickListener(new CloseExpClickListener(this));
        ((TextView)findViewById(R.id.title)).setText(R.string.pref_help_userexperience);
    }


}
