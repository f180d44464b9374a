/*
 * Copies each item of the owner adapter's list into the navigation database on a background
 * thread, then reports back on the UI thread. URLs the table already holds are skipped. Each new
 * item gets a display form and is stored at the next position. Form 0 is a site key, form 1 a
 * rounded JPEG snapshot, and form 2 a default drawable. When the task finishes, the UI side posts
 * event 10002 and shows a toast on success. It then dismisses the owner's progress dialog, if any,
 * and clears the owner's adding flag.
 */
package com.qihoo360.browser.activity;

import android.os.AsyncTask;

import com.qihoo360.browser.bookmark.BitmapCache;
import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.view.PageInfo;
import com.qihoo360.browser.view.navigation.NavigationDatabase;

class AddAllLinksTask extends AsyncTask<Void, Void, Boolean> {
    
    final FastLinkSiteAdapter owner;
    
    AddAllLinksTask(FastLinkSiteAdapter owner) {
        this.owner = owner;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        
        // A null list yields false, so no event or toast is posted, but the dialog is still
        // dismissed and the adding flag still cleared.
        if (owner.items == null)
            return false;
        
        int size = owner.items.size();
        
        for (int i = 0; i < size; i++) {
            PageInfo pageInfo = (PageInfo) owner.items.get(i);

            String url = pageInfo.url;
            
            // Items whose URL is already in the table are left untouched, so running the task
            // again only adds links not stored yet.
            if (!NavigationDatabase.existsUrlInTable(owner.activity, url)) {
                
                pageInfo.summary = NavigationDatabase.extractSiteKey(url, owner.activity);
                
                // A non-null site key wins (type 0); the snapshot is only loaded when no key was
                // extracted, and a null snapshot drops to the default icon (type 2).
                if (pageInfo.summary == null) {
                    pageInfo.snapshot = BitmapCache.roundCorners(BitmapCache.loadJpeg(url, owner.activity), 4);
                    if (pageInfo.snapshot == null) {
                        // nothing could be loaded, fall back to the default icon
                        pageInfo.summary = "drawable:home_icon_default";
                        pageInfo.type = 2;
                    } else {
                        pageInfo.type = 1;
                    }
                } else {
                    pageInfo.type = 0;
                }
                    
                // The position is fetched per item right before its insert rather than once for
                // the whole loop.
                pageInfo.position = NavigationDatabase.getNextPosition(owner.activity);
                
                NavigationDatabase.addItem(owner.activity, pageInfo);
            }
        }

        return true;  
    }  

    @Override
    protected void onPostExecute(Boolean result) {
        onAddAllLinksResult(result);
    }
 
    protected void onAddAllLinksResult(Boolean result) {  
        if (result) {
            MessageBus.getInstance().post(10002);
            BrowserUtils.showToastOnUiThread("已一键添加所有链接到导航首页", owner.activity);
        }
        
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
        
        // Cleared for both results, including the false returned for a null list.
        owner.adding = false;
        
        super.onPostExecute(result);  
    }  
}
