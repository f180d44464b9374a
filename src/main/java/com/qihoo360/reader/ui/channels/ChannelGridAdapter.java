/*
 * Feeds a grid of channel tiles. getView binds each recycled item's title, text colour, delete
 * button and icon, and loadChannelImage fills the icon either from the image cache or by starting
 * a load. The icon's tag tracks its state: getView resets it to "DEFAULT", and loadChannelImage
 * acts only on that value, moving it to the cache key while a load is pending or to "LOADED".
 * loadVisibleImages repeats the image step for the rows now on screen, so tiles skipped while
 * imageLoadPaused is set can be filled later.
 */
package com.qihoo360.reader.ui.channels;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.ColorIds;
import com.qihoo360.reader.DrawableIds;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ReaderApplication;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.image.ImageLoader;
import com.qihoo360.reader.model.BookSource;
import com.qihoo360.reader.channel.article.ArticleChannel;
import com.qihoo360.reader.util.LogUtils;

import java.util.List;

public class ChannelGridAdapter extends BaseAdapter {
	private Context context;
	private List channels;

	private boolean flinging;
	private boolean imageLoadPaused;
	private List selectedKeys;

	/**
	 * Builds the cache key from cover plus an image version parsed from description. A non-numeric
	 * description is logged and treated as version 0, which leaves the key as the bare cover;
	 * description "2" gives cover + "&image_version:2". A cache hit is shown at once. On a miss, a
	 * load that ImageLoader accepts registers the view under that key, and a refused load marks
	 * the tile "LOADED".
	 */
	private void loadChannelImage(ChannelViewHolder vh, int position) {
		// load image if need
		if ((vh.icon.getTag() != null)
				&& (("DEFAULT").equals(vh.icon.getTag()))) {
			BookSource sy = (BookSource) channels.get(position);
			int imageVersion = 0;
			if (!TextUtils.isEmpty(sy.description)) {
				try {
					imageVersion = Integer.parseInt(sy.description);
				} catch (Exception e) {
					LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
				}
			}

			String imgKey = sy.cover;
			if (imageVersion > 0) {
				imgKey += ("&image_version:" + imageVersion);
			}
			Bitmap bmp = ImageLoader.getInstance(context).getCachedBitmap(imgKey);
			if (bmp == null) {
				if (ImageLoader.getInstance(context).load(context,sy, vh.icon)) {
					vh.icon.setTag(imgKey);
					ImageLoader.getInstance(context).put(imgKey, vh.icon);
				} else {
					vh.icon.setTag("LOADED");
				}
			} else {
				vh.icon.setImageBitmap(bmp);
				vh.icon.setTag("LOADED");
			}
		}
	}

	private RandomBackground imageFormatter;

	public ChannelGridAdapter(Context context, List allChannels,
			List selectedKeys) {
		imageFormatter = new RandomBackground(DrawableIds.rd_article_list_default_img);
		this.context = context;
		this.channels = allChannels;
		this.selectedKeys = selectedKeys;
	}

	public int getCount() {
		return channels.size();
	}

	public Object getItem(int position) {
		return channels.get(position);
	}

	/**
	 * Extra bottom space that getView gives to the last tile only.
	 */
	private int bottomPadding = 0;

	public List getChannels() {
		return channels;
	}

	public void setFlinging(boolean flinging) {
		this.flinging = flinging;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ChannelViewHolder holder = null;
		// A new item keeps its holder in the view tag and a recycled one reuses it, so every field
		// set below must be reset on each call.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(Layout.rd_reader_gird_item,null);

			ImageView icon = (ImageView) view
					.findViewById(ResourceIds.home_button);
			icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			view.findViewById(ResourceIds.rss_home_delete_btn).setTag(channels.get(position));
			holder = new ChannelViewHolder(this);
			holder.icon = icon;
			holder.title = (TextView) view
					.findViewById(ResourceIds.rss_home_textview);
			holder.deleteButton = view.findViewById(ResourceIds.rss_home_delete_btn);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ChannelViewHolder) view.getTag();
		}

		// Padding is cleared first because a recycled view that was last in the grid would
		// otherwise keep the bottom space.
		view.setPadding(0, 0, 0, 0);
		if (position == getCount() - 1) {
			view.setPadding(0, 0, 0, bottomPadding);
		}

		holder.icon.setImageBitmap(null);
		holder.icon.setTag("DEFAULT");
		imageFormatter.setRandomBackground(holder.icon);

		if (!imageLoadPaused) {
			loadChannelImage(holder, position);
		}

		if (AppPrefs.isNightMode()) {
			holder.title.setTextColor(ReaderApplication.getInstance()
					.getResources().getColor(ColorIds.rd_night_text));
		} else {
			holder.title.setTextColor(ReaderApplication.getInstance()
					.getResources().getColor(ColorIds.rd_black));
		}
		// Entries are cast to ArticleChannel here and to BookSource in loadChannelImage, so each
		// entry must be both.
		holder.title.setText(((ArticleChannel) channels.get(position)).title);

		holder.deleteButton.setVisibility(View.INVISIBLE);
		// The delete button shows only for channels whose key is in selectedKeys, and the other
		// tiles take no space for it.
		if (selectedKeys.contains(((ArticleChannel) channels.get(position)).key)) {
			holder.deleteButton.setVisibility(View.VISIBLE);
		} else {
			holder.deleteButton.setVisibility(View.GONE);
		}
		holder.title.setVisibility(View.VISIBLE);
		return view;
	}

	public void loadVisibleImages(AbsListView list) {
		int firstVisibleIndex = list.getFirstVisiblePosition();
		int n = list.getChildCount();
		// Child i of the list is adapter position firstVisibleIndex + i, and children without a
		// holder are skipped.
		for (int i = 0; i < n; i++) {
			View childView = list.getChildAt(i);
			ChannelViewHolder vh = (ChannelViewHolder) childView.getTag();
			if (vh != null) {
				loadChannelImage(vh, firstVisibleIndex + i);
			}
		}
	}
}
