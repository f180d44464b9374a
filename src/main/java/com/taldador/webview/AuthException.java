/*
 * Checked exception for authentication failures that may carry a numeric code; getErrorCode
 * returns -1 unless the (String, int) constructor set one.
 */
package com.taldador.webview;

public class AuthException extends Exception {
    private int errorCode = -1;
    
    public AuthException() {
    }
    
    public AuthException(String s) {
        super(s);
    }
    
    public AuthException(String s, int errorCode) {
        super(s);
        this.errorCode = errorCode;
    }
    
    public AuthException(Exception e) {
        super(e);
    }
    
    public int getErrorCode() {
        return errorCode;
    }
}
