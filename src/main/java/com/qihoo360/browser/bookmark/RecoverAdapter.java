/*
 * List adapter for the left pane's backup-history view, where a user browses online bookmark
 * backups and restores one. bindList puts a header with a back button into the given layout, wires
 * the list's click handlers and starts LoadHistoryTask with the auth cookie behind a progress
 * dialog; that task later fills items and sets this adapter on the list. Clicking a row opens
 * either a detail dialog or a restore confirmation, whose positive button runs restoreBackup and
 * so RestoreTask. Both tasks reach the package-private fields directly and dismiss the shared
 * progress dialog.
 */
package com.qihoo360.browser.bookmark;

import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.padbrowser7.R;
import com.qihoo.view.CustomDialog;
import com.qihoo360.browser.activity.LeftPaneActivity;

import java.util.ArrayList;

public class RecoverAdapter extends BaseAdapter implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	final LeftPaneActivity activity;
	/**
	 * Filled only by LoadHistoryTask, which replaces its contents; each element is a
	 * BookmarkRecord.
	 */
	ArrayList items = new ArrayList();
	ListView listView;
	CustomDialog progressDialog;

	public RecoverAdapter(LeftPaneActivity activity) {
		this.activity = activity;
		this.progressDialog = new CustomDialog(activity);
		this.progressDialog.hideDelimiterLine(false);
		this.progressDialog.setCustomLayout(R.layout.progress_bar_content);
	}

	private void loadBackupList() {
		progressDialog.setTitle("加载历史备份记录...");
		progressDialog.show();
		// The list is not bound to this adapter until the task finishes with a non-empty result.
		new LoadHistoryTask(this, activity).execute(LoginManager.getInstance()
				.getAuthCookie());
	}

	private final void addHeader(LinearLayout linearlayout) {
		// Clearing first keeps repeated bindList calls from stacking headers.
		linearlayout.removeAllViews();
		View header = LayoutInflater.from(activity).inflate(R.layout.left_pane_netbookmark_header, null);
		android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutparams.gravity = Gravity.CENTER_VERTICAL;
		// The sync_imme view is made INVISIBLE rather than GONE, so it keeps its layout space.
		header.findViewById(R.id.sync_imme)
				.setVisibility(View.INVISIBLE);
		header.findViewById(R.id.back_online).setOnClickListener(this);
		linearlayout.addView(header, layoutparams);
	}

	public void bindList(ListView listview, LinearLayout linearlayout) {
		addHeader(linearlayout);
		listView = listview;
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		activity.setOnlineFavoriteText("历史备份");
		loadBackupList();
	}

	public void restoreBackup(BookmarkRecord record) {
		StatsManager.getInstance().add(StatCodes.restoreHistoryBackupCount, 1);
		progressDialog.setTitle("正在恢复...");
		progressDialog.show();
		new RestoreTask(this, activity, LoginManager.getInstance().getAuthCookie()).execute(new BookmarkRecord[] {
				record });
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Ids are plain positions, so they do not stay with a record when items change.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		View itemView;
		if (view == null)
			itemView = LayoutInflater.from(activity).inflate(
					R.layout.recover_item, null);
		else
			itemView = view;
		ImageView icon = (ImageView) itemView.findViewById(R.id.recover_icon);
		TextView timeView = (TextView) itemView.findViewById(R.id.recover_time);
		TextView countView = (TextView) itemView.findViewById(R.id.recover_counts);
		BookmarkRecord record = (BookmarkRecord) getItem(i);
		// the icon shows which client uploaded the backup
		if ("0".equals(record.iconUrl)
				|| "1".equals(record.iconUrl)) {
			icon.setImageResource(R.drawable.backup_type_se);
		} else if ("2".equals(record.iconUrl)) {
			icon.setImageResource(R.drawable.backup_type_jisu);
		} else if ("3".equals(record.iconUrl)) {
			icon.setImageResource(R.drawable.backup_type_pad);
		} else if ("5".equals(record.iconUrl)) {
			icon.setImageResource(R.drawable.backup_type_phone);
		} else {
			icon.setImageResource(R.drawable.left_pane_ic_fav);
		}
		// addTime holds seconds and is scaled to milliseconds: an uploadtime of 1000 becomes
		// 1000000 ms.
		timeView.setText(DateFormat.format("yyyy-MM-dd kk:mm",
				1000L * record.addTime));
		// remark is "--" when the server sent no count.
		countView.setText(String.format("%s条", record.remark));
		// The tag carries the record to onItemClick.
		itemView.setTag(record);
		return itemView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_online:
			activity.showOnlineBookmarks();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		int headerCount = listView.getHeaderViewsCount();
		// Positions before the list's header rows are ignored.
		if (i >= headerCount) {
			BookmarkRecord record = (BookmarkRecord) view.getTag();
			// The first row after the headers opens a detail dialog; every later row asks for
			// confirmation before a restore.
			if (i == headerCount) {
				DismissListener dismissListener = new DismissListener(this);
				com.qihoo360.browser.util.DialogFactory.createBookmarkDetailDialog(activity, record, dismissListener).show();
			} else {
				DialogInterface.OnClickListener confirmListener = new RestoreConfirmListener(
						this, record);
				com.qihoo360.browser.util.DialogFactory.createRestoreBookmarkDialog(activity, record, confirmListener).show();
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView adapterview, View view, int i,
			long l) {
		// Returning false leaves long clicks unconsumed.
		return false;
	}
}
