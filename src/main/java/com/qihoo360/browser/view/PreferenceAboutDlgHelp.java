/*
 * About screen activity that shows the about layout, appends the version name from OperationConfig
 * to the title text after a space, and hands the back button to an AboutDialogClickListener.
 */
package com.qihoo360.browser.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.report.OperationConfig;

public class PreferenceAboutDlgHelp extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        TextView text = (TextView) findViewById(R.id.title);
        text.setText(text.getText() + " " + OperationConfig.getInstance().getVersionName());

        findViewById(R.id.back).setOnClickListener(new AboutDialogClickListener(this));
    }

}
