/*
 * A settings row that opens a dialog of choices and stores the picked value under key. entries
 * (labels) and values (stored strings) are parallel arrays given by the caller, and selectedIndex
 * marks the current choice. The adapter, click listener and dismiss listener read these
 * package-private fields directly. A click builds the dialog once, attaches the adapter and a new
 * click listener, and shows it. Picking a row writes the value and updates the summary.
 */
package com.qihoo360.reader.settings;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.Style;

public class ReaderListPreference extends LinearLayout implements View.OnClickListener {

    private Context context;

    private TextView titleView;

    private TextView summaryView;

    private Dialog dialog;

    public ReaderListPreference(Context context) {
        this(context, null);
    }

    public ReaderListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Labels shown in the dialog, at the same positions as values.
     */
    String[] entries;

    LayoutInflater inflater;

    String key;

    /**
     * Stays 0 until setSelectItem finds a match, so the first row shows as checked by default.
     */
    int selectedIndex;

    String[] values;

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(Layout.rd_custom_list_preference, this);
        titleView = (TextView) findViewById(ResourceIds.title);
        summaryView = (TextView) findViewById(ResourceIds.summary);
        setOnClickListener(this);
    }

    /**
     * Created along with the instance, before init runs. It only reads this preference's fields
     * when the list asks for rows.
     */
    BaseAdapter adapter = new ListPreferenceAdapter(this);

    ListPreferenceDismissListener dismissListener = null;

    /**
     * The dialog is built once and reused. The window title is taken from the title text at that
     * time, while onClick refreshes the title view inside the dialog on every open.
     */
    public Dialog getDialog() {
        if (dialog == null) {
            dialog = new Dialog(getContext(), Style.dialog);
            dialog.setTitle(titleView.getText());
            dialog.setContentView(Layout.rd_custom_context_dialog);
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = getDialog();
        TextView title = ((TextView) dialog.findViewById(ResourceIds.title));
        title.setText(titleView.getText());
        ListView list = (ListView) dialog.findViewById(ResourceIds.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new ListItemClickListener(this, dialog));
        dialog.show();
        // A new dismiss listener is attached after each show and replaces the previous one.
        dialog.setOnDismissListener(new ListDismissListener(this));
    }

    public void setEntries(int resId) {
        // The resource version replaces entries unconditionally. The array version below ignores
        // null and keeps the old labels.
        entries = context.getResources().getStringArray(resId);
    }

    public void setEntries(String[] entries) {
        if (entries != null) {
            this.entries = entries;
        }
    }

    public void setKey(String keyValue) {
        key = keyValue;
    }

    public void setListPreferenceDialogDismissListener(ListPreferenceDismissListener l) {
        dismissListener = l;
    }

    /**
     * The match ignores case and the first match wins. With no match, selectedIndex and the
     * summary stay unchanged. value must be non-null once values is set. entries must already hold
     * the label at the matching position, so setEntries and setValues come first.
     */
    public void setSelectItem(String value) {
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (value.equalsIgnoreCase(values[i])) {
                    selectedIndex = i;
                    this.setSummary(entries[i]);
                    return;
                }
            }
        }
    }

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

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setValues(int resId) {
        values = context.getResources().getStringArray(resId);
    }

    /**
     * Null is ignored, keeping the previous values.
     */
    public void setValues(String[] values) {
        if (values != null) {
            this.values = values;
        }
    }
}
