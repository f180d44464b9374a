/*
 * Lists per-website settings through WebsiteSettingsAdapter, which supplies the rows and handles
 * item clicks and the back key. The options menu offers clearing all settings behind a confirm
 * dialog. That menu is shown only on the top-level list, and only when the list has entries.
 */
package com.qihoo360.browser;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.qihoo.padbrowser7.R;

public class WebsiteSettingsActivity extends ListActivity {
    String TAG = "WebsiteSettingsActivity";
    WebsiteSettingsAdapter settingsAdapter = null;

    /**
     * Static, so the summary text is read by the first onCreate in the process, and later
     * instances reuse it without reading the resource again.
     */
    static String storedSummary = null;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key down goes to the adapter first; if the adapter handles it, the event is
        // consumed and the activity stays open.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (settingsAdapter != null && settingsAdapter.handleBackKey()) {
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (storedSummary == null) {
            storedSummary = getString(R.string.webstorage_origin_summary_mb_stored);
        }
        settingsAdapter = new WebsiteSettingsAdapter(this, this, R.layout.website_settings_row);
        setListAdapter(settingsAdapter);
        getListView().setOnItemClickListener(settingsAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.websitesettings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Confirm before clearing all website settings.
        case R.id.website_settings_menu_clear_all:
            // Only the positive button acts, through ClearDataListener; the negative button has no
            // listener and just closes the dialog.
            new AlertDialog.Builder(WebsiteSettingsActivity.this)
                    .setTitle(R.string.website_settings_clear_all_dialog_title)
                    .setMessage(R.string.website_settings_clear_all_dialog_message)
                    .setPositiveButton(R.string.website_settings_clear_all_dialog_ok_button,
                            new ClearDataListener(this)).setNegativeButton(
                            R.string.website_settings_clear_all_dialog_cancel_button, null)
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
            // The clear-all item is reported as handled; every other item returns false.
            return true;
        }
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false hides the menu. It appears only when no single site is open and the list
        // has at least one entry.
        return settingsAdapter.getCurrentSite() == null && settingsAdapter.getCount() > 0;
    }
}
