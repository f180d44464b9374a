/*
 * Routes a tap on a main-grid tile to its destination, chosen by the sourceKey of the ReadRecord
 * stored as the tile view's tag. Fixed keys open the collection callback, offline downloads,
 * random reading, subscription management or the collection screen; any other key opens that
 * channel. Taps are ignored while the adapter is in delete mode.
 */
package com.qihoo360.reader.ui.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo360.reader.model.ReadRecord;
import com.qihoo360.reader.ui.articles.ArticleChannelActivity;
import com.qihoo360.reader.ui.channels.ArticleCollectionActivity;
import com.qihoo360.reader.ui.channels.ShakeAgainActivity;
import com.qihoo360.reader.ui.channels.SubscribedActivity;
import com.qihoo360.reader.ui.imagechannel.ImageChannelActivity;
import com.qihoo360.reader.ui.offline.OfflineActivity;

class NineGridItemClickListener implements AdapterView.OnItemClickListener {
	final ReaderMainNineGridView gridView;

	NineGridItemClickListener(ReaderMainNineGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Set before the delete-mode check, so even ignored taps are flagged on the grid.
		gridView.itemClicked = true;
		// Every item view must carry a ReadRecord as its tag.
		ReadRecord record = (ReadRecord) view.getTag();

		if (gridView.gridAdapter.isDeleteMode()) {
			// If in deleting mode, do nothing in item click
			return;
		}

		if (record.sourceKey.equals("my_conllection")) {
			// This tile depends on the grid's navigation listener; without one the tap throws.
			if (null == gridView.navigationListener) {
				throw new IllegalAccessError(
						"navigation click listener is null");
			}

			gridView.navigationListener.onCollectionClick();

			// 数据统计
			StatsManager.getInstance().add(StatCodes.clickMyFavorites, 1);
		} else if (record.sourceKey.equals("offline_download")) {
			OfflineActivity.start(gridView.context, true);
		} else if (record.sourceKey.equals("random_read")) {
			Intent intent = new Intent(gridView.context, ShakeAgainActivity.class);

			// 数据统计
			StatsManager.getInstance().add(StatCodes.clickRandomPeek, 1);

			gridView.context.startActivity(intent);
		} else if (record.sourceKey.equals("add_subscribe")) {
			Intent intent = new Intent(gridView.context, SubscribedActivity.class);

			// 数据统计
			StatsManager.getInstance().add(StatCodes.clickAddSubscription, 1);

			gridView.context.startActivity(intent);

			// 结束删除模式
			gridView.gridAdapter.setDeleteMode(false);
		} else if (record.sourceKey.equals("my_collection")) {
			Intent intent = new Intent(gridView.context,
					ArticleCollectionActivity.class);
			gridView.context.startActivity(intent);
		} else {
			// A record with no source does nothing. Type 3 opens the image channel screen, any
			// other type the article screen, with the key passed as the "channel" extra.
			if (record.getSource() != null) {
				Intent intent;
				if (record.getSource().type == 3) {// 多图频道
					intent = new Intent(gridView.context, ImageChannelActivity.class);
				} else {// 文章频道
					intent = new Intent(gridView.context, ArticleChannelActivity.class);
				}
				// 数据统计
				StatsManager.getInstance().add(StatCodes.otherChannelClick, 1);
				intent.putExtra("channel", record.sourceKey);
				gridView.context.startActivity(intent);
			}
		}
	}
}
