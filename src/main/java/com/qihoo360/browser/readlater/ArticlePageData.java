/*
 * Empty package-private class with no fields or methods of its own.
 */
package com.qihoo360.browser.readlater;

class ArticlePageData {
}
