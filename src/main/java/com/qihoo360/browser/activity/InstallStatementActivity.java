/*
 * Shows the user statement in a WebView together with a data-collection checkbox. Confirming
 * stores the checkbox choice in the "UXHelper" preferences, hides the agreement and closes the
 * screen. Before it closes, it may open CenterMaskLayer and, for an unknown channel, queue an
 * app-store update task. Pressing back closes the screen and broadcasts the exitBrowser action.
 */
package com.qihoo360.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.CenterMaskLayer;
import com.qihoo360.browser.scheduler.TaskScheduler;
import com.qihoo360.browser.report.AppStoreUpdateTask;
import com.qihoo360.browser.report.OperationConfig;
import com.qihoo360.browser.util.GuidePrefs;
import com.qihoo360.browser.settings.SettingsPrefs;

public class InstallStatementActivity extends Activity implements View.OnClickListener {

    private CheckBox agreeCheckBox;
    private Button confirmButton;

    /**
     * commit writes synchronously, so the flag is on disk before the activity finishes.
     */
    public void setHipCollectionEnabled(boolean useHipCollection) {
        final SharedPreferences.Editor editor = getSharedPreferences("UXHelper", MODE_PRIVATE).edit();
        editor.putBoolean("USEHIPCOLLECTION", useHipCollection);
        editor.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ensure:
                // Runs before the "showUserAgreement" preference is read below, so that read sees
                // whatever this call stored.
                GuidePrefs.hideUserAgreement(this);
                setHipCollectionEnabled(agreeCheckBox.isChecked());

                // CenterMaskLayer is started only when scroll-to-reader is disabled.
                if (!SettingsPrefs.isScrollToReaderEnabled()) {
                    Intent intent = new Intent(this, CenterMaskLayer.class);
                    startActivity(intent);
                }
                if (OperationConfig.getInstance().isUnknownChannel()) {
                    // A missing key reads as true, which means no task is queued.
                    boolean has = getSharedPreferences("qihoo_browser_guide", MODE_PRIVATE).getBoolean(
                            "showUserAgreement", true);
                    if (!has) {
                        final TaskScheduler scheduler = TaskScheduler.getInstance();
                        // The task is registered under AppStoreUpdateTask.TAG.
                        scheduler.addTask(AppStoreUpdateTask.TAG, new AppStoreUpdateTask(this), true);
                    }
                }

                finish();
                break;
            case R.id.take_in:
                // Tapping the take_in view flips the checkbox; the result is read only when ensure
                // is pressed.
                if (agreeCheckBox.isChecked()) {
                    agreeCheckBox.setChecked(false);
                } else {
                    agreeCheckBox.setChecked(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_statement);
        WebView webView = (WebView)findViewById(R.id.webview);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        agreeCheckBox = (CheckBox)findViewById(R.id.checked);
        confirmButton = (Button)findViewById(R.id.ensure);
        confirmButton.setOnClickListener(this);
        webView.loadUrl(getString(R.string.browser_start));
        confirmButton.setVisibility(View.VISIBLE);
        findViewById(R.id.take_in).setOnClickListener(this);
        webView.setWebViewClient(new InstallStatementWebClient(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen and also broadcasts the exitBrowser action. The key still goes
        // on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            sendBroadcast(new Intent("android.intent.action.exitBrowser"));
        }
        return super.onKeyDown(keyCode, event);
    }
}
