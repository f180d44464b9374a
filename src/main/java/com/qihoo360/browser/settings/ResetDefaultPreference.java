/*
 * A settings row with a fixed reset title and summary that, when tapped, asks for confirmation in
 * a CustomDialog. Confirming runs ResetConfirmListener, which restores defaults and finishes the
 * activity stored here; cancelling runs ResetCancelListener, which only closes the dialog.
 * setActivity must be called before a reset is confirmed, since the confirm handler finishes that
 * activity.
 */
package com.qihoo360.browser.settings;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo.view.CustomDialog;

public class ResetDefaultPreference extends LinearLayout implements View.OnClickListener {

    /**
     * Activity finished after a confirmed reset; null until setActivity is called.
     */
    Activity activity;
    /**
     * Construction context, used for string lookups in the setters and for the toast after a
     * confirmed reset.
     */
    Context context;
    private TextView titleView, summaryView;

    public ResetDefaultPreference(Context context) {
        this(context, null);
    }

    public ResetDefaultPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.custom_list_preference, this);

        this.context = context;
        titleView = (TextView) findViewById(R.id.title);
        summaryView = (TextView) findViewById(R.id.summary);

        // Default texts are set here; setTitle and setSummary can replace them later.
        titleView.setText(R.string.pref_extras_reset_default);
        summaryView.setText(R.string.pref_extras_reset_default_summary);

        setOnClickListener(this);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Context context = getContext();
        // A new dialog and new button listeners are built on every tap.
        CustomDialog dialog = new CustomDialog(getContext());
        dialog.setTitle(R.string.pref_extras_reset_default_dlg_title);
        dialog.setMessage(R.string.pref_extras_reset_default_dlg);
        dialog.setPositiveButton(R.string.ok, new ResetConfirmListener(this, context));
        dialog.setNegativeButton(R.string.cancel, new ResetCancelListener(this));
        dialog.show();
    }

    public void setSummary(int resId) {
        summaryView.setVisibility(VISIBLE);
        summaryView.setText(this.context.getResources().getString(resId));
    }

    /**
     * Null or empty text is ignored, keeping the default summary.
     */
    public void setSummary(String summary) {
        if (!TextUtils.isEmpty(summary)) {
            summaryView.setVisibility(VISIBLE);
            summaryView.setText(summary);
        }
    }

    public void setTitle(int resId) {
        titleView.setText(this.context.getResources().getString(resId));
    }

    /**
     * Null or empty text keeps the default title.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

}
