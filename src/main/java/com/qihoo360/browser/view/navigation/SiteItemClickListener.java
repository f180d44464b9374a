/*
 * Handles short and long clicks on the navigation grid. A click does nothing unless the adapter is
 * a NavigationGridAdapter in a mode other than 1. An item with a url either opens the plugin page
 * or is routed by sourceId, and most paths end by loading the url in a tab and tagging its frame.
 * An item without a url opens the quick-link editor instead. A long press is always consumed, and
 * only mode 0 with more than 5 children re-initialises the grid.
 */
package com.qihoo360.browser.view.navigation;

import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.BrowserTab;
import com.qihoo360.browser.activity.FastLinkActivity;
import com.qihoo360.browser.hijack.NavPageManager;
import com.qihoo360.browser.provider.RecommendedSiteContract;
import com.qihoo360.browser.util.WiseLinkHelper;
import com.qihoo360.browser.view.PageInfo;
import com.qihoo360.reader.ui.BrowserSwitcher;

/**
 * 导航页常用网址点击事件
 */
public class SiteItemClickListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * BrowserActivity
     */
	private BrowserActivity activity;

	public SiteItemClickListener(BrowserActivity activity, FrequentSitesManager mFrequentSitesManager) {
		this.activity = activity;
	}
	
	/**
	 * A null item still starts the activity, just without any extras.
	 */
	private void openFastLinkActivity(PageInfo item) {
		Intent intent = new Intent(activity, FastLinkActivity.class);
		if(item != null) {
			intent.putExtra("item_id", item.uid);
			intent.putExtra("item_url", item.url);
			intent.putExtra("item_name", item.title);
			intent.putExtra("item_position", item.position);
			intent.putExtra("item_type", item.type);
		}
		
		activity.startActivity(intent);
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Sets the static drag flag for every position except the last child. With 9 children,
		// positions 0 to 7 set it.
		if (position < parent.getChildCount() - 1) {
			NineGridView.sDraggable = true;
		}

		PageInfo item = null;
		Adapter adapter = parent.getAdapter();
		// Any other adapter returns at once, and mode 1 also returns before any stats are counted.
		if (adapter instanceof NavigationGridAdapter) {
		    item = (PageInfo) parent.getAdapter().getItem(position);
			if (((NavigationGridAdapter) adapter).getMode() == 1) {
				return;
			} 
		} else {
			return;
		}

        // The else branch covers both a null item and an item with an empty url.
        if (item != null && !TextUtils.isEmpty(item.url)) {
            if (WiseLinkHelper.hasPluginUrl(activity, item.url)) {
                WiseLinkHelper.openPluginUrl(activity, "http://app.market.example/wise/wiseIndexServlet");
                StatsManager.getInstance().add(StatCodes.clickStartPluginBox,1);
            }else{
                 // For sourceId 0, the item's url is replaced by the navigation page url when that
                 // url is non-empty.
                 if(item.sourceId == 0){
                	 String url = NavPageManager.getNavPageUrl(activity);
                	 if(!TextUtils.isEmpty(url)){
                		 item.url = url;
                	 }
                	 StatsManager.getInstance().add(StatCodes.click360SafeUrl, 1);
                 }else if(item.sourceId == 1){
                	 StatsManager.getInstance().add(StatCodes.clickLongestVisit, 1);
                 }else if(item.sourceId == 2){ //新闻
                     BrowserSwitcher.openMain(activity);
                     StatsManager.getInstance().add(StatCodes.clickStartLike, 1);
                     StatsManager.getInstance().add(StatCodes.clickNavAllCellCount, 1);
                     return;
                 }
                 else if(item.url.equals("http://btouch.easou.com/?wver=t&cid=hqdb")){
					 try{
					     if("drawable:home_icon_easou_new".equals(item.summary)){
			                NavigationDatabase.updateBitmapPath(activity, item.url, "drawable:home_icon_easou");
			                ContentValues values = new ContentValues();
		                	values.put("bitmap_path", "drawable:home_icon_easou");
		                	activity.getContentResolver().update(RecommendedSiteContract.RECOMMENDED_SITE_URI, values, "url = ? ", new String[] { item.url });
			             }
					 } catch (Exception e) {
						 e.printStackTrace();
					 }
                 }
                 
            	// The tab is looked up after loading by the same normalized url. When it is not
            	// found, no reload flag or tag is set.
            	activity.getTabController().loadUrl(activity.normalizeUrl(item.url));
            	BrowserTab tab = activity.getTabList().findTabWithUrl(activity.normalizeUrl(item.url));
                if(tab != null) {
                		tab.getWebFrame().pendingReload = true;
                }
                
                // View.setTag(int, Object) throws IllegalArgumentException for keys that are not
                // application resource ids, and a hashCode key can be rejected; the exception is
                // caught so loading carries on.
                if(tab != null && item.type == 2) {
                	try {
                		tab.getWebFrame().setTag(tab.getWebFrame().hashCode(), item);
                	} catch (IllegalArgumentException e) {
                		e.printStackTrace();
                	}
                }
                
                if(tab != null && item.index == 0) {
                    tab.getWebFrame().setTag(new Pair(0, item.url));
                }
                
            }
        	// Counted for every item with a url that reaches this point, including plugin urls.
        	StatsManager.getInstance().add(StatCodes.clickNavAllCellCount, 1);
        }else{
            openFastLinkActivity(item);
            StatsManager.getInstance().add(StatCodes.clickAddNewQuickLink, 1);
            StatsManager.getInstance().add(StatCodes.clickNavAllCellCount, 1);
        }
        
    }

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The long press is counted before the adapter is checked, and true is returned on every
		// path, so the event is always consumed.
		StatsManager.getInstance().add(StatCodes.longPressNavIcon, 1);
		Adapter adapter = parent.getAdapter();
		if (adapter instanceof NavigationGridAdapter) {
            switch (((NavigationGridAdapter) adapter).getMode()) {
                case 0:
                    // Only mode 0 with more than 5 children calls init on the grid.
                    if (((NineGridView) parent).getChildCount() > 5) {
                        ((NineGridView) parent).init();
                    }
                    break;
                default:
                    break;
            }
        }
		return true;
	}

}
