/*
 * Shows a location permission prompt for a web origin and passes the user's choice to the
 * GeolocationPermissions.Callback. The constructor inflates the layout and wires the buttons once.
 * show stores the origin and callback, fills in the message and makes the inner layout visible,
 * and showIn also attaches the view to a parent. Either button calls respond, which hides and
 * detaches the prompt and then invokes the callback with the state of the remember checkbox. show
 * must run before respond, because respond uses the callback stored by show.
 */
package com.qihoo360.browser;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;

public class GeolocationPermissionPrompt {
    Context context;
    private View promptView;
    ViewGroup parentView;
    private LinearLayout innerLayout;
    private TextView messageView;
    private Button shareButton;
    private Button dontShareButton;
    private CheckBox rememberCheckBox;
    private GeolocationPermissions.Callback callback;
    private String origin;

    public GeolocationPermissionPrompt(Context context) {
        this.context = context;
        // 装载地理位置提醒的布局
        promptView = LayoutInflater.from(context).inflate(R.layout.geolocation_permissions_prompt, null);
        initViews();
    }

    private void setMessage(CharSequence url) {
        // 设置提醒的文本
        String message = this.context.getResources().getString(R.string.geolocation_permissions_prompt_message);

        messageView.setText(String.format(message, url));
    }

    void respond(boolean shareLocation) {
        // 关闭提示窗口
        setPromptVisible(false);

        // 获取是否记住了用户选择
        boolean retain = rememberCheckBox.isChecked();

        // 把用户选择设置给webview
        callback.invoke(origin, shareLocation, retain);
    }

    private void setPromptVisible(boolean visible) {
        innerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Only hiding detaches the view; attaching happens in showIn. Because of that, show on its
        // own only toggles the visibility of a view that is already placed.
        if (!visible && (parentView != null)) {
            parentView.removeView(promptView);
        }
    }

    void initViews() {
        innerLayout = (LinearLayout) promptView.findViewById(R.id.inner);
        messageView = (TextView) promptView.findViewById(R.id.message);
        shareButton = (Button)promptView.findViewById(R.id.share_button);
        dontShareButton = (Button)promptView.findViewById(R.id.dont_share_button);
        rememberCheckBox = (CheckBox) promptView.findViewById(R.id.remember);

        shareButton.setOnClickListener(new ShareClickListener(this, this));
        dontShareButton.setOnClickListener(new DontShareClickListener(this, this));
    }

    public void show(String origin, GeolocationPermissions.Callback callback) {
        this.origin = origin;
        this.callback = callback;
        String displayOrigin = origin;
        if ("http".equals(Uri.parse(origin).getScheme())) {
            displayOrigin = origin.substring(7);
        }
        setMessage(displayOrigin);

        // 默认是记住用户的选择
        rememberCheckBox.setChecked(true);
        setPromptVisible(true);
    }

    public void showIn(String origin, GeolocationPermissions.Callback callback, ViewGroup parentView) {
        show(origin, callback);
        // The prompt view must not already have a parent, so hide or respond has to run between
        // two calls to showIn.
        this.parentView = parentView;
        parentView.addView(promptView);
    }

    public void hide() {
        setPromptVisible(false);
    }
}
