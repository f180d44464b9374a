/*
 * Copies the preferences held by a BrowserSettings observable onto one TabSetting each time the
 * observable notifies, so that a tab's web settings follow the shared settings. update casts the
 * observable and picks a user agent from userAgentType. It then appends the security suffix to
 * whatever agent the TabSetting now reports, and pushes the remaining flags, some read from
 * instance fields and some from static fields of BrowserSettings. A few values are set the same
 * way every time, whatever the preferences say: file access off, app cache on, scroll mode 0, no
 * full screen and no title.
 */
package com.qihoo360.browser;

import com.qihoo360.browser.webview.TabSetting;
import com.qihoo360.browser.util.DeviceUtils;

import java.util.Observable;
import java.util.Observer;

public class BrowserSettingsObserver implements Observer {
    private TabSetting settings;

    BrowserSettingsObserver(TabSetting setting) {
        this.settings = setting;
    }

    /**
     * 添加安全版本的UA
     */
    private void addSecurityUaSuffix() {
        // The agent is read back from the TabSetting, so this sees whatever update has just set.
        // The endsWith check stops repeated notifications from stacking the suffix, and a null
        // agent is left alone.
        String ua = settings.getUserAgent();
        // 如果UA为空或这个UA已经有后缀了就不再添加了
        if (ua != null && !ua.endsWith(" 360browser(securitypay,securityinstalled)")) {
            StringBuilder sb = new StringBuilder(ua);
            sb.append(" 360browser(securitypay,securityinstalled)");
            ua = sb.toString();
            settings.setUserAgentString(ua);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only a BrowserSettings may be the observed object; any other Observable throws
        // ClassCastException here.
        BrowserSettings bs = (BrowserSettings) observable;
        TabSetting setting = settings;
        setting.setJavaScriptEnabled(bs.javaScriptEnabled);
        // Type 0 passes null, while types 1 and 2 set a desktop Safari agent and an iPhone agent.
        // Any other value keeps the agent that was there before.
        if (bs.userAgentType == 0) {
            setting.setUserAgentString(null);
        } else if (bs.userAgentType == 1) {
            setting.setUserAgentString("Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_5_7; en-us) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Safari/530.17");
        } else if (bs.userAgentType == 2) {
            setting.setUserAgentString("Mozilla/5.0 (iPhone; U; CPU iPhone OS 3_0 like Mac OS X; en-us) AppleWebKit/528.18 (KHTML, like Gecko) Version/4.0 Mobile/7A341 Safari/528.16");
        }
        // This must come after the agent choice, because a fresh string from type 1 or 2 carries
        // no suffix and this call adds it back.
        addSecurityUaSuffix();
        setting.setCacheMode(bs.cacheMode);
        setting.setPluginsEnabled(bs.pluginsEnabled);
        setting.setLoadsImagesAutomatically(bs.imagesEnabled);
        // Desktop mode is applied only on large screens; on other screens the TabSetting keeps
        // whatever value it had.
        if (DeviceUtils.isLargeScreen()) {
            setting.setDesktopMode(bs.desktopMode);
        }

        setting.setCookiesEnabled(bs.cookiesEnabled);
        setting.setSavePassword(bs.savePasswords);
        setting.setDomStorageEnabled(BrowserSettings.domStorageEnabled);
        setting.setDatabaseEnabled(BrowserSettings.databaseEnabled);
        setting.setSaveFormData(BrowserSettings.formDataEnabled);
        setting.setGeolocationEnabled(BrowserSettings.geolocationEnabled);
        setting.setTextZoom(bs.textZoom);
        setting.setUseWideViewPort(BrowserSettings.useWideViewPort);
        setting.setLoadWithOverviewMode(BrowserSettings.loadWithOverviewMode);
        setting.setSupportZoom(bs.supportZoom);
        setting.setBuiltInZoomControls(bs.builtInZoomControls);
        setting.setDisplayZoomControls(bs.displayZoomControls);
        setting.setLayoutAlgorithm(bs.layoutAlgorithm);

        setting.setAllowFileAccess(false);

        setting.setAppCacheEnabled(true);
        setting.setAllowContentAccess(bs.allowContentAccess);
        setting.setSaveFormData(bs.saveFormData);
        // Private mode is forced on while the current settings are incognito.
        setting.setPrivateMode(BrowserSettings.getInstance().incognito ? true : bs.privateMode);
        setting.setSavePassword(bs.rememberPasswords);
        setting.setSupportMultipleWindows(bs.supportMultipleWindows);

        setting.setDefaultTextEncodingName(bs.defaultTextEncoding);
        setting.setDefaultFontSize(bs.defaultFontSize);
        setting.setMinimumFontSize(bs.minimumFontSize);
        setting.setDefaultZoom(bs.defaultZoom);
        setting.setScrollMode(0);
        setting.setFullScreen(false);
        setting.setShowTitle(false);
    }
}
