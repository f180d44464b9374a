/*
 * A settings row with a title and optional summary that, when tapped, opens a dialog listing
 * string entries as radio choices. Display labels live in entries and stored strings in values,
 * matched by index, with selectedIndex marking the current choice. EntryListAdapter draws the
 * rows, EntryItemClickListener saves the chosen value under key and updates the summary, and
 * EntryDismissListener passes it to the optional StringSettingListener once the dialog closes.
 * setSelectItem needs values and entries set first, because it finds the index in values and then
 * reads the label from entries.
 */
package com.qihoo360.browser.settings;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;

public class ListPreference extends LinearLayout implements View.OnClickListener {

    /**
     * Construction context, used for resource lookups in the setters.
     */
    private Context context;
    private TextView titleView, summaryView;
    String[] entries;
    String[] values;
    private Dialog dialog;
    /**
     * Index of the checked row in entries and values; it starts at 0, so the first row shows
     * checked until setSelectItem or a tap changes it.
     */
    int selectedIndex;
    LayoutInflater inflater;
    String key;
    /**
     * One adapter per preference, reused by every showing of the dialog and reading this object's
     * fields at draw time.
     */
    BaseAdapter adapter = new EntryListAdapter(this);
    StringSettingListener dismissListener = null;

    public ListPreference(Context context) {
        this(context, null);
    }

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.custom_list_preference, this);
        titleView = (TextView) findViewById(R.id.title);
        summaryView = (TextView) findViewById(R.id.summary);
        setOnClickListener(this);
    }

    public Dialog getDialog() {
        // The dialog is built on the first tap and kept, so its content view and width are set up
        // only once.
        if (dialog == null) {
            dialog = new Dialog(getContext(), R.style.dialog);
            dialog.setTitle(titleView.getText());
            dialog.setContentView(R.layout.custom_context_dialog);

            // 窗口大小
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            // The shorter screen side is used, so a 1280x800 display gives a width of 800 in
            // either orientation.
            int widthPixels = Math.min(width, height);
            View root = dialog.findViewById(R.id.root);
            root.getLayoutParams().width = widthPixels;
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Title, adapter and item listener are set again on every show, so the dialog reflects the
        // current title and a fresh EntryItemClickListener is bound.
        Dialog dialog = getDialog();
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(titleView.getText());
        ListView listView = (ListView) dialog.findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new EntryItemClickListener(this, dialog));
        dialog.show();
    }

    public void setEntries(int id) {
        entries = context.getResources().getStringArray(id);
    }

    /**
     * A null array is ignored and the previous entries are kept.
     */
    public void setEntries(String[] entries) {
        if (entries != null) {
            this.entries = entries;
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The listener is called after an item tap closes the dialog, with the chosen value.
     */
    public void setListPreferenceDialogDismissListener(StringSettingListener listener) {
        dismissListener = listener;
    }

    /**
     * Matching is case-insensitive and the first match wins, so values {"baidu", "google"} with
     * "Google" selects index 1; an unmatched value leaves selectedIndex and the summary unchanged.
     * value must not be null once values is set.
     */
    public void setSelectItem(String value) {
        if (values == null) {
            return;
        }
        int count = values.length;
        for (int i = 0; i < count; i++) {
            if (value.equalsIgnoreCase(values[i])) {
                this.selectedIndex = i;
                setSummary(entries[i]);
                return;
            }
        }
    }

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

    public void setValues(int id) {
        values = context.getResources().getStringArray(id);
    }

    /**
     * A null array is ignored and the previous values are kept.
     */
    public void setValues(String[] values) {
        if (values != null) {
            this.values = values;
        }
    }

}
