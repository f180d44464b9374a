/*
 * Header that shows the account state as a title, a subtitle and an avatar, switched between a
 * logged-in and a logged-out look by updateLoginState. Construction inflates the layout, registers
 * a LoginStateCallback with the LoginManager singleton and starts in the logged-out look;
 * removeLoginListener undoes the registration. Clicks branch on loggedIn: a logout dialog when
 * signed in, otherwise LoginActivity is launched. Avatar refreshes round the bitmap's corners,
 * send a message to handler and start an AvatarLoadTask.
 */
package com.qihoo360.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.log.Logger;
import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.activity.LoginActivity;
import com.qihoo360.browser.bookmark.BitmapCache;
import com.qihoo360.browser.bookmark.LoginListener;
import com.qihoo360.browser.bookmark.LoginManager;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.util.DialogFactory;
import com.qihoo360.browser.util.PerfLogger;

import java.util.Date;

public class LoginView extends LinearLayout implements View.OnClickListener {
    static final String TAG = LoginView.class.getSimpleName();

    Context context;
    ImageView avatarView;
    Bitmap avatarBitmap = null;

    private int avatarSize;
    private TextView titleView;
    private TextView subtitleView;
    private LoginListener accountListener;

    public LoginView(Context context) {
        this(context, null);
    }

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.login_view, this, true);
        initViews();
    }

    /**
     * Set only by updateLoginState and read by onClick to choose between the logout dialog and the
     * login screen.
     */
    private boolean loggedIn = false;

    /**
     * When logged in, the title prefers the nickname, then the login id, then an empty string, and
     * the subtitle shows the last sync time. When logged out, fixed strings and the default avatar
     * are shown and avatarBitmap is dropped.
     */
    final void updateLoginState(boolean isLogin) {
         this.loggedIn = isLogin;
        if (isLogin) {
            String loginId = LoginManager.getInstance().getLatestUserName();
            String nickname = LoginManager.getInstance().getNickName();

            if (!TextUtils.isEmpty(nickname)) {
                titleView.setText(nickname);
            } else if (!TextUtils.isEmpty(loginId)) {
                titleView.setText(loginId);
            } else {
                titleView.setText("");
            }
            titleView.setTextSize(17);
            updateLastSyncTime();
        } else {
            titleView.setText(R.string.left_pane_favorite);
            titleView.setTextSize(22);
            subtitleView.setText(R.string.click_photo_login_or_register);
            subtitleView.setTextSize(14);
            avatarView.setImageResource(R.drawable.left_pane_ic_avatar_default);
            avatarBitmap = null;
        }
    }

    private void initViews() {
        setBackgroundResource(R.drawable.left_pane_bg_header);
        setGravity(Gravity.CENTER);
        titleView = (TextView) findViewById(R.id.top_tv);
        subtitleView = (TextView) findViewById(R.id.bottom_tv);
        avatarView = (ImageView) findViewById(R.id.avatar);
        // The avatar view is sized to the default avatar drawable's intrinsic width in both
        // directions, so loaded avatars fill the same square.
        avatarSize = getResources().getDrawable(R.drawable.left_pane_ic_avatar_default)
                .getIntrinsicWidth();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) avatarView.getLayoutParams();
        lp.width = avatarSize;
        lp.height = avatarSize;
        avatarView.setLayoutParams(lp);

        // account listener
        accountListener = new LoginStateCallback(this);
        LoginManager.getInstance().addLoginListener(accountListener);
        // The view starts in the logged-out look; only a later call, such as one from the
        // registered listener, switches it.
        updateLoginState(false);
        setOnClickListener(this);
    }

    ///////////////////////////////////////////////////////////////////////////

    boolean ready = true;

    final Handler handler = new LoginViewHandler(this);

    /**
     * Corner radius 10. avatarBitmap is replaced before message 1 goes to the handler, and the
     * avatar load task starts after that.
     */
    public void refreshAvatar() {
        avatarBitmap =
                BitmapCache.roundCorners(LoginManager.getInstance().getAvatar(), 10);
        handler.sendEmptyMessage(1);
        startAvatarLoad();
    }

    /** Pairs with addLoginListener in initViews, so the singleton drops the view with its screen. */
    public void removeLoginListener() {
        LoginManager.getInstance().removeLoginListener(accountListener);
    }

    public void startAvatarLoad() {
        new AvatarLoadTask(this).execute();
    }
    
    public void showLogoutDialog(){
        DialogFactory.createExitOnlineBookmarkDialog(context, dialogClickListener).show();
    }

    private DialogInterface.OnClickListener dialogClickListener = new LoginDialogClickListener(this);

    /**
     * A missing date or the epoch (new Date(0)) counts as never synced and leaves the subtitle
     * empty. Otherwise the label and a relative time from BrowserUtils are joined with a space.
     */
    public void updateLastSyncTime() {
        Logger.debug(TAG, "updateLastSyncTime");
        Date lastLoginDate = LoginManager.getInstance().getLastLoginDate();
        if (lastLoginDate == null || lastLoginDate.equals(new Date(0))) {
            subtitleView.setText("");
        } else {
            String txt =
                    context.getString(R.string.left_pane_last_sync_time) + " "
                            + BrowserUtils.formatRelativeTime(lastLoginDate, context);
            subtitleView.setText(txt);
        }
        subtitleView.setTextSize(17);
    }

    @Override
    public void onClick(View v) {
        // The stat is counted when the logout dialog is shown, not when the user confirms it.
        if (loggedIn) {
            showLogoutDialog();
            StatsManager.getInstance().add(StatCodes.exitNetFavoritesFolder, 1);
        } else {
            // The context is cast to Activity to start LoginActivity, so this view must be created
            // with an activity context.
            PerfLogger.info("perfmark", "Favorite-Begin");
            ((Activity) context).startActivity(new Intent(context, LoginActivity.class));
        }
    }

}
