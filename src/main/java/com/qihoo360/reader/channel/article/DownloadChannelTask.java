/*
 * Downloads the channel list in the background through ChannelManager, passing the name c5.dat,
 * and then reports the result code to an optional listener. doInBackground delegates to
 * downloadChannels, and onPostExecute forwards the returned integer to onChannelsResult. Codes 1
 * and 3 both refresh the stored channel timestamp, so a failed download leaves the previous time
 * as is.
 */
package com.qihoo360.reader.channel.article;

import android.content.ContentResolver;

import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.ReaderApplication;
import com.qihoo360.reader.UrlUtils;
import com.qihoo360.reader.listener.StateListener;
import com.qihoo360.reader.util.CompatAsyncTask;

final class DownloadChannelTask extends CompatAsyncTask {

    final String url;
    final StateListener listener;

    DownloadChannelTask(String url, StateListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return downloadChannels((Void[]) params);
    }

    protected Integer downloadChannels(Void... params) {
        int code = ChannelManager.getInstance().download(UrlUtils.buildChannelUrl(url),
                "c5.dat");
        switch (code) {
            // Only a fresh list (1) marks ChannelManager as loaded and runs Channel.refreshAll
            // with the application's ContentResolver. This work stays on the background thread, so
            // it finishes before onPostExecute notifies the listener.
            case 1:
                ChannelManager.loaded = true;
                AppPrefs.setChannelsTime(System.currentTimeMillis());
                ContentResolver resolver = ReaderApplication.getInstance().getContentResolver();
                Channel.refreshAll(resolver);
                break;
            case 3:
                AppPrefs.setChannelsTime(System.currentTimeMillis());
                break;
            default:
                break;
        }
        return code;
    }

    @Override
    protected void onPostExecute(Object result) {
        onChannelsResult((Integer) result);
    }

    protected void onChannelsResult(Integer result) {
        // Nothing is reported if there is no listener or the task was cancelled. Codes 1, 2 and 3
        // map to updated, failed and up to date, and any other code is ignored.
        if (listener != null && !isCancelled()) {
            switch (result) {
                case 1:
                    listener.onUpdated();
                    break;
                case 2:
                    listener.onUpdateFailed();
                    break;
                case 3:
                    listener.onUpToDate();
                    break;
                default:
                    break;
            }
        }
    }
}
