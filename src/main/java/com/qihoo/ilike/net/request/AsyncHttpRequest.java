/*
 * Runs a request runner on an AsyncTask background thread and folds every outcome into a
 * RequestResult status. On the main thread it then calls onSuccess with the parsed data or onError
 * with the status. A cancelled request gets neither callback.
 */
package com.qihoo.ilike.net.request;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

public abstract class AsyncHttpRequest extends AsyncTask<Void, Void, RequestResult> {

	public abstract RequestTask createTask();

	protected RequestResult runInBackground(Void... params) {
		Log.i("AbstractAsyncHttpRequest", "doInBackground");
		RequestResult result = new RequestResult();
		try {
			result.data = createRunner().execute();
		} catch (IOException e) {
			result.status = ErrorType.NetworkException;
		} catch (RequestException e) {
			result.status = e.getStatus();
		} catch (Exception e) {
			result.status = ErrorType.UnknowException;
		}
		// This check comes after the run, so a cancel replaces any success or error status that
		// was set meanwhile and suppresses the callback.
		if (isCancelled()) {
			result.status = ErrorType.UserCancelled;
		}
		return result;
	}

	protected void dispatchResult(RequestResult result) {
		Log.i("AbstractAsyncHttpRequest", "onPostExecute");
		super.onPostExecute(result);
		switch (result.status) {
		// 成功
		case RequestSuccess:
			onSuccess(result.data);
			break;
		// 取消
		case UserCancelled:
			break;
		// 失败
		default:
			onError(result.status);
			break;
		}
	}

	public abstract void onError(ErrorType status);

	public abstract void onSuccess(Object data);

	public abstract RequestRunner createRunner();

	public void cancelRequest() {
		// cancel(true) interrupts the background thread. Releasing the cached runner then shuts
		// down the HTTP client's connections.
		cancel(true);
		if(createRunner() != null){
			createRunner().release();
		}
	}

	@Override
	protected RequestResult doInBackground(Void... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(RequestResult result) {
		dispatchResult(result);
	}
}
