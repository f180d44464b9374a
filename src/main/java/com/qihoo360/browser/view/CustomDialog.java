package com.qihoo360.browser.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;

/**
 * The Class CustomDialog.
 */
public class CustomDialog extends Dialog {

    /** The button click listener. */
    private View.OnClickListener buttonClickListener = new CustomDialogClickListener(this);

    /** The negative button. */
    private Button negativeButton;

    /** The negative listener. */
    DialogInterface.OnClickListener negativeListener;

    /** The neutral button. */
    private Button neutralButton;

    /** The positive button. */
    private Button positiveButton;

    /** The positive listener. */
    DialogInterface.OnClickListener positiveListener;

    /** The custom container. */
    private FrameLayout customContainer;

    /** The title view. */
    private TextView titleView;

    /**
     * Instantiates a new custom dialog.
     *
     * @param context the context
     */
    public CustomDialog(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inits the views.
     */
    private final void initViews() {
        // The theme is set on the context before setContentView so the inflated layout picks it
        // up.
        getContext().setTheme(R.style.dialog_theme);
        setContentView(R.layout.custom_dialog);
        final View rootView = findViewById(R.id.root);

        // set root view
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Only the shorter display side is used as dialog width, so 1280×800 gives 800 in either
        // orientation.
        int width = display.getWidth();
        int height = display.getHeight();
        int min = Math.min(width, height);
        // Changes the existing LayoutParams in place before first layout; the root must already
        // have params from the inflated layout.
        rootView.getLayoutParams().width = min;

        // set title
        titleView = (TextView) findViewById(R.id.title);
        customContainer = (FrameLayout) findViewById(R.id.custom);

        // set buttons
        positiveButton = (Button) findViewById(R.id.button1);
        positiveButton.setOnClickListener(buttonClickListener);
        // All buttons start hidden; the setters reveal them. The separator is shown whichever
        // buttons appear.
        positiveButton.setVisibility(View.GONE);
        findViewById(R.id.btn_seperator2).setVisibility(View.VISIBLE);

        negativeButton = (Button) findViewById(R.id.button2);
        negativeButton.setOnClickListener(buttonClickListener);
        negativeButton.setVisibility(View.GONE);

        neutralButton = (Button) findViewById(R.id.button3);
        // Has the click listener, but CustomDialogClickListener acts only on button1 and button2,
        // so clicks here do nothing.
        neutralButton.setOnClickListener(buttonClickListener);
        neutralButton.setVisibility(View.GONE);
    }

    /**
     * Sets the custom layout.
     *
     * @param layoutRes the new custom layout
     */
    public void setCustomLayout(int layoutRes) {
        // Inflates into customContainer and attaches; calling again appends another child rather
        // than replacing.
        getLayoutInflater().inflate(layoutRes, customContainer);
    }

    /**
     * Sets the negative button.
     *
     * @param textId the text id
     * @param listener the listener
     */
    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        // A null listener still shows the button. Clicks never dismiss the dialog by themselves;
        // the listener must call dismiss().
        negativeButton.setText(textId);
        negativeButton.setVisibility(View.VISIBLE);
        negativeListener = listener;
    }

    /**
     * Sets the positive button.
     *
     * @param textId the text id
     * @param listener the listener
     */
    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        positiveButton.setText(textId);
        positiveButton.setVisibility(View.VISIBLE);
        positiveListener = listener;
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#setTitle(int)
     */
    @Override
    public void setTitle(int titleId) {
        // Titles go to the layout's own TextView; super is not called, so the window title is
        // unchanged.
        titleView.setText(titleId);
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#setTitle(java.lang.CharSequence)
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
