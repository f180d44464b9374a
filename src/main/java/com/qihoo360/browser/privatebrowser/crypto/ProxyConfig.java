package com.qihoo360.browser.privatebrowser.crypto;

/**
 * Where the rendering server is: host and port parsed from the server address setting
 * (SettingsPrefs "server_addr").
 */
public class ProxyConfig {
    public static String serverAddress = "t.server.example";
    public static String portalAddress = "";
    public static String host = "t.server.example";
    public static int port = 80;

    public static void setServerAddr(String addr) {
        serverAddress = addr;
        int colon = addr.lastIndexOf(':');
        host = colon < 0 ? addr : addr.substring(0, colon);
        port = colon < 0 ? 80 : Integer.parseInt(addr.substring(colon + 1));
    }

    public static String getOnlineHost() {
        return port == 80 ? host : host + ":" + port;
    }
}
