package com.qihoo360.browser.view.tabs;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.view.TabStrip;

/**
 * Keeps two TabStrip views, inflated from the same layout, in step. Each setter applies the same
 * call to both strips, primary first.
 */
public class TabStripPair {

    private TabStrip primaryStrip;
    private TabStrip secondaryStrip;

    public    TabStripPair(BrowserActivity activity) {
        primaryStrip =(TabStrip) LayoutInflater.from(activity).inflate(R.layout.tab_strip, null);
        secondaryStrip =(TabStrip) LayoutInflater.from(activity).inflate(R.layout.tab_strip, null);
        primaryStrip.initViews();
        secondaryStrip.initViews();
        // Both URL bars are registered so tab updates reach each strip.
        activity.getTabController().addTabListener(primaryStrip.getUrlBar());
        activity.getTabController().addTabListener(secondaryStrip.getUrlBar());
    }

    
    /**
     * The primary strip is returned here; getSecondaryView returns the other one.
     */
    public View getView(){
        return primaryStrip;
    }
    
    /**
     * Removes the tab at the given position from both strips.
     */
    public void closeTab(int position) {
        primaryStrip.removeTab(position);
        secondaryStrip.removeTab(position);
    }
    
    public void onTabPositionChanged(int fromIndex, int toIndex){
        primaryStrip.onTabPositionChanged(fromIndex, toIndex);
        secondaryStrip.onTabPositionChanged(fromIndex, toIndex);
    }
    
    public void setTabIcon(int index, Bitmap favicon) {
       //do not use the favicon, just ignore it.
    }

    /**
     * Sets the title of a tab in both strips.
     * @param index, the index of the tab.
     * @param title, the title to show.
     */
    public void setTabTitle(int index, String title) {
        primaryStrip.setTitle(index, title);
        secondaryStrip.setTitle(index, title);
    }

    public void addTab(int index, boolean newTab) {
        
        primaryStrip.addTab(index, newTab);
        secondaryStrip.addTab(index, newTab);
        
    }

    /**
     * Syncs the scroll offset of one strip from another.
     * 
     * @param toStrip
     *            the strip to which scroll offset will be synced.
     * @param fromStrip
     *            the strip from which scroll offset will be retrieved.
     */
    public void linkStrips(TabStrip toStrip, TabStrip fromStrip) {
        toStrip.syncScrollFrom(fromStrip);
    }

    /**
     * Sets the listener for strip events.
     * 
     * @param listener
     *            event listener for the two.
     */
    public void setTabStripListener(TabStripListener listener) {
        primaryStrip.setTabStripListener(listener);;
        secondaryStrip.setTabStripListener(listener);
    }

    /**
     * Sends the url to both strips.
     * 
     * @param url
     *            the url to send.
     */
    
    public void setTabUrl(String url) {
        primaryStrip.sendUrl(url);
        secondaryStrip.sendUrl(url);
    }

   
    public void setTopVisible(boolean isVisible) {
        // The flag is passed to setTopVisible on both strips unchanged.
        primaryStrip.setTopVisible(isVisible);;
        secondaryStrip.setTopVisible(isVisible);
        
    }


    public View getSecondaryView() {
        return secondaryStrip;
    }
    
    public void setSelectedTab(int position) {
        // Selects the given position in both strips.
        primaryStrip.selectTab(position);
        secondaryStrip.selectTab(position);
    }

    public void setNewTabEnabled(boolean enabled) {
        primaryStrip.setNewTabEnabled(enabled);
        secondaryStrip.setNewTabEnabled(enabled);
    }


    public String getTabTitle(int position) {
        // A null or empty title from the primary strip falls back to the secondary strip, which
        // may also return null.
        String title = primaryStrip.getTabTitle(position);
       
        if(title == null || title.length() <= 0){
            title = secondaryStrip.getTabTitle(position);
        }
        
        return title;
    }

    public void removeAllTabs() {
        primaryStrip.removeAllTabs();
        secondaryStrip.removeAllTabs();
    }
    
    public void resetUrlBars(){
        primaryStrip.resetUrlBar();;
        secondaryStrip.resetUrlBar();
    }
    public void setCurrentTabMaxWidth(int length){
      primaryStrip.setCurrentTabParentMaxWidth(length);
      secondaryStrip.setCurrentTabParentMaxWidth(length);
    }

    public void setStartProgress(int startSize){
        primaryStrip.setStartProgressSize(startSize);
        secondaryStrip.setStartProgressSize(startSize);
    }

    public void addTabAnimated(int index) {
        // Adds the tab with this index to both strips; a strip that is not hidden animates it.
        primaryStrip.addTabAnimated(index);
        secondaryStrip.addTabAnimated(index);
    }

    public void sendProgress(int progress) {
        primaryStrip.sendProgress(progress);
        secondaryStrip.sendProgress(progress);
    }
}
