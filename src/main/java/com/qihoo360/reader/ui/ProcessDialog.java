/*
 * A CustomDialog whose content is an inflated progress view, with its message shown in that view's
 * own message TextView.
 */
package com.qihoo360.reader.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;

public class ProcessDialog extends CustomDialog {
    
    public ProcessDialog(Context context) {
        super(context);
        processView = LayoutInflater.from(context).inflate(Layout.rd_process_view, null);
        setCustomView(processView);
        setDelimiterVisible(false);
        
    }

    @Override
    public void setMessage(CharSequence message) {
        // Looking up the layout's TextView here, instead of letting the superclass create one,
        // keeps the message inside the progress view.
        if (this.messageView == null) {
            messageView = (TextView) processView.findViewById(ResourceIds.message);
        }
        this.messageView.setText(message);
    }
    
    private View processView;
}
