/*
 * Acts on a popup menu item for the page shown in the URL bar. The item can add the page to quick
 * links, read later, online or local bookmarks, or a like list, or share it as text or through
 * Weibo. Each action first reads the URL and title from urlBar.getUrlAndTitle(). A page that is
 * null, blank, the navigation page or a frequently visited page is refused with a toast. A
 * statistics event is recorded whether the action ran or not, and the activity's menu and title
 * are hidden afterwards.
 */
package com.qihoo360.browser.view.tabs;

import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo360.reader.ui.ImageUtils;
import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.padbrowser7.R;
import com.qihoo.view.contextdialog.ContextDialogItemListener;
import com.qihoo.weibo.WeiboClient;
import com.qihoo360.browser.bookmark.BookmarkDao;
import com.qihoo360.browser.bookmark.BookmarkHelper;
import com.qihoo360.browser.readlater.ReadLaterManager;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.reader.ui.BrowserSwitcher;

/**
 * Handle the click event of the popup dialog menu item.
 */
class UrlBarPopupListener implements ContextDialogItemListener {

    final UrlBar urlBar;
    
    UrlBarPopupListener(UrlBar urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public boolean onItemSelected(int id, Object o) {
        // getUrlAndTitle is expected to return the URL at index 0 and the title at index 1.
        String[] arr = this.urlBar.getUrlAndTitle();
        String url = arr[0];
        String title = arr[1];
        
        boolean ok = false;
        switch (id) {
            case R.string.pop_add_to_fast_link:
                // Here ok is true when the page must be refused, the reverse of its meaning in the
                // like case below.
                ok = url == null || BrowserUtils.isBlankUrl(url) || BrowserUtils.isNavigationPage(url) || BrowserUtils.isFreqVisitedPage(url);
                if (!ok) {
                    BookmarkHelper.addQuickLink(this.urlBar.activity, title, url);
                } else {
                    Toast.makeText(this.urlBar.activity,
                            R.string.pop_cannot_add_page,
                            Toast.LENGTH_LONG).show();
                }
                // Counted on every selection of this item, including when the toast refused the
                // page.
                StatsManager.getInstance().add(StatCodes.addressBarAddHomeQuickLink, 1);
                break;
            case R.string.pop_add_to_later_readeer:
                ok = url == null || BrowserUtils.isBlankUrl(url) || BrowserUtils.isNavigationPage(url) || BrowserUtils.isFreqVisitedPage(url);
                if (!ok) {
                    ReadLaterManager.getInstance().addToReadLater(title, url);
                } else {
                    Toast.makeText(this.urlBar.activity,
                            R.string.pop_cannot_add_page,
                            Toast.LENGTH_LONG).show();
                }
                StatsManager.getInstance().add(StatCodes.addressBarAddReadLater, 1);
                break;
            case R.string.menu_other_share:
                // The share header resource is prefixed to the formatted title and URL, and the
                // combined text goes to ImageUtils.shareText.
                if (url != null && !BrowserUtils.isBlankUrl(url) &&!BrowserUtils.isNavigationPage(url) && !BrowserUtils.isFreqVisitedPage(url)){
                    String header = this.urlBar.getResources().getString(R.string.share_header_email);
                    String contend = BrowserUtils.formatTitleAndUrl(title, url);
                    header = header.concat(contend);
                    ImageUtils.shareText(this.urlBar.activity, header);
                }else{
                    Toast.makeText(this.urlBar.activity,
                            R.string.pop_cannot_sharepage_page,
                            Toast.LENGTH_LONG).show();
                }
                StatsManager.getInstance().add(StatCodes.addressBarOtherShare, 1);
                break;
            case R.string.pop_urlbar_weibo_share:
                if(url != null && !BrowserUtils.isBlankUrl(url) &&!BrowserUtils.isNavigationPage(url) && !BrowserUtils.isFreqVisitedPage(url)){
                    String header = this.urlBar.getResources().getString(R.string.share_header_weibo);
                    String title2 = BrowserUtils.formatTitleAndUrl(title,url);
                    // title is replaced by the header plus the formatted title and URL; this
                    // becomes the Weibo text, with the raw url passed separately.
                    title = header.concat(title2);
                    new WeiboClient().share(this.urlBar.activity, title,url,null);
                }
                else {
                    Toast.makeText(this.urlBar.activity,
                            R.string.pop_cannot_sharepage_page,
                            Toast.LENGTH_LONG).show();
                }
                StatsManager.getInstance().add(StatCodes.addressBarWeiboShare, 1);
                break;  
            case R.string.pop_add_to_online_bookmark:
                ok = url == null || BrowserUtils.isBlankUrl(url) || BrowserUtils.isNavigationPage(url) || BrowserUtils.isFreqVisitedPage(url);
                if (ok) {
                    Toast.makeText(this.urlBar.activity, R.string.canot_save_bookmar, Toast.LENGTH_LONG).show();
                } else {
                    BookmarkDao.collectBookmark(this.urlBar.activity, title, url, 0L);
                }
                StatsManager.getInstance().add(StatCodes.addressBarAddNetFavorite, 1);
                break;
            case R.string.pop_add_to_local_collection:
                // TextUtils.isEmpty refuses an empty URL string directly, in addition to null.
                ok = TextUtils.isEmpty(url) || BrowserUtils.isBlankUrl(url) || BrowserUtils.isNavigationPage(url) || BrowserUtils.isFreqVisitedPage(url);
                if (!ok) { //保存到本地收藏夹.
                    BookmarkHelper.addBookmark(title, url, 0, this.urlBar.getContext());
                } else { //不能保存.
                    Toast.makeText(this.urlBar.activity, R.string.canot_save_bookmar, Toast.LENGTH_SHORT).show();
                }
                StatsManager.getInstance().add(StatCodes.addressBarAddLocalFavorite, 1);
                break;
            case R.string.pop_add_to_i_like: 
                // Negated here: ok is true when the page may be added.
                ok = !(url == null || BrowserUtils.isBlankUrl(url) || BrowserUtils.isNavigationPage(url) || BrowserUtils.isFreqVisitedPage(url));
                if (ok) {
                    BrowserSwitcher.getInstance().addToLike(this.urlBar.activity, url, title);
                } else { //不能保存.
                    Toast.makeText(this.urlBar.activity, R.string.pop_cannot_add_page, Toast.LENGTH_LONG).show();
                }
                StatsManager.getInstance().add(StatCodes.addressBarAddLike, 1);
                break;
        }
        
        this.urlBar.activity.hideMenuAndTitle();
        // Returns false after every item, unlike the URL bar menu listener, which returns true.
        return false;
    }
}
