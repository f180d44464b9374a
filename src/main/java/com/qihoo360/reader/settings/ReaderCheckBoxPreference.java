/*
 * A row made of title, summary and checkbox that works as a boolean setting. Tapping anywhere on
 * the row toggles the box and writes the new state to AppPrefs under key. setKey must be called
 * before the first tap; without it the toggle is only visual and an error is logged. Both
 * constructors go through init, which inflates the layout into this view and finds the three child
 * views.
 */
package com.qihoo360.reader.settings;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.util.LogUtils;

public class ReaderCheckBoxPreference extends LinearLayout implements View.OnClickListener {

    private Context context;

    private TextView titleView;

    private TextView summaryView;

    private CheckBox checkBox;

    private String key;

    public ReaderCheckBoxPreference(Context context) {
        this(context, null);
    }

    public ReaderCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(Layout.rd_custom_checkbox_preference, this);
        this.context = context;
        titleView = (TextView) findViewById(ResourceIds.title);
        summaryView = (TextView) findViewById(ResourceIds.summary);
        checkBox = (CheckBox) findViewById(ResourceIds.checkbox);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Toggles first, then saves the new state, so the stored value always matches what is
        // shown after the tap.
        checkBox.setChecked(!checkBox.isChecked());
        if (key != null) {
            AppPrefs.putBoolean(key, checkBox.isChecked());
        } else {
            // With no key, a stack trace is logged and nothing is thrown to the caller.
            try {
                throw new IllegalStateException("key should be setted");
            } catch (Exception e) {
                LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
            }
        }
    }

    public void setKey(String keyValue) {
        key = keyValue;
    }

    /**
     * Sets the starting state without writing to AppPrefs, so the page can show the stored value.
     */
    public void setOriginalChecked(boolean isChecked) {
        checkBox.setChecked(isChecked);
    }

    /**
     * The resource version always makes the summary visible. The String version leaves the summary
     * as it was when given null or empty text.
     */
    public void setSummary(int resId) {
        summaryView.setVisibility(View.VISIBLE);
        summaryView.setText(context.getResources().getString(resId));
    }

    public void setSummary(String summary) {
        if (!TextUtils.isEmpty(summary)) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(summary);
        }
    }

    public void setTitle(int resId) {
        titleView.setText(context.getResources().getString(resId));
    }

    /**
     * Null or empty titles are ignored, keeping the previous text.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }
}
