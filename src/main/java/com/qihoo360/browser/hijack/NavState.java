/*
 * In-memory clear key and page MD5, shared by NavPageManager's load, update, download and save
 * steps.
 */
package com.qihoo360.browser.hijack;

class NavState {
    final NavPageManager owner;

    String key;
    String md5;

    NavState(NavPageManager owner) {
        super();
        this.owner = owner;
        this.key = null;
        this.md5 = null;
    }

}
