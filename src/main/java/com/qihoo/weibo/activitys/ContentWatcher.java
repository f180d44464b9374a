/*
 * Keeps the share screen's remaining-character counter in step with the edit box as the text
 * changes, and turns sending back on once the text fits.
 */
package com.qihoo.weibo.activitys;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class ContentWatcher implements TextWatcher {
	final ShareBlogActivity activity;

	ContentWatcher(ShareBlogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {

		// Reads the whole edit text, not the changed range, so the count stays right after pastes
		// and deletions.
		int count = activity.contentEdit.getText().toString().length();
		// At or under 140 the counter is white and send is re-enabled; over 140 it turns red and
		// shows a negative remainder, e.g. 150 characters gives -10/140. Send is not disabled in
		// this method.
		if (count <= 140) {
			count = 140 - count;
			activity.textLimitView.setTextColor(Color.WHITE);
			if (!activity.sendButton.isEnabled()) {
				activity.sendButton.setEnabled(true);
			}
		} else {
			count = 140 - count;
			activity.textLimitView.setTextColor(Color.RED);
		}
		StringBuilder builder = new StringBuilder();
		builder.append(String.valueOf(count));
		builder.append("/140");
		activity.textLimitView.setText(builder.toString());
	}

	@Override
	public void afterTextChanged(Editable paramEditable) {
	}

	@Override
	public void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

}
