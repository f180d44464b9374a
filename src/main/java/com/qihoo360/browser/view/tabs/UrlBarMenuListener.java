/*
 * Handles items picked from a URL bar context dialog: adding the current page as a quick link,
 * copying the URL field's text to the clipboard, or pasting clipboard text and opening it through
 * UrlBarActivity. Copy and paste also each count one statistics event. Both clipboard actions use
 * the deprecated android.text.ClipboardManager, hence the warning suppressions.
 */
package com.qihoo360.browser.view.tabs;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.padbrowser7.R;
import com.qihoo.view.contextdialog.ContextDialogItemListener;
import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.UrlBarActivity;
import com.qihoo360.browser.bookmark.BookmarkHelper;
import com.qihoo360.browser.util.BrowserUtils;

/**
 * This listener is to handle some menu actions.
 */
class UrlBarMenuListener implements ContextDialogItemListener {
    final UrlBar urlBar;
    UrlBarMenuListener(UrlBar urlBar){
        this.urlBar = urlBar;
    }
    @SuppressWarnings("deprecation")
    private void copyUrlToClipboard() {
        CharSequence urlBarText = this.urlBar.urlText.getText();
        // An empty field is not copied; a toast says the action cannot run.
        if (urlBarText.length() > 0) {
            ClipboardManager cmb = (ClipboardManager) this.urlBar.getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE); // 得到剪贴板管理器
            cmb.setText(urlBarText); // 设置到剪贴板上
            BrowserUtils.showToast(R.string.urlbar_copy_cuccess, this.urlBar.getContext());
        } else {
            BrowserUtils.showToast(R.string.urlbar_cannot_execute, this.urlBar.getContext());
        }
    }

    @SuppressWarnings("deprecation")
    private void pasteUrlAndOpen() {
        ClipboardManager clipboard = (ClipboardManager) this.urlBar.getContext().getSystemService(
                Context.CLIPBOARD_SERVICE);
        CharSequence url = clipboard.getText();
        // A null or empty clipboard only shows a tip; any other text is passed to UrlBarActivity
        // under the extra "url".
        if (url == null || url.length() == 0) {
            Toast.makeText(this.urlBar.activity, R.string.none_copy_tips,
                    Toast.LENGTH_SHORT).show();
        } else {
            if (url.length() > 0) {
                //call the urlbar activity
                Intent intent = new Intent(this.urlBar.getContext(),
                        UrlBarActivity.class);
                intent.putExtra("url", url.toString());
                // The result arrives under request code 8, and the bar's context must be a
                // BrowserActivity for the cast below.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                ((BrowserActivity) this.urlBar.getContext()).startActivityForResult(
                        intent, 8);
            }
        }
    }

    @Override
    public boolean onItemSelected(int id, Object o) {
        switch (id) {
            case R.string.add_to_quikc_link:
                // Uses the current tab's title together with the URL the bar holds, not the text
                // in the edit field.
                BookmarkHelper.addQuickLink(this.urlBar.activity, this.urlBar.activity.getTabController().getCurrentTitle(), this.urlBar.url);
                break;
            case R.string.urlbar_one_key_copy:
                copyUrlToClipboard();
                StatsManager.getInstance().add(StatCodes.urlbarEditTextCopy, 1);
                break;
            case R.string.urlbar_one_key_post:
                pasteUrlAndOpen();
                StatsManager.getInstance().add(StatCodes.urlbarEditTextPost, 1);
                break;
        }
        // Returns true for every id, including ids not matched above.
        return true;
    }

}
