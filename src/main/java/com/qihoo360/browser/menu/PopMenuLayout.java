/*
 * A selection popup with copy, search and share buttons whose clicks forward the view id to a
 * MenuItemClickListener. Only the two-argument constructor inflates the buttons; the one-argument
 * one leaves them and activity unset, so the button fields and getMenuWidth work only after that
 * constructor or an explicit inflateMenu call. That constructor also places the popup inside a new
 * RelativeLayout.
 */
package com.qihoo360.browser.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.BrowserActivity;

public class PopMenuLayout extends FrameLayout implements View.OnClickListener {
    public TextView copyButton;
    public TextView searchButton;
    public TextView shareButton;
    public int currentIndex = 0;

    /**
     * Eighteen pixels added to the computed width in getMenuWidth.
     */
    private final int padding = 3 * 6;

    private BrowserActivity activity;

    public PopMenuLayout(Context context) {
        super(context, null);
    }

    public PopMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateMenu((BrowserActivity) context);
        this.activity = (BrowserActivity) context;
        // The new RelativeLayout becomes this view's parent, so adding the popup to another parent
        // afterwards requires removing it from this one first.
        LayoutParams rl = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(rl);
        layout.addView(this, new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

    }

    /**
     * Width is two and a half times the popup_above drawable's minimum width, truncated, plus
     * padding: for example, a 40 px drawable gives (int) 100.0 + 18 = 118.
     */
    public int getMenuWidth() {
        Drawable menuItemIdleDrawable = activity.getResources().getDrawable(R.drawable.popup_above);
        return (int) (menuItemIdleDrawable.getMinimumWidth() * 2.5) + padding;
    }

    public void inflateMenu(BrowserActivity activity) {
        this.activity = activity;
        LayoutInflater.from(activity).inflate(R.layout.selection_menu_bar, this);
        this.copyButton = (TextView) this.findViewById(R.id.selection_menu_copy);
        this.searchButton = (TextView) this.findViewById(R.id.selection_menu_search);
        this.shareButton = (TextView) this.findViewById(R.id.selection_menu_share);
        this.copyButton.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
    }

    private MenuItemClickListener listener;

    /**
     * setListener must be called before any button can be clicked, because the listener is used
     * here without a null check.
     */
    @Override
    public void onClick(View v) {
        listener.onMenuItemClick(v.getId());
    }

    public void setListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

}
