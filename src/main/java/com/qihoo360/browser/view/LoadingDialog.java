/*
 * Dialog built from R.layout.skin_download_progress_dialog; callers fill it through the setters
 * and set the menu listener before showing it. Clicks on the cancel button are passed on as that
 * button's view id to MenuItemClickListener.onMenuItemClick, and the dialog does not dismiss
 * itself on that click.
 */
package com.qihoo360.browser.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.menu.MenuItemClickListener;

/**
 * The skin screen's progress dialog: the skin's picture, a status line, an optional progress bar
 * and a cancel button that reports its id to the menu listener.
 */
public class LoadingDialog extends Dialog implements View.OnClickListener {
    /**
     * The status line is looked up once because it changes often; the other views are found by id
     * on each call.
     */
    private final TextView statusView;
    private MenuItemClickListener menuListener;

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.skin_download_progress_dialog);
        statusView = (TextView) findViewById(R.id.progress_text);
        findViewById(R.id.button_cancel).setOnClickListener(this);
    }

    /**
     * GONE frees the bar's space instead of leaving an empty gap.
     */
    public void setProgressVisible(boolean visible) {
        findViewById(R.id.progress_bar).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMenuListener(MenuItemClickListener listener) {
        menuListener = listener;
    }

    public void setSkinDrawable(Drawable drawable) {
        ((ImageView) findViewById(R.id.img_skin)).setImageDrawable(drawable);
    }

    /**
     * setStatus and updateStatus both set text from a resource id; updateStatusText takes literal
     * text.
     */
    public void setStatus(int resId) {
        statusView.setText(resId);
    }

    public void updateStatus(int resId) {
        statusView.setText(resId);
    }

    public void updateStatusText(String text) {
        statusView.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Without a listener a cancel tap does nothing.
        if (menuListener != null) {
            menuListener.onMenuItemClick(v.getId());
        }
    }
}
