/*
 * Background task that downloads a user's list of favorite records from a server and passes it to
 * a subclass on the UI thread. doInBackground hands its first argument, an auth cookie string, to
 * doFetch, which calls fetchFavorites. That method builds a URL from a server host kept in the
 * default shared preferences and the reordered cookie, posts it (through a proxy when one is
 * returned) and parses the JSON reply into BookmarkRecord objects. doFetch turns every failure
 * into null, and onPostExecute passes the list or null to the subclass's showResult.
 */
package com.qihoo360.browser.bookmark;

import android.content.Context;
import android.preference.PreferenceManager;
import android.os.AsyncTask;

import com.qihoo.appstore.core.DebugLog;
import com.qihoo360.browser.privatebrowser.wap.WapNetWorker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class FavHistoryTask
  extends AsyncTask
{
  private Context context;
  
  public FavHistoryTask(Context context)
  {
    this.context = context;
  }
  
  // swaps the two lines of the cookie string, each ended by CRLF
  public static String buildRequestBody(String cookie)
  {
    // A cookie with fewer than two lines makes lines[1] throw ArrayIndexOutOfBoundsException,
    // which fetchFavorites does not catch and doFetch turns into null. Example: "a\nb" gives
    // "b\r\na\r\n".
    String[] lines = cookie.split("\n");
    return String.format("%s\r\n%s\r\n", new Object[] { lines[1], lines[0] });
  }
  
  public static String readEntity(HttpEntity entity) throws IOException
  {
    byte[] buffer = new byte[1024];
    InputStream input = entity.getContent();
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    for (;;)
    {
      int read = input.read(buffer, 0, buffer.length);
      if (read == -1) {
        break;
      }
      output.write(buffer, 0, read);
    }
    return new String(output.toByteArray());
  }
  
  private ArrayList fetchFavorites(String cookie)
  {
    HttpPost post = null;
    HttpEntity entity = null;
    // The host comes from the favorites_server_addr preference, falling back to a built-in
    // default; the reordered cookie is URL-encoded with the platform default encoding and sent as
    // the t query parameter.
    String url = String.format("http://%s/ufav/favop.php?filetype=2&pid=PRODUCT_ID&op=getfav&cf=9&t=%s", new Object[] { PreferenceManager.getDefaultSharedPreferences(this.context).getString("favorites_server_addr", "favorites.example"), URLEncoder.encode(buildRequestBody(cookie)) });
    try
    {
      DefaultHttpClient client = new DefaultHttpClient();
      // The request goes through the proxy host the network helper returns for this context, and
      // goes direct when it returns null.
      HttpHost proxy = WapNetWorker.getProxyHost(this.context);
      if (proxy != null) {
        client.getParams().setParameter("http.route.default-proxy", proxy);
      }
      post = new HttpPost(url);
      HttpResponse response = client.execute(post);
      // Any status other than 200 is logged and returns null without reading the body.
      if (response.getStatusLine().getStatusCode() != 200)
      {
        DebugLog.error("AsyncGetFavHistory", "http code=" + response.getStatusLine().getStatusCode());
        return null;
      }
      entity = response.getEntity();
      String body = readEntity(entity);
      DebugLog.debug("AsyncGetFavHistory", "returnResult=" + body);
      JSONObject json = new JSONObject(body);
      // Only a reply with errno equal to 0 and an errmsg object holding a fav array produces a
      // list. A missing or nonzero errno, or no fav key, falls through to null, while an empty fav
      // array gives an empty list.
      if ((json.has("errno")) && (json.getInt("errno") == 0))
      {
        JSONObject message = json.getJSONObject("errmsg");
        if (message.has("fav"))
        {
          JSONArray favorites = message.getJSONArray("fav");
          ArrayList list = new ArrayList();
          for (int i = 0; i < favorites.length(); i++)
          {
            JSONObject favorite = favorites.getJSONObject(i);
            BookmarkRecord record = new BookmarkRecord();
            // Each field is copied only when present and not JSON null, so absent fields keep the
            // record's defaults; server keys map onto record fields as they stand, e.g. qid into
            // url and src into iconUrl.
            if ((favorite.has("id")) && (!favorite.isNull("id"))) {
              record.name = favorite.getString("id");
            }
            if ((favorite.has("qid")) && (!favorite.isNull("qid"))) {
              record.url = favorite.getString("qid");
            }
            if ((favorite.has("uploadtime")) && (!favorite.isNull("uploadtime"))) {
              // uploadtime arrives as a string; a non-numeric value throws NumberFormatException,
              // which none of the catches below handle, so doFetch's catch returns null for the
              // whole list.
              record.addTime = Long.parseLong(favorite.getString("uploadtime"));
            }
            if ((favorite.has("src")) && (!favorite.isNull("src"))) {
              record.iconUrl = favorite.getString("src");
            }
            if ((favorite.has("md5")) && (!favorite.isNull("md5"))) {
              record.tags = favorite.getString("md5");
            }
            if ((favorite.has("ip")) && (!favorite.isNull("ip"))) {
              record.path = favorite.getString("ip");
            }
            if ((favorite.has("cnt")) && (!favorite.isNull("cnt"))) {
              record.remark = favorite.getString("cnt");
            } else {
              record.remark = "--";
            }
            list.add(record);
          }
          return list;
        }
      }
      return null;
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
      return null;
    }
    catch (ClientProtocolException e)
    {
      e.printStackTrace();
      return null;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return null;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      return null;
    }
    finally
    {
      // Runs on success and on every exception, draining the response entity and aborting the post
      // whether or not parsing succeeded.
      if (entity != null) {
        try
        {
          entity.consumeContent();
        }
        catch (IOException ignored)
        {
        }
      }
      if (post != null) {
        post.abort();
      }
    }
  }

  protected ArrayList doFetch(String... cookies)
  {
    try
    {
      // Only the first cookie is used. No cookie, or a null array, gives null, and any exception
      // thrown below, including runtime ones, is printed and turned into null.
      if ((cookies != null) && (cookies.length > 0))
      {
        ArrayList list = fetchFavorites(cookies[0]);
        return list;
      }
      return null;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  protected abstract void showResult(ArrayList list);

  @Override
  protected Object doInBackground(Object[] params)
  {
    return doFetch((String) params[0]);
  }

  @Override
  protected void onPostExecute(Object result)
  {
    showResult((ArrayList) result);
  }
}
