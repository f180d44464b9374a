/*
 * Lets an AsyncTask subclass run synchronously: executeInline calls onPreExecute, doInBackground
 * and onPostExecute in order on the current thread and returns the result.
 */
package com.qihoo360.reader.util;

import android.os.AsyncTask;

public abstract class CompatAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    /**
     * Separate from AsyncTask's own status, so executeInline does not change what getStatus
     * reports.
     */
    private volatile Status status = Status.PENDING;

    public Object executeInline(Object... arg0) {
        status = Status.RUNNING;
        onPreExecute();

        Result result = doInBackground((Params[]) arg0);
        onPostExecute(result);

        status = Status.FINISHED;
        return result;
    }
}
