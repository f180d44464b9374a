/*
 * Runs a report cycle off the main thread by recording the report time and then rescheduling.
 * Because the time was just written, scheduleReport queues the next report about 24 hours later.
 */
package com.qihoo360.browser.report;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

class ConfigReportTask extends AsyncTask<Void, Void, Void> {

    final OperationConfig owner;

    ConfigReportTask(OperationConfig owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... params) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(owner.context);
        sp.edit().putLong("operation_last_report_time", System.currentTimeMillis()).commit();
        owner.scheduleReport();
        return null;
    }

}
