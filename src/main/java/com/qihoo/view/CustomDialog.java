/*
 * Builds a themed dialog from a fixed layout whose title header, message, custom content and three
 * buttons start hidden and appear only when a setter fills them. The constructor finds every view
 * once, so setters can be called before show(). All three buttons share one
 * CustomDialogButtonListener, which reads positiveListener, negativeListener and neutralListener
 * back from this dialog. A button with no listener set does nothing when tapped, and the dialog
 * itself never dismisses on a button press.
 */
package com.qihoo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.LayoutIds;
import com.qihoo.ResourceIds;
import com.qihoo.appstore.StyleIds;

public class CustomDialog extends Dialog {
    /**
     * Made visible by setNegativeButton; its starting visibility comes from the layout.
     */
    private View separator2;
    /**
     * Made visible by setNeutralButton; its starting visibility comes from the layout.
     */
    private View separator3;

    public CustomDialog(Context context) {
        super(context);
        initViews();
    }

    /**
     * Must run before any setter, since every setter uses the view fields assigned here.
     */
    private final void initViews() {
        Context context = getContext();
        // Set before setContentView, as the theme must be in place when the layout is inflated.
        context.setTheme(StyleIds.dialog_theme);
        setContentView(LayoutIds.custom_dialog);
        // Taps outside the window do not cancel the dialog.
        setCanceledOnTouchOutside(false);
        View root = findViewById(ResourceIds.root);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The root width is the shorter screen side, e.g. 720 on a 720x1280 screen in either
        // orientation.
        int min = Math.min(display.getWidth(), display.getHeight());

        root.getLayoutParams().width = min;
        this.titleHeader = (LinearLayout) findViewById(ResourceIds.title_header);
        titleLine = (LinearLayout) findViewById(ResourceIds.title_line);
        delimiterAboveButton = (LinearLayout) findViewById(ResourceIds.delimiter_line_above_button);
        // The line above the buttons stays hidden until a button setter shows it.
        delimiterAboveButton.setVisibility(View.GONE);
        // The title header stays hidden until setTitle supplies a title.
        setHeaderVisibility(View.GONE);
        titleView = (TextView) findViewById(ResourceIds.title);
        customContainer = (FrameLayout) findViewById(ResourceIds.custom);

        this.positiveButton = (Button) findViewById(ResourceIds.button1);
        // All three buttons share one listener, which tells them apart by view id.
        this.positiveButton.setOnClickListener(buttonClickListener);
        positiveButton.setVisibility(View.GONE);
        this.negativeButton = (Button) findViewById(ResourceIds.button2);
        this.negativeButton.setOnClickListener(buttonClickListener);
        negativeButton.setVisibility(View.GONE);
        this.neutralButton = (Button) findViewById(ResourceIds.button3);
        this.neutralButton.setOnClickListener(buttonClickListener);
        neutralButton.setVisibility(View.GONE);
        this.separator2 = findViewById(ResourceIds.btn_seperator2);
        this.separator3 = findViewById(ResourceIds.btn_seperator3);
    }

    private void setHeaderVisibility(int visibility) {
        this.titleHeader.setVisibility(visibility);
        this.titleLine.setVisibility(visibility);
    }

    /**
     * Loads the string and routes it through setMessage(CharSequence), so both overloads build the
     * same message view.
     */
    public void setMessage(int messageId) {
        Context context = getContext();
        Resources r = context.getResources();
        CharSequence message = r.getString(messageId);
        setMessage(message);
    }

    /**
     * Showing any button also shows the line above the buttons; unlike the other two button
     * setters, this one shows no separator.
     */
    public void setPositiveButton(int positiveMsgId, DialogInterface.OnClickListener listener) {
        positiveButton.setText(positiveMsgId);
        positiveButton.setVisibility(View.VISIBLE);
        delimiterAboveButton.setVisibility(View.VISIBLE);
        this.positiveListener = listener;
    }

    /**
     * 设置自定义view
     *
     * @param view
     */
    public void setCustomView(View view) {
        // The view fills the container's width and wraps its height.
        addCustomView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置自定义view
     *
     * @param view
     */
    public void addCustomView(View view, FrameLayout.LayoutParams params) {
        // Views are added, not replaced, so earlier custom views and any message view stay in the
        // frame too.
        customContainer.addView(view, params);
    }

    /**
     * The first call builds a ScrollView holding a white 20 sp TextView and adds it to the custom
     * container; later calls only replace the text, so there is at most one message view.
     */
    public void setMessage(CharSequence message) {
        if (messageView == null) {
            ScrollView scrollView = new ScrollView(getContext());
            scrollView.setLayoutParams(new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                    android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
            messageView = new TextView(getContext());
            messageView.setTextColor(Color.WHITE);
            messageView.setTextSize(20);
            messageView.setPadding(20, 32, 10, 32);

            scrollView.addView(messageView);
            customContainer.addView(scrollView);
        }
        messageView.setText(message);
    }

    /**
     * Overrides the visibility the button setters give the line above the buttons; a later button
     * setter shows it again.
     */
    public void hideDelimiterLine(boolean hide) {
        findViewById(ResourceIds.delimiter_line_above_button).setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void setPositiveButtonTextColor(int color) {
        positiveButton.setTextColor(color);
    }

    /**
     * Also shows separator2 beside this button.
     */
    public void setNegativeButton(int negativeMsgId, DialogInterface.OnClickListener listener) {
        separator2.setVisibility(View.VISIBLE);
        negativeButton.setText(negativeMsgId);
        negativeButton.setVisibility(View.VISIBLE);
        delimiterAboveButton.setVisibility(View.VISIBLE);
        this.negativeListener = listener;
    }

    /**
     * 设置自定义布局
     *
     * @param layoutId
     */
    public void setCustomLayout(int layoutId) {
        // Inflates straight into the custom container, adding to whatever it already holds.
        getLayoutInflater().inflate(layoutId, customContainer);
    }

    public void setNeutralButton(int neutralMsgId, DialogInterface.OnClickListener listener) {
        separator3.setVisibility(View.VISIBLE);
        neutralButton.setText(neutralMsgId);
        neutralButton.setVisibility(View.VISIBLE);
        delimiterAboveButton.setVisibility(View.VISIBLE);
        this.neutralListener = listener;
    }

    /**
     * Adds nothing; all setup already happened in the constructor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Unlike the CharSequence overload, this shows the header without checking the text.
     */
    @Override
    public void setTitle(int titleId) {
        setHeaderVisibility(View.VISIBLE);
        this.titleView.setText(titleId);
    }


    /**
     * An empty or null title is ignored and leaves the header as it was.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            setHeaderVisibility(View.VISIBLE);
            this.titleView.setText(title);
        }
    }

    /**
     * Read directly by CustomDialogButtonListener in the same package; a null entry makes its
     * button's tap do nothing.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    DialogInterface.OnClickListener neutralListener;
    /**
     * Created during field initialization, which runs before the constructor body, so it already
     * exists when initViews attaches it.
     */
    private View.OnClickListener buttonClickListener = new CustomDialogButtonListener(this);
    private LinearLayout titleHeader;
    private LinearLayout titleLine;
    private LinearLayout delimiterAboveButton;
    /**
     * Null until the first setMessage call builds it.
     */
    private TextView messageView;
    private Button positiveButton;
    private Button neutralButton;
    private Button negativeButton;
    /**
     * Holds the message scroll view and any custom views or layouts.
     */
    private FrameLayout customContainer;
    private TextView titleView;
}
