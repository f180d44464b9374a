/*
 * Backs the subscribe list, with one row per channel showing a cover, a title and a subscribe mark
 * that appears only for channels not yet subscribed. getView sets each cover to a default tagged
 * DEFAULT. bindImage then replaces it from the image cache or the loader, either in getView once
 * deferral is off or in refreshVisibleImages when scrolling stops. Single subscriptions go through
 * subscribe, and subscribeAll runs one SubscribeAllTask at a time. Both add keys to subscribedIds,
 * which must be set before any row is drawn.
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

import com.qihoo360.reader.Dimen;
import com.qihoo360.reader.DrawableIds;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo.StringResourceIds;
import com.qihoo360.reader.image.ImageLoader;
import com.qihoo360.reader.model.BookSource;
import com.qihoo360.reader.channel.article.ArticleChannel;
import com.qihoo360.reader.channel.article.Channel;
import com.qihoo360.reader.ui.ImageUtils;
import com.qihoo360.reader.util.CompatAsyncTask;
import com.qihoo360.reader.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SubscribeAdapter extends BaseAdapter {

    /**
     * The constructor replaces this list. Items are cast to BookSource in getView and bindImage,
     * and to ArticleChannel in isAllSubscribed.
     */
    List channels = new ArrayList<>();
    /**
     * Keys of subscribed channels. It stays null until setSubscribedIds, yet getView, subscribe
     * and isAllSubscribed use it directly.
     */
    List subscribedIds;
    OnSubscribeListener listener;
    Context context;

    private final int padding;
    /**
     * While this is true, getView leaves the default cover in place.
     */
    private boolean imageLoadDeferred = true;

    /**
     * The running subscribe-all task, or null. SubscribeAllTask clears it when it finishes or is
     * cancelled, so a new call can start another task.
     */
    CompatAsyncTask loadTask = null;
    private View.OnClickListener clickListener = new SubscribeClickListener(this);

    public SubscribeAdapter(Context context, List channels) {
        this.channels = channels;
        this.context = context;
        this.padding = (int) context.getResources().getDimension(Dimen.rd_main_padding_bottom);
    }

    private void bindImage(SubscribeViewHolder holder, int position) {
        // Only rows still showing the default cover load an image. Rows tagged with a cache key or
        // LOADED are skipped, so the same image is not fetched twice.
        if (holder.image.getTag() != null && "DEFAULT".equals(holder.image.getTag())) {
            BookSource channel = (BookSource) channels.get(position);
            int version = 0;
            // When the description parses as an integer, it is used as the image version. Text
            // that fails to parse is logged and leaves the version at 0.
            if (!TextUtils.isEmpty(channel.description)) { // Version
                try {
                    version = Integer.parseInt(channel.description);
                } catch (Exception e) {
                    LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
                }
            }
            String key = channel.cover;
            // For example, cover c with description 3 gives the key c&image_version:3, while
            // version 0 keeps the bare cover as the key.
            if (version > 0) {
                key += "&image_version:" + version;
            }
            Bitmap b = ImageLoader.getInstance(context).getCachedBitmap(key);
            if (b == null) {
                // If the loader accepts the request, the view is tagged with the key and
                // registered with the loader under it. If the loader refuses, the row is marked
                // LOADED so it is not tried again.
                if (ImageLoader.getInstance(context).load(context,
                        channel, holder.image)) {
                    holder.image.setTag(key);
                    ImageLoader.getInstance(context).put(key, holder.image);
                } else {
                    holder.image.setTag("LOADED");
                }
            } else {
                holder.image.setImageBitmap(b);
                holder.image.setTag("LOADED");
            }
        }
    }

    boolean subscribe(BookSource channel) {
        boolean success = false;
        // When no more subscriptions are allowed, a notice toast is shown and false is returned,
        // leaving subscribedIds unchanged.
        if (!Channel.canSubscribe(context.getContentResolver())) {
            ImageUtils.showToast(StringResourceIds.rd_add_notice);
        } else {
            channel.subscribe(context.getContentResolver());
            ImageUtils.showToast(StringResourceIds.rd_subscribe_channel_succeed);
            subscribedIds.add(channel.channelKey);
            success = true;
        }
        return success;
    }

    final void notifyParent() {
        if (context instanceof SubscribedActivity) {
            ((SubscribedActivity)context).updateAddAllButton();
        }
    }
    
    public List getChannels() {
        return channels;
    }

    /**
     * Child i of the list shows adapter position first-visible plus i. For example, first visible
     * 10 with three children binds rows 10, 11 and 12.
     */
    public void refreshVisibleImages(AbsListView list) {
        int start = list.getFirstVisiblePosition();
        int count = list.getChildCount();
        for (int i = 0; i < count; i++) {
            SubscribeViewHolder holder = (SubscribeViewHolder)list.getChildAt(i).getTag();
            if (holder != null) {
                bindImage(holder, start + i);
            }
        }
    }

    public void setListener(OnSubscribeListener listener) {
        this.listener = listener;
    }

    public void setSubscribedIds(List subscribedIds) {
        this.subscribedIds = subscribedIds;
    }

    public void setImageLoadDeferred(boolean imageLoadDeferred) {
        this.imageLoadDeferred = imageLoadDeferred;
    }

    public void subscribeAll() {
        if (loadTask == null) {
            loadTask = new SubscribeAllTask(this);
            loadTask.execute(new Integer[0]);
        }
    }

    public void setChannels(List channels) {
        this.channels = channels;
    }

    public void cancelLoad() {
        // cancel(true) lets the task's loop stop at its next isCancelled check.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    boolean isAllSubscribed() {
        // Returns true for an empty list. The cast requires the items here to be ArticleChannel.
        for (ArticleChannel channel : (List<ArticleChannel>)channels) {
            if (!subscribedIds.contains(channel.key)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubscribeViewHolder holder;
        if (convertView == null) {
            View layout = LayoutInflater.from(context).inflate(Layout.rd_add_reader_list_item, null);
            ImageView image = (ImageView)layout.findViewById(ResourceIds.home_button);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder = new SubscribeViewHolder(this);
            holder.image = image;
            holder.title = (TextView)layout.findViewById(ResourceIds.rss_home_textview);
            holder.mark = (ImageView)layout.findViewById(ResourceIds.mark_subscribed);
            layout.setTag(holder);
            convertView = layout;
        } else {
            holder = (SubscribeViewHolder) convertView.getTag();
        }
        // Each bind resets the cover to the default and tags it DEFAULT, so a recycled row never
        // keeps the previous channel's image.
        holder.image.setImageBitmap(ImageUtils.getDefaultImage(context)); 
        holder.image.setTag("DEFAULT");
        if (!imageLoadDeferred) {
            bindImage(holder, position);
        }
        BookSource channel = (BookSource) channels.get(position);
        holder.title.setText(channel.url);
        // A subscribed channel gets no mark image and no click handler. Others carry the channel
        // as the mark's tag, which SubscribeClickListener reads.
        if (subscribedIds.contains(channel.channelKey)) {
            holder.mark.setImageBitmap(null);
            holder.mark.setOnClickListener(null);
        } else {
            holder.mark.setImageResource(DrawableIds.rd_subscribe_btn);
            holder.mark.setTag(channel);
            holder.mark.setOnClickListener(clickListener);
        }
        return convertView;
    }

}
