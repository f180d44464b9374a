package com.qihoo360.browser.util;

import android.content.Intent;

import java.util.Map;

public class LoadUrlParams {
    
    /**
     * The given URL.
     */
    public final String url;

    public final Intent intent;
    
    /**
     * Null when built with the one-argument constructor.
     */
    public final Map params;
    
    /**
     * Construct a LoadUrlParams object with the appropriate url.
     */
    public LoadUrlParams(String url) {
        this.url = url;
        this.params = null;
        this.intent = null;
    }
    
    /**
     * 构建参数
     * @param url 参数
     * @param params 过滤器
     * @param intent ignored; the intent field is always null
     */
    public LoadUrlParams(String url, Map params, Intent intent) {
        this.url = url;
        this.params = params;
        this.intent = null;
    }
    
    /**
     * Returns true if no significant data, such as url, is presented in the parameter.
     * 
     * @return true if no significant data is presented in the parameter
     */
    public boolean isEmpty() {
        // Both constructors leave intent null, so emptiness is decided by url alone; null and ""
        // both count as empty.
        if(intent != null) {
            return false;
        }
        return url == null || url.length() == 0;
    }

}
