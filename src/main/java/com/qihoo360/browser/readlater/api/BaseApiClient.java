/*
 * Talks to the read-later HTTP API. postRequest sends a parameter map as a UTF-8 form POST and
 * returns the parsed JSON body, with the API-RESULT response header copied in; the fetch methods
 * treat a header value of "1" as success. init must run first: it reads the user token, aligns the
 * local clock with the server's, and then obtains the auth string. authorize stores that string
 * and notifies the shared lock, which releases callers blocked waiting for auth.
 */
package com.qihoo360.browser.readlater.api;

import com.qihoo360.browser.bookmark.LoginManager;
import android.preference.PreferenceManager;
import com.qihoo360.browser.privatebrowser.AppSettings;
import com.qihoo360.browser.util.HostConfig;
import com.qihoo360.browser.util.Md5Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseApiClient {
    protected String auth;
    private String userToken;
    /**
     * Seconds to add to the local clock to get server time, kept as a running average over
     * syncCount successful syncs.
     */
    private long timeOffset;
    private int syncCount;
    /**
     * Monitor that request builders wait on until auth is set; authorize notifies it.
     */
    protected Integer lock = 0;

    public long getServerTime(){
        // Local epoch seconds plus the averaged offset, so fetchAuth signs with the server's time
        // rather than the device's.
        return System.currentTimeMillis() / 1000  + timeOffset;
    }
    
    protected JSONObject postRequest(Map<String, String> paraMap) {
        List<NameValuePair> postParaList = new ArrayList<NameValuePair>();
        // post参数
        for(Entry<String, String> entry : paraMap.entrySet()){
            // Pairs follow the map's iteration order, so callers passing a LinkedHashMap get the
            // form fields in insertion order.
            postParaList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        
        // The host is read from the default shared preferences on every call, so a changed
        // readlater_server_addr applies to the next request.
        HttpPost httppost = HostConfig.createPost(AppSettings.getContext(), "http://"
                + PreferenceManager.getDefaultSharedPreferences(AppSettings.getContext()).getString("readlater_server_addr", "cdata.browser.example") + "/api.php");
        
        try {
            httppost.setEntity(new UrlEncodedFormEntity(postParaList, HTTP.UTF_8));
            HttpResponse response = HostConfig.getHttpClient().execute(httppost);
            String strResult = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
            
            // A null or empty body yields an empty object instead of a parse error, so the header
            // can still be attached.
            JSONObject ret = (strResult!=null && strResult.length()!=0) ? new JSONObject(strResult) : new JSONObject();
            
            // Only the first API-RESULT header is kept; without one the key is absent, and
            // callers' getString throws, which they catch as failure.
            Header[] headers = response.getHeaders("API-RESULT");
            if(headers.length > 0) {
                ret.put("API-RESULT", headers[0].getValue());
            }
            
            return (ret);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after any of the listed exceptions; runtime exceptions are not caught here and
        // propagate to the caller.
        return (null);
    }
    
    public long fetchServerStamp(){
        Map<String, String> postParaList = new LinkedHashMap<String, String>();
        postParaList.put("a", "common");
        postParaList.put("m", "stamp");
        JSONObject ret = postRequest(postParaList);
        if(ret!=null){
            try {
                // A missing header, a value other than "1" or a missing stamp all fall through to
                // the 0 result.
                if("1".equals(ret.getString("API-RESULT"))){
                    return (ret.getLong("stamp"));
                }
            } catch (Exception e) {
            }
        }
        
        return (0L);
    }
    
    public void adjustTimeOffset(){
        long serverTime = fetchServerStamp();
        // A failed fetch returns 0 and leaves both the offset and the count untouched.
        if(serverTime != 0L) {
            // 与服务器的时间差按同步次数取平均
            long newOffset = timeOffset * syncCount + serverTime - System.currentTimeMillis() / 1000;
            // Example: an offset of 10 after one sync and a new sample of 12 give (10*1+12)/2 =
            // 11; long division truncates toward zero.
            timeOffset = newOffset / (syncCount + 1);
            
            syncCount ++;
        }
    }

    public String fetchAuth(){
        String stamp = String.valueOf(getServerTime());
        Map<String, String> postParaList = new LinkedHashMap<String, String>();
        postParaList.put("a", "common");
        postParaList.put("m", "auth");
        postParaList.put("stamp", stamp);
        // The stamp is the server time in seconds; for stamp "12345" the MD5 input is "12345",
        // then the token, then "1234".
        postParaList.put("sign", Md5Utils.md5(stamp + userToken + stamp.substring(0, stamp.length() - 1)));
        postParaList.put("qt", userToken);
        JSONObject ret = postRequest(postParaList);
        if(ret!=null){
            try {
                if("1".equals(ret.getString("API-RESULT"))){
                    return (ret.getString("auth"));
                }
            } catch (Exception e) {
            }
        }
        
        return (null);
    }
    
    public void authorize(){
        String authString = fetchAuth();
        if(authString != null) {
            // auth is replaced only on success; on failure the old value stays and blocked
            // builders keep waiting.
            auth = authString;
            // 唤醒等待授权的请求
            synchronized (lock) {
                lock.notify();
            }
        }
    }
    
    public void init(){
        userToken = LoginManager.getInstance().getUserToken();
        
        // The offset is adjusted before authorize so that the stamp fetchAuth signs is already in
        // server time.
        adjustTimeOffset();
        authorize();
    }
    
    public void reset(){
        // After reset, buildRequest blocks until a later authorize supplies a new auth.
        userToken = null;
        auth = null;
    }
}
