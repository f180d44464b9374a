/*
 * Share screen for composing a post. onCreate reads the text, picture path and URL extras and
 * binds the views, then initContent fills the editor and starts background requests. Each request
 * goes through a new client and reports back to the callback classes, which update this activity's
 * package-visible fields directly. The URL is shortened first and its share count fetched next;
 * the loading dialog is dismissed at the end of that chain or when a send ends. A static flag
 * records that the fixed account is followed, so later instances in the same process skip the
 * check.
 */
package com.qihoo.weibo.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class ShareBlogActivity extends Activity implements View.OnClickListener {

	/**
	 * Package-visible so the watcher and callback classes can update these views directly.
	 */
	Button sendButton;
	TextView textLimitView;
	private TextView shareCountView;
	private ImageView imageView;
	private ViewGroup imageContainer;

	/**
	 * Shared by the send, short-URL and share-count callbacks, each of which dismisses it when it
	 * finishes.
	 */
	com.qihoo.view.LoadingDialog loadingDialog;

	/**
	 * Hidden at start; the follow check shows it if the account is not yet followed, and a
	 * successful follow hides it again.
	 */
	CheckBox followCheckBox;

	EditText contentEdit;

	private Button accountButton;

	private Button closeButton;

	private String content;
	private String picUri;
	private String contentUrl;

	/**
	 * Account uid used for both the follow check and the follow request.
	 */
	static final String FOLLOW_UID = "2341349264";

	/**
	 * Static, so it outlives a single instance of this activity; the follow callbacks set it to
	 * true and nothing here resets it.
	 */
	static boolean alreadyFollowing = false;

	/**
	 * Starts at 0, so the counter shows zero until the share-count request returns a positive
	 * value.
	 */
	private int shareCount = 0;

	/**
	 * Must run after onCreate has bound the views, since every step here uses them.
	 */
	private void initContent() {
		loadingDialog = new com.qihoo.view.LoadingDialog(this);

		// Added before setText, so the counter is computed for the initial content as well.
		addTextWatcher();

		updateShareCount(shareCount);

		StringBuffer buffer = new StringBuffer();
		// A missing content extra becomes an empty editor instead of a null text.
		buffer.append(content == null ? "" : content);

		contentEdit.setText(buffer.toString());
		// Puts the cursor at the end of the preset text.
		contentEdit.setSelection(buffer.length());

		// Over-long text is kept with a warning; onClick later refuses to send it.
		if (buffer.length() > 140) {
			Toast.makeText(this, com.qihoo.StringResourceIds.length_limit,
					Toast.LENGTH_SHORT).show();
		}

		if (!TextUtils.isEmpty(contentUrl)) {
			shortenUrl(contentUrl);
		}

		// Runs only if the checkbox is checked and an earlier instance has not already found the
		// follow.
		if (followCheckBox.isChecked() && !alreadyFollowing) {
			checkFollowing(FOLLOW_UID);
		}

		// The thumbnail area stays hidden unless the file exists and a 64x64 thumbnail can be made
		// from it.
		imageContainer.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(picUri)) {
			File picfile = new File(picUri);
			if (picfile.exists()) {
				Bitmap thumbnail = com.qihoo.util.ImageUtils.getThumbnail(picfile, 64, 64);

				if (thumbnail != null) {
					imageView.setImageBitmap(thumbnail);
					imageContainer.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Colors the number inside the formatted text, assuming it starts at index 2; e.g. count 37
	 * gives countText "37" and colors characters 2 to 4, end exclusive.
	 */
	void updateShareCount(int count) {
		final String format = getResources().getString(
				com.qihoo.StringResourceIds.share_count);
		final String countText = String.valueOf(count);
		final SpannableString shareCountText = new SpannableString(String.format(format, count));
		shareCountText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8300")), 2,
				2 + countText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		shareCountView.setText(shareCountText);
	}

	private void sendText(String content) {
		new com.qihoo.weibo.WeiboClient().updateStatusAsync(this, content, new SendCallback(this));
	}

	/**
	 * Detects socket failures from the exception's text, ignoring case. On a match it also shows
	 * the network toast, so callers must not toast again; a null exception returns false.
	 */
	boolean isSocketError(Exception e) {
		if (e != null) {
			String errInfo = e.toString();
			if (errInfo != null) {
				if (errInfo.toLowerCase().contains("socketexception")) {
					Toast.makeText(this, com.qihoo.StringResourceIds.network_invalid,
							Toast.LENGTH_SHORT).show();
					return true;
				}
			}
		}
		return false;
	}

	private void addTextWatcher() {
		contentEdit.addTextChangedListener(new ContentWatcher(this));
	}

	private void sendWithPic(String content) {
		new com.qihoo.weibo.WeiboClient().uploadPicAsync(this, picUri,
				content, new SendWithPicCallback(this));
	}

	/**
	 * A picture path whose file no longer exists falls back to a text-only post. Each branch
	 * records one stat count for the kind of share actually sent.
	 */
	private void send() {
		String content = contentEdit.getText().toString();
		if (TextUtils.isEmpty(picUri)) {
			sendText(content);
			com.qihoo.hip.StatsManager.getInstance().add(com.qihoo.hip.StatCodes.weiboPlainTextShare,
					1);
		} else {
			if (new File(picUri).exists()) {
				sendWithPic(content);
				com.qihoo.hip.StatsManager.getInstance().add(com.qihoo.hip.StatCodes.weiboImageTextShare,
						1);
			} else {
				sendText(content);
				com.qihoo.hip.StatsManager.getInstance().add(com.qihoo.hip.StatCodes.weiboPlainTextShare,
						1);
			}
		}
	}

	private void shortenUrl(String url) {
		new com.qihoo.weibo.WeiboClient().shortenUrlAsync(this, url, new ShortUrlCallback(this));
	}

	/**
	 * Package-visible so ShortUrlCallback can continue the chain with the shortened URL.
	 */
	final void fetchShareCount(String url) {
		new com.qihoo.weibo.WeiboClient()
				.getShareCountsAsync(this, url, new ShareCountCallback(this));
	}

	private void checkFollowing(String uid) {
		new com.qihoo.weibo.WeiboClient().checkFollowingAsync(this, uid, new FollowCheckCallback(this));
	}

	private void followUser(String uid) {
		new com.qihoo.weibo.WeiboClient().addFriendAsync(this, uid, new FollowCallback(this));
	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		if (id == com.qihoo.ResourceIds.btnSend) {
			String content = contentEdit.getText().toString();
			// Same 140 limit as the counter; over it, nothing is sent and the loading dialog is
			// not shown.
			if (content != null && content.length() > 140) {
				Toast.makeText(this, com.qihoo.StringResourceIds.length_limit,
						Toast.LENGTH_SHORT).show();
			} else {
				loadingDialog.setMessage(getResources().getString(
						com.qihoo.StringResourceIds.sending));
				loadingDialog.show();
				// Follows only if the user could see and tick the box; the follow request is
				// started alongside the send, not awaited.
				if (followCheckBox.getVisibility() == View.VISIBLE && followCheckBox.isChecked()) {
					followUser(FOLLOW_UID);
				}
				send();
			}
		} else if (id == com.qihoo.ResourceIds.btnAccount) {
			// Dialog id 0 is the logout confirmation built in onCreateDialog.
			showDialog(0);
		} else if (id == com.qihoo.ResourceIds.btnClose) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(com.qihoo.LayoutIds.share_blog_view);
		findViewById(com.qihoo.ResourceIds.root).setBackgroundDrawable(
				new BitmapDrawable(com.qihoo.util.ImageUtils.getBackgroundBitmap()));
		com.qihoo.util.ImageUtils.setupWindow(this);

		final Intent intent = getIntent();
		// All three extras may be absent; initContent treats null or empty values as not given.
		picUri = intent.getStringExtra("weibo.pic.uri");
		content = intent.getStringExtra("weibo.content");
		contentUrl = intent.getStringExtra("weibo.content.url");

		shareCountView = ((TextView) findViewById(com.qihoo.ResourceIds.btn_sharecount));
		textLimitView = ((TextView) findViewById(com.qihoo.ResourceIds.tv_text_limit));
		contentEdit = ((EditText) findViewById(com.qihoo.ResourceIds.etEdit));
		accountButton = ((Button) findViewById(com.qihoo.ResourceIds.btnAccount));
		closeButton = ((Button) findViewById(com.qihoo.ResourceIds.btnClose));
		sendButton = ((Button) findViewById(com.qihoo.ResourceIds.btnSend));
		imageView = (ImageView) findViewById(com.qihoo.ResourceIds.ivImageView);
		imageContainer = (ViewGroup) findViewById(com.qihoo.ResourceIds.rlTotal);
		followCheckBox = (CheckBox) findViewById(com.qihoo.ResourceIds.checkBox1);

		// Hidden until the follow check finds the account not yet followed.
		followCheckBox.setVisibility(View.INVISIBLE);

		sendButton.setOnClickListener(this);
		accountButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		// Runs last, so every view field above is set before it is used.
		initContent();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		final Dialog dialog;
		switch (id) {
		case 0:
			final com.qihoo.view.CustomDialog logoutDialog = new com.qihoo.view.CustomDialog(
					this);
			logoutDialog.setTitle(com.qihoo.StringResourceIds.share_exit_account_title);
			logoutDialog.setMessage(com.qihoo.StringResourceIds.share_exit_account_message);
			logoutDialog.setPositiveButton(com.qihoo.StringResourceIds.ok, new LogoutClickListener(this));
			logoutDialog.setNegativeButton(com.qihoo.StringResourceIds.cancel, new CancelClickListener(this));
			dialog = logoutDialog;
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
}
