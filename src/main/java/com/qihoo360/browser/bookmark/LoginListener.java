/*
 * Gives the account listener type a name in this package, adding nothing.
 */
package com.qihoo360.browser.bookmark;

import com.qihoo.account.AccountListener;

public interface LoginListener extends AccountListener {

}
