/*
 * Lists the channels a reader can switch to, leaving out the one now shown. loadItems fills the
 * list from Channel.queryChannels, casts each entry to ReadRecord and drops the entry whose
 * sourceKey matches channelName. setChannel reruns this and redraws when the name changes. Each
 * row shows the record's title and an icon found in the ImageLoader cache by a key built from the
 * author field, or loaded on a cache miss.
 */
package com.qihoo360.reader.ui.channels;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.image.ImageLoader;
import com.qihoo360.reader.model.ReadRecord;
import com.qihoo360.reader.channel.article.Channel;

import java.util.List;

public class ChannelSwitcherAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds ReadRecord entries; replaced by a fresh query on every loadItems call.
     */
    private List items = null;

    private String channelName;

    public ChannelSwitcherAdapter(Context context, String channelName) {
        super();
        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.channelName = channelName;
        loadItems();
    }

    private void loadItems() {
        items = Channel.queryChannels(context.getContentResolver());
        // drop the current channel from the list
        int index = -1;
        // Only the first match is found, so if the query returns duplicate keys, later copies stay
        // in the list; a null channelName matches nothing and removes nothing.
        for (int i = 0; i < items.size(); i++) {
            ReadRecord rd = (ReadRecord) items.get(i);
            if (rd.sourceKey.equals(channelName)) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            // index is an int, so this calls remove(int) and removes by position, not by object.
            items.remove(index);
        }
    }

    /**
     * Rows with an empty author show their title and no image.
     */
    private void bindView(View view, int position) {
        ReadRecord rd = (ReadRecord) items.get(position);

        TextView textView = (TextView) view.findViewById(ResourceIds.rd_cell_text);
        textView.setText(rd.title);

        ImageView imgView = (ImageView) view.findViewById(ResourceIds.rd_cell_image);

        if (TextUtils.isEmpty(rd.author)) {
            // Clears any image left on a recycled row view before returning.
            imgView.setImageDrawable(null);
            return;
        }
        String image_path = rd.author;
        // The cache key gains a version suffix only for positive types: author "a" with type 2
        // gives "a&image_version:2", while type 0 leaves "a".
        if (rd.type > 0) {
            image_path += "&image_version:" + rd.type;
        }

        Bitmap bm = ImageLoader.getInstance(context).getCachedBitmap(image_path);
        if (bm == null) {
            // On a cache miss, ImageLoader starts loading the record's image into this view.
            ImageLoader.getInstance(context).display(context, rd, imgView);
        } else {
            imgView.setImageBitmap(bm);
        }
    }

    public void setChannel(String channelName) {
        // An adapter built with a null channel name never reloads here, and the same name is
        // ignored.
        if (this.channelName == null || this.channelName.equals(channelName)) {
            return;
        }

        this.channelName = channelName;
        loadItems();
        notifyDataSetChanged();//数据已更新，强制刷新。
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they change when loadItems removes a different entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(
                    Layout.rd_channel_switcher_cell, null);
        }

        bindView(convertView, position);

        return convertView;
    }

}
