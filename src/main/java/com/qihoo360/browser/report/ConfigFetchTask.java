/*
 * Runs one configuration check off the main thread: it records the check time, applies the fetched
 * config and schedules the next check. The status (-2, -1, 1 or 2) is then handed to the optional
 * callback on the main thread.
 */
package com.qihoo360.browser.report;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

class ConfigFetchTask extends AsyncTask<Void, Void, Integer> {

    final OperationConfig owner;
    final ConfigCallback callback;

    ConfigFetchTask(OperationConfig owner, ConfigCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(owner.context);
        // Written before the request, so scheduleCheck below counts the next interval from this
        // check's start, whatever the result.
        sp.edit().putLong("operation_last_check_time", System.currentTimeMillis()).commit();

        //预定下次检查操作
        int status = owner.applyConfig();
        owner.scheduleCheck();
        return status;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onResult(result.intValue());
        }
    }

}
