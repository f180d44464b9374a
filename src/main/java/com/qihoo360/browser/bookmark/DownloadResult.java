/*
 * Holds a parsed download reply: result code and server MD5.
 */
package com.qihoo360.browser.bookmark;

final class DownloadResult {

    int resultCode;

    String serverMd5;
}
