/*
 * Login hook that ReadLaterManager.init registers. A login refreshes the controller, which loads
 * the cache and then fetches. A logout deletes every local row except the default page and resets
 * the API client.
 */
package com.qihoo360.browser.readlater;

import com.qihoo360.browser.bookmark.LoginListener;

class ReadLaterSyncCallback implements LoginListener {
    final ReadLaterManager owner;
    ReadLaterSyncCallback(ReadLaterManager readLaterManager) {
        owner = readLaterManager;
    }

    @Override
    public void onLogin(){
        owner.controller.refresh();
    }

    @Override
    public void onLogout(){
        owner.context.getContentResolver().delete(ReadLaterContract.CONTENT_URI, "url<>?", new String[]{"http://readlater.example/readlater/index.php"});
        owner.cache.reset();
    }

}
