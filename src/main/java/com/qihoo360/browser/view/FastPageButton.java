/*
 * Column of two text buttons that page the current tab's web frame up or down on a tap. A long
 * press is handed to FastPageButtonHandler as a message carrying the frame. The static flags
 * mirror the fast_page_setting preferences: loadSettings fills them, and saveSetting writes one
 * key and refreshes the button's visibility. longPressing goes up on a long press and drops on the
 * next ACTION_UP that reaches this layout.
 */
package com.qihoo360.browser.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.util.BrowserUtils;

public class FastPageButton extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    public static boolean isFastPageEnabled = false;
    public static boolean isVoiceKeyEnabled = false;

    BrowserActivity activity;


    boolean longPressing = false;

    Handler handler = new FastPageButtonHandler(this);

    public FastPageButton(BrowserActivity activity) {
        this(activity, null);
    }

    public FastPageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a BrowserActivity, otherwise this cast throws.
        this.activity = (BrowserActivity) context;
        setOrientation(VERTICAL);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = 30;
        TextView fastPgUpBtn = new TextView(context, null, 0, R.style.shadowTextWhite);
        // The ids 10001 and 10000 are the values onClick switches on and onLongClick sends as the
        // message code.
        fastPgUpBtn.setId(10001);
        fastPgUpBtn.setBackgroundResource(R.drawable.fast_page_up);
        fastPgUpBtn.setText(R.string.fast_page_up);
        addView(fastPgUpBtn, lp);

        lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = 30;
        TextView fastPgDownBtn = new TextView(context, null, 0, R.style.shadowTextWhite);
        fastPgDownBtn.setBackgroundResource(R.drawable.fast_page_down);
        fastPgDownBtn.setText(R.string.fast_page_down);
        fastPgDownBtn.setId(10000);
        addView(fastPgDownBtn, lp);

        fastPgUpBtn.setOnClickListener(this);
        fastPgUpBtn.setOnLongClickListener(this);
        fastPgDownBtn.setOnClickListener(this);
        fastPgDownBtn.setOnLongClickListener(this);
    }

    /**
     * Both flags default to false when the file or a key is absent.
     */
    public static void loadSettings(Context context) {
        SharedPreferences pref = context.getSharedPreferences("fast_page_setting", Context.MODE_PRIVATE);
        isFastPageEnabled = pref.getBoolean("fast_page_btn", false);
        isVoiceKeyEnabled = pref.getBoolean("fast_page_voice_key", false);
    }

    /**
     * Writes the key synchronously. It then applies the current value of isFastPageEnabled, which
     * this method does not read back from the written key, but only when the current tab shows a
     * non-blank page. Any exception on the way, such as a context that is not a BrowserActivity,
     * sends bus message 9003 instead.
     */
    public static void saveSetting(Context context, String key, boolean value) {
        SharedPreferences pref = context.getSharedPreferences("fast_page_setting", Context.MODE_PRIVATE);
        pref.edit().putBoolean(key, value).commit();
        try {
            WebFrame webFrame = ((BrowserActivity) context).getTabList().getCurrentTab().getWebFrame();
            if (webFrame != null
                    && !BrowserUtils.isBlankUrl(webFrame.getCurrentUrl())) {
                ((BrowserActivity) context).setFastPageButtonVisible(isFastPageEnabled);
            }
        } catch (Exception e) {
            MessageBus.getInstance().send(9003);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The flag is cleared before the event is passed on to the children.
        if (longPressing && ev.getAction() == MotionEvent.ACTION_UP) {
            longPressing = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        WebFrame frame = activity.getTabList().getCurrentTab().getWebFrame();
        if (frame != null) {
            switch (v.getId()) {
                case 10001: // page up button
                    frame.pageUp(false);
                    StatsManager.getInstance().add(StatCodes.clickScrollUpButton, 1);
                    break;
                case 10000: // page down button
                    frame.pageDown(false);
                    StatsManager.getInstance().add(StatCodes.clickScrollDownButton, 1);
                    break;
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        WebFrame frame = activity.getTabList().getCurrentTab().getWebFrame();
        if (frame != null) {
            longPressing = true;
            // The button id travels as msg.what and the frame as msg.obj.
            Message.obtain(handler, v.getId(), frame).sendToTarget();
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    public void setLongPressing(boolean value) {
        longPressing = value;
    }

}
