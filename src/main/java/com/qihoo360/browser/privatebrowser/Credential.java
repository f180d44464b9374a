/*
 * Holds one saved login: the host key, the user name and the password; PasswordDbHelper updates
 * the user and password in place.
 */
package com.qihoo360.browser.privatebrowser;

public class Credential
{
    final PasswordAutoFill owner;
    public String user;
    public String password;
    public String host;

    public Credential(PasswordAutoFill owner1, String host1, String user1, String password1)
    {
        owner = owner1;
        user = user1;
        password = password1;
        host = host1;
    }
}
