/*
 * Plain holder for the fields parsed from a server error document.
 */
package com.qihoo360.browser.privatebrowser;

class ErrorInfo {
    public String code;
    public String navigationName;
    public String navigationUrl;
    public String description;
    public String name;
    public String type;
}
