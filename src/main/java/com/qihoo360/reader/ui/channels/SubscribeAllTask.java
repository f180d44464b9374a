/*
 * Subscribes every channel of the adapter on a background thread and stops early if cancelled.
 * Completion shows a toast and cancellation does not; both then run finishTask on the main thread.
 */
package com.qihoo360.reader.ui.channels;

import java.util.List;

import com.qihoo.StringResourceIds;
import com.qihoo360.reader.channel.article.ArticleChannel;
import com.qihoo360.reader.ui.ImageUtils;
import com.qihoo360.reader.util.CompatAsyncTask;

class SubscribeAllTask extends CompatAsyncTask<Integer, Integer, Integer> {

    final SubscribeAdapter adapter;

    SubscribeAllTask(SubscribeAdapter adapter) {
        this.adapter = adapter;
    }

    protected Integer subscribeAll(Integer... args) {
        // Each channel is subscribed and its key added to subscribedIds in turn, so after a cancel
        // the channels already handled stay subscribed.
        for (ArticleChannel channel : (List<ArticleChannel>)adapter.channels) {
            // The check runs before each channel, so a cancel stops between subscriptions, not in
            // the middle of one.
            if (isCancelled()) {
                break;
            }
            channel.subscribe(adapter.context.getContentResolver());
            adapter.subscribedIds.add(channel.key);
        }
        // The result is always null, and the completion steps ignore it.
        return null;
    }

    protected void onSubscribeAllDone(Integer result) {
        super.onPostExecute(result);
        ImageUtils.showToast(StringResourceIds.rd_add_reader_add_all_complete);
        finishTask();
    }

    protected void onSubscribeAllCancelled(Integer result) {
        super.onCancelled(result);
        finishTask();
    }

    /**
     * Shared end step: refreshes the button and rows, closes the dialog, and clears loadTask so
     * the next subscribeAll builds a new task. The context must be a SubscribedActivity for the
     * cast.
     */
    private void finishTask() {
        adapter.notifyParent();
        adapter.notifyDataSetChanged();
        ((SubscribedActivity)adapter.context).confirmDialog.dismiss();
        adapter.loadTask = null;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        return subscribeAll(params);
    }

    @Override
    protected void onCancelled(Integer result) {
        onSubscribeAllCancelled(result);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onSubscribeAllDone(result);
    }
}
