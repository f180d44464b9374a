/*
 * Declares an empty public class with no members.
 */
package com.qihoo360.browser.provider;

public class Placeholder {

}
