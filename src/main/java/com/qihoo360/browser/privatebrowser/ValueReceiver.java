/*
 * Narrows Android's ValueCallback to Object results so receivers can be passed around untyped.
 */
package com.qihoo360.browser.privatebrowser;

import android.webkit.ValueCallback;

public interface ValueReceiver extends ValueCallback<Object> {
    @Override
    public void onReceiveValue(Object obj);
}
