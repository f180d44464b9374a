/*
 * An AsyncTask that sends one usage report. params[0] selects the kind; download and init reports
 * also need data in params[1]. The matching builder forms a query string from ServerUrls.getImei
 * and getVersionName, encodes it in Base64 and appends it to the stat URL, and a GET sends it on a
 * background thread. An init report whose response has errno 0 turns off the init-stat preference
 * through AppUtils.disableInitStat. Every exception is caught and only logged in debug builds.
 */
package com.qihoo.appstore.core;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.qihoo.appstore.http.HttpHelper;

public class StatTask extends AsyncTask<String, Void, Void>
{
  public static String TAG = "StatManager";
  public static String TYPE_USER = "userstat";
  public static String TYPE_DOWNLOAD = "downloadstat";
  public static String TYPE_INIT = "initstat";
  private Context context = null;

  public StatTask(Context context)
  {
    this.context = context;
  }

  private String makeInitStatParam(String paramString)
  {
    String str = "Action=aboxreg";
    str = str + "&Imei=" + ServerUrls.getImei();
    str = str + "&UiVersion=100";
    str = str + "&MyVersion=" + ServerUrls.getVersionName();
    str = str + "&Channel=100121";
    DebugLog.debug(TAG, "MakeStatParaofInitKind url=" + str);
    // Base64 flag 2 (NO_WRAP) keeps the encoded value on one line, so it can follow the URL
    // directly.
    return Base64.encodeToString(str.getBytes(), 2);
  }

  private String makeDownloadStatParam(String paramString)
  {
    String str = "Action=abox";
    str = str + "&Imei=" + ServerUrls.getImei();
    str = str + "&UiVersion=100";
    str = str + "&MyVersion=" + ServerUrls.getVersionName();
    str = str + "&Channel=100121";
    // The trimmed data sits between "%" and ",1", so " pkg " becomes "&Data=%pkg,1".
    str = str + "&Data=%" + (paramString != null ? paramString.trim() : paramString) + ",1";
    DebugLog.debug(TAG, "MakeStatParaofDownloadKind url:" + str);
    return Base64.encodeToString(str.getBytes(), 2);
  }

  private String makeUserStatParam()
  {
    String str = "Action=abox";
    str = str + "&Imei=" + ServerUrls.getImei();
    str = str + "&UiVersion=100";
    str = str + "&MyVersion=" + ServerUrls.getVersionName();
    str = str + "&Channel=100121";
    DebugLog.debug(TAG, "MakeStatParaofUserKind url:" + str);
    return Base64.encodeToString(str.getBytes(), 2);
  }

  @Override
  protected Void doInBackground(String... params)
  {
    try
    {
      String type = params[0];
      String statParam;
      // Types are matched with ==, so callers must pass one of the TYPE_ fields themselves. An
      // equal string from elsewhere falls through to the final else and sends nothing.
      if (type == TYPE_USER)
      {
        statParam = makeUserStatParam();
      }
      else if (type == TYPE_DOWNLOAD)
      {
        // A missing params[1] throws here, and the exception is caught below, so nothing is sent.
        String data = params[1];
        if (data != null)
          statParam = makeDownloadStatParam(data);
        else
          statParam = null;
      }
      else if (type == TYPE_INIT)
      {
        String data = params[1];
        if (data != null)
          statParam = makeInitStatParam(data);
        else
          statParam = null;
      }
      else
      {
        statParam = null;
      }
      if (statParam != null)
      {
        String url = ServerUrls.getStatUrl() + statParam;
        // The init stat only needs to be reported once successfully
        if ((AppUtils.isResponseOk(HttpHelper.httpGet(this.context, url))) && (type == TYPE_INIT))
          AppUtils.disableInitStat(this.context);
      }
    }
    catch (Exception localException)
    {
      // Network and argument failures only produce a debug log. The task always returns null.
      DebugLog.debug("stat", "stat manager" + localException.getMessage());
    }
    return null;
  }

  /**
   * This and the following two lifecycle overrides only delegate to AsyncTask and add no behavior.
   */
  protected void onCancelled()
  {
    super.onCancelled();
  }

  protected void onPostExecute(Void paramVoid)
  {
    super.onPostExecute(paramVoid);
  }

  protected void onPreExecute()
  {
    super.onPreExecute();
  }
}
