/*
 * Downloads the channel category catalog in the background through ChannelCatalog, passing the
 * name c1.dat, and updates app preferences before handing the result code to a listener.
 * doInBackground delegates to downloadCategories, and onPostExecute passes the returned integer to
 * onCategoriesResult on completion.
 */
package com.qihoo360.reader.channel.article;

import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.UrlUtils;
import com.qihoo360.reader.listener.StateListener;
import com.qihoo360.reader.util.CompatAsyncTask;

final class DownloadCategoryTask extends CompatAsyncTask {

    final String url;
    final StateListener listener;

    DownloadCategoryTask(String url, StateListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {

        return downloadCategories((Void[]) params);
    }

    protected Integer downloadCategories(Void... params) {
        int code = ChannelCatalog.getInstance().download(UrlUtils
                .buildCategoryUrl(url), "c1.dat");

        // A fresh catalog (1) marks it loaded, stamps the time and resets the category state to 0.
        // An up-to-date answer (3) only stamps the time. A failure leaves the earlier time in
        // place.
        switch (code) {
            case 1:
                ChannelCatalog.loaded = true;
                AppPrefs.setCategoriesTime(System.currentTimeMillis());
                AppPrefs.setCategoryState(0);
                break;
            case 3:
                AppPrefs.setCategoriesTime(System.currentTimeMillis());
                break;
            default:
                break;
        }

        return code;
    }

    @Override
    protected void onPostExecute(Object result) {
        onCategoriesResult((Integer) result);
    }

    protected void onCategoriesResult(Integer result) {
        // Skipped when there is no listener or after cancellation. Codes 1, 2 and 3 map to updated,
        // failed and up to date. Other codes are dropped.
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
