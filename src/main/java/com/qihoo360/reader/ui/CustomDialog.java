/*
 * Builds a dialog from a shared layout whose root width is set to the shorter screen side, with a
 * title view, a frame for custom content or a message, and three buttons that start hidden. All
 * buttons share one DialogButtonListener, which reads positiveListener and negativeListener back
 * from this dialog at click time. setupViews runs in the constructor, so the setters work as soon
 * as the object exists. dismiss is guarded so that closing over a finishing activity, or a failed
 * dismiss, is only logged.
 */
package com.qihoo360.reader.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.Style;
import com.qihoo360.reader.util.LogUtils;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // Every setter below dereferences fields that setupViews assigns, so this call must stay
        // in the constructor.
        setupViews();
    }

    /**
     * Showing the button and storing the listener are both needed; DialogButtonListener looks up
     * positiveListener when the click happens, so a null listener makes the click do nothing.
     */
    public void setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        positiveButton.setText(resId);
        positiveButton.setVisibility(View.VISIBLE);
        positiveListener = listener;
    }

    public void setCustomView(View view) {
        this.addCustomView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Views are added next to whatever the frame already holds, so a custom view and a message
     * created by setMessage stack together.
     */
    public void addCustomView(View view, FrameLayout.LayoutParams params) {
        contentLayout.addView(view, params);
    }

    /**
     * The message TextView is created and added only on the first call; later calls only change
     * its text, so no duplicate views pile up.
     */
    public void setMessage(CharSequence message) {
        if (messageView == null) {
            messageView = new TextView(getContext());
            messageView.setTextColor(Color.WHITE);
            messageView.setTextSize(20);
            messageView.setPadding(20, 40, 10, 40);
            this.contentLayout.addView(messageView);
        }

        messageView.setText(message);
    }

    public void setMessage(int resId) {
        setMessage(getContext().getResources().getString(resId));
    }

    // The delimiter is always hidden, whatever the argument.
    public void setDelimiterVisible(boolean visible) {
        View view = findViewById(ResourceIds.delimiter_line_above_button);
        view.setVisibility(View.GONE);
    }
    
    /**
     * Protected so a subclass can assign its own TextView, which setMessage then reuses instead of
     * creating one.
     */
    protected TextView messageView;

    public void setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        negativeButton.setText(resId);
        negativeButton.setVisibility(View.VISIBLE);
        negativeListener = listener;
    }

    /**
     * The theme is set on the context before setContentView so that the layout is inflated with
     * it.
     */
    private final void setupViews() {
        Context context = getContext();
        context.setTheme(Style.dialog_theme);

        setContentView(Layout.rd_common_custom_dialog);

        View rootView = findViewById(ResourceIds.root);

        // Width of the dialog is the shorter side of the screen
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // For a 480x800 display, bound is 480 in both portrait and landscape, so the dialog width
        // does not follow rotation.
        int bound = Math.min(display.getWidth(), display.getHeight());
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        lp.width = bound;

        titleView = (TextView) findViewById(ResourceIds.title);

        contentLayout = (FrameLayout) findViewById(ResourceIds.custom);
        
        // Only the positive and negative buttons have setters; the neutral button is wired to the
        // listener but nothing here makes it visible.
        positiveButton = (Button) findViewById(ResourceIds.button1);
        positiveButton.setOnClickListener(buttonClickListener);
        positiveButton.setVisibility(View.GONE);
        negativeButton = (Button) findViewById(ResourceIds.button2);
        negativeButton.setOnClickListener(buttonClickListener);
        negativeButton.setVisibility(View.GONE);
        neutralButton = (Button) findViewById(ResourceIds.button3);
        neutralButton.setOnClickListener(buttonClickListener);
        neutralButton.setVisibility(View.GONE);
    }

    /**
     * Returns false for any context that is not an Activity, such as an application context.
     */
    public static boolean isActivityFinishing(Context context) {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    @Override
    public void dismiss() {
        if (isActivityFinishing(getContext())) {
            LogUtils.error("CustomDialog", "[Silent Exception] Activity ["
                    + getContext().getClass().getName()
                    + "]finished. No need to Dismiss progress dialog ");
        } else {
            // Dismissing only while showing avoids a redundant call; any RuntimeException from the
            // framework is logged instead of reaching the caller.
            if (isShowing()) {
                try {
                    super.dismiss();
                } catch (RuntimeException e) {
                    LogUtils.error("CustomDialog",
                            "[Silent Exception] Dismiss progress dialog failed. ", e);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title goes into the layout's own title view, not the window title that Dialog would
        // normally set.
        titleView.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    private TextView titleView;

    private Button positiveButton;

    private Button negativeButton;

    private Button neutralButton;

    private FrameLayout contentLayout;

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * setupViews attaches it to the buttons.
     */
    private View.OnClickListener buttonClickListener = new DialogButtonListener(this);

    /**
     * Package-private so DialogButtonListener can read them; each stays null until its setter is
     * called.
     */
    DialogInterface.OnClickListener positiveListener, negativeListener;

}
