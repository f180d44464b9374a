/*
 * Read-later operations built on BaseApiClient: add, list, delete and set status, each sending a
 * map with a=readlater and an m method name through postRequest. buildRequest blocks the calling
 * thread until auth is non-empty, so it returns only after authorize succeeds on another thread.
 * listItems builds its map directly and reads auth without waiting.
 */
package com.qihoo360.browser.readlater.api;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReadLaterApiClient extends BaseApiClient{
    public long addItem(String url, String title, int type) {
        // Blocks until authorized; returns 0 on any failure, otherwise the server's addtime.
        Map<String, String> postParaList = buildRequest("add", url);
        postParaList.put("title", title);
        postParaList.put("type", String.valueOf(type));
        
        JSONObject ret = postRequest(postParaList);
        if(ret!=null){
            try {
                if("1".equals(ret.getString("API-RESULT"))){
                    return (ret.getLong("addtime"));
                }
            } catch (Exception e) {
            }
        }
        return (0L);
    }
    
    public HashMap buildRequest(String method, String url) {
        Map<String, String> postParaList = new LinkedHashMap<String, String>();
        // 尚未授权时等待授权完成
        boolean interrupted = false;
        synchronized(lock) {
            // The condition is checked again after each wake, so a wakeup while auth is still
            // empty goes back to waiting.
            while(auth==null || auth.length() == 0) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    // An interrupt does not end the wait; it is only recorded and the flag is
                    // restored after the lock is released.
                    interrupted = true;
                }
            }
        }
        if(interrupted) {
            Thread.currentThread().interrupt();
        }
        
        postParaList.put("auth", auth);
        postParaList.put("a", "readlater");
        postParaList.put("m", method);
        postParaList.put("url", url);
        // LinkedHashMap is a HashMap subclass, so the cast holds and the insertion order auth, a,
        // m, url is kept.
        return (HashMap) postParaList;
    }
    
    public JSONObject listItems(int pageSize, int pageIndex, int sort, int type, String keyword){
        Map<String, String> postParaList = new LinkedHashMap<String, String>();
        postParaList.put("auth", auth);
        postParaList.put("a", "readlater");
        postParaList.put("m", "list");
        
        postParaList.put("limit", String.valueOf(pageSize));
        postParaList.put("page", String.valueOf(pageIndex));
        // -1 leaves the field out; the type argument is sent under the name status.
        if(sort!=-1) {
            postParaList.put("order", String.valueOf(sort));
        }
        if(type!=-1) {
            postParaList.put("status", String.valueOf(type));
        }
        if(keyword!=null) {
            postParaList.put("keyword", keyword);
        }
        
        JSONObject ret = postRequest(postParaList);
        if(ret!=null){
            try {
                if("1".equals(ret.getString("API-RESULT"))){
                    // On success the whole response, including the API-RESULT key, goes back to
                    // the caller.
                    return (ret);
                }
            } catch (Exception e) {
            }
        }
        
        return null;
    }
    
    public void deleteItem(String url){
        // The outcome is not reported; callers cannot tell whether the deletion succeeded.
        JSONObject ret = postRequest(buildRequest("del", url));
        if(ret!=null){
            try {
                if("1".equals(ret.getString("API-RESULT"))){
                }
            } catch (Exception e) {
            }
        }
    }
    
    public void setStatus(String url, int status){
        Map<String, String> postParaList = buildRequest("set", url);
        postParaList.put("status", String.valueOf(status));
        JSONObject ret = postRequest(postParaList);
        if(ret!=null){
            try {
                if("1".equals(ret.getString("API-RESULT"))){
                }
            } catch (Exception e) {
            }
        }
    }
    
    public long addPage(String url, String title) {
        // A page is stored as an item of type 4.
        return (addItem(url, title, 4));
    }
}
