/*
 * A settings row with a title and optional summary that, when tapped, shows the fast-page settings
 * dialog built by DialogFactory. Unlike ListPreference it keeps no entries, values or selection;
 * the dialog holds the choices, and this class only supplies MultiSelectDismissListener to it.
 */
package com.qihoo360.browser.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.util.DialogFactory;

public class MultiSelectPreference extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView titleView, summaryView;

    public MultiSelectPreference(Context context) {
        this(context, null);
    }

    public MultiSelectPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the row layout directly, so the title and
        // summary views can then be found on this view.
        inflater.inflate(R.layout.custom_list_preference, this);

        this.context = context;
        titleView = (TextView) findViewById(R.id.title);
        summaryView = (TextView) findViewById(R.id.summary);

        setOnClickListener(this);
    }

    public void onClick(View v) {
        // The cast needs the view to be created with an Activity context, or it throws
        // ClassCastException; a new dialog is built on every tap.
        Dialog dialog = DialogFactory.createFastPageSettingDialog((Activity) getContext(), new MultiSelectDismissListener(this));
        dialog.show();
    }

    /**
     * Makes the summary visible even if it was hidden before.
     */
    public void setSummary(int resId) {
        summaryView.setVisibility(VISIBLE);
        String summary = context.getResources().getString(resId);
        summaryView.setText(summary);
    }

    /**
     * Null or empty text leaves the current summary and its visibility unchanged.
     */
    public void setSummary(String summary) {
        if (!TextUtils.isEmpty(summary)) {
            summaryView.setVisibility(VISIBLE);
            summaryView.setText(summary);
        }
    }

    public void setTitle(int resId) {
        String title = context.getResources().getString(resId);
        titleView.setText(title);
    }

    /**
     * Null or empty text keeps the current title.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }
}
