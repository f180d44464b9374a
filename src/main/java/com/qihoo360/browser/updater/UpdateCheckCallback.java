/*
 * Handles the outcome of a manual version check started by UpdateManager.requestVersionCheck. It
 * closes the progress dialog, then either shows a timeout toast or re-reads the update JSON that
 * saveUpdateInfo stored. That JSON is turned into an up-to-date toast or a need-update state
 * broadcast.
 */
package com.qihoo360.browser.updater;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo360.browser.report.ConfigCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateCheckCallback implements ConfigCallback {
    final UpdateManager owner;
    final Context context;

    UpdateCheckCallback(UpdateManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResult(int code) {
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
        // Codes -1 and -2 show the same timeout toast; every other code is treated as a finished
        // fetch.
        if (code == -1) {
            Toast.makeText(context, "服务器请求超时, 请稍后再试", Toast.LENGTH_SHORT).show();
        } else if (code == -2) {
            Toast.makeText(context, "服务器请求超时, 请稍后再试", Toast.LENGTH_SHORT).show();
        } else {
            SharedPreferences preferences = owner.context.getSharedPreferences("Android360BrowserUpdaterSettings",
                    Context.MODE_PRIVATE);
            String jsonString = preferences.
                    getString("UPDATE_JSON_DATA_STRING", null);
            boolean isSuccess = false;
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    JSONObject obj = new JSONObject(jsonString);
                    // Re-running checkFromJson on the stored copy refreshes updateInfo before the
                    // versions are compared. It may also schedule the force-notify task.
                    boolean b = owner.checkFromJson(obj);
                    if (b) {
                        isSuccess = true;
                        if (owner.updateInfo.getRemoteVersionCode() <= UpdaterSettings.getInstance().getVersionCode()) {
                            Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
                        } else {
                            if (owner.updateInfo.isForceUpdate()) {
                                owner.updateState(UpdaterState.CheckedNeedForceUpdate);
                            } else {
                                owner.updateState(UpdaterState.CheckedNeedUpdate);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A missing or unparsable stored JSON, or an update object that checkFromJson rejects,
            // also ends with the timeout toast.
            if (!isSuccess) {
                Toast.makeText(context, "服务器请求超时, 请稍后再试",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
