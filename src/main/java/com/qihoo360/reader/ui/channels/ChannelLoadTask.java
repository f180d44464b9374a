/*
 * Loads the subscribe screen's data off the main thread, then wires it into the views.
 * doInBackground fills the activity's categories and subscribed keys and builds a SubscribeAdapter
 * for the first category. onPostExecute, on the main thread, attaches the pane and list adapters
 * and the listeners, so it depends on the fields the background step set.
 */
package com.qihoo360.reader.ui.channels;

import android.os.AsyncTask;

import com.qihoo360.reader.model.BookmarkGroup;
import com.qihoo360.reader.model.Section;
import com.qihoo360.reader.channel.article.Channel;
import com.qihoo360.reader.channel.article.ChannelManager;

import java.util.ArrayList;

class ChannelLoadTask extends AsyncTask<Void, Void, Void> {

    final SubscribedActivity activity;

    ChannelLoadTask(SubscribedActivity activity) {
        this.activity = activity;
    }

    protected Void loadChannels(Void... ids) {

        Section channels = ChannelManager.getSection();
        activity.categories = new ArrayList<BookmarkGroup>(channels.getItems());

        // A trailing group with only a name set follows the real categories, so the left pane
        // shows one more entry than the section holds.
        BookmarkGroup category = new BookmarkGroup();
        category.name = "返回";
        activity.categories.add(category);

        activity.subscribedChannels = (ArrayList)Channel.getSubscribedKeys(activity.getContentResolver());
        activity.adapter = new SubscribeAdapter(activity,
                activity.loadChannelsOf(((BookmarkGroup) activity.categories.get(0)).getId()));

        return null;
    }

    protected void applyChannels(Void arg0) {
        LeftPaneAdapter panAdapter = new LeftPaneAdapter(activity.categories, activity);
        activity.leftPane.setLeftPanAdapter(panAdapter);
        // Turning deferral off here lets getView bind cover images for rows from now on.
        activity.adapter.setImageLoadDeferred(false);
        activity.adapter.setSubscribedIds(activity.subscribedChannels);
        activity.listView.setAdapter(activity.adapter);
        activity.listView.setOnItemClickListener(activity.itemClickListener);
        activity.updateAddAllButton();
        activity.adapter.setListener(activity.subscribeListener);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadChannels(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        applyChannels(result);
    }
}
