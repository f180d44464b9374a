/*
 * Carries a PageRequest as a hand-written HTTP/1.1 POST over a plain socket. openConnection writes
 * the request, reads the status line and headers, and returns the buffered stream positioned at
 * the body. Request headers keep their case, while response headers are stored and looked up in
 * lower case, so lookups ignore case.
 */
package com.qihoo360.browser.privatebrowser.crypto;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;

public class SocketPageRequest extends PageRequest {
    Socket socket;
    BufferedOutputStream output;
    private HashMap requestHeaders = new HashMap();
    private HashMap responseHeaders = new HashMap();
    private int statusCode;

    SocketPageRequest(String pageId, String url, String path, String option) {
        super(pageId, url, path, option);
    }

    SocketPageRequest(String pageId, String url, String path) {
        super(pageId, url, path);
    }

    SocketPageRequest(String pageId, String url, int level) {
        super(pageId, url, level);
    }

    @Override
    protected InputStream openConnection(String serverHost, int serverPort, String path, String query) throws IOException {
        onStage(1);
        socket = new Socket();
        InetSocketAddress endpoint = new InetSocketAddress(serverHost, serverPort);
        socket.connect(endpoint, 15000);
        // The 35 s read timeout covers only the wait for the status line; it is cleared to 0 (no
        // timeout) once that line arrives.
        socket.setSoTimeout(35000);
        onStage(2);
        BufferedInputStream buf = new BufferedInputStream(socket.getInputStream(), 512);
        DataInputStream input = new DataInputStream(buf);
        output = new BufferedOutputStream(socket.getOutputStream());
        // The body is built first so that its length can go into Content-Length before the headers
        // are written.
        byte[] body = buildBody();
        setHeader("Content-Length", Integer.toString(body.length));
        setHeader("Host", ProxyConfig.getOnlineHost());
        output.write(("POST " + path + "?" + query + " HTTP/1.1\r\n").getBytes());
        output.write(encodeHeaders(requestHeaders));
        output.write(body);
        output.flush();
        onStage(3);
        String statusLine = input.readLine();
        // Parse the response status line
        int spaceIndex = statusLine.indexOf(' ');                // Version SP
        // For "HTTP/1.1 200 OK", this leaves "200 OK" and the code becomes 200. A status line with
        // no reason phrase has no second space, and substring throws.
        String statusCodeLine = statusLine.substring(spaceIndex + 1);   // Status-Code SP
        statusCode = Integer.parseInt(statusCodeLine.substring(0, statusCodeLine.indexOf(' ')));
        socket.setSoTimeout(0);
        onStage(4);
        readHeaders(input);

        // buf is returned rather than the socket stream because reading the headers may already
        // have pulled body bytes into its buffer.
        return buf;
    }

    public String getHeader(String header) throws IOException {
        ensureFetched();
        return (String) responseHeaders.get(header.toLowerCase());
    }

    public void setHeader(String header, String value) {
        requestHeaders.put(header, value);
    }

    protected void storeHeader(String header, String value) {
        responseHeaders.put(header.toLowerCase(), value);
    }

    public int getStatusCode() throws IOException {
        ensureFetched();
        return statusCode;
    }

    /**
     * The parent closes the reader first, then the output stream and socket are closed; each close
     * ignores its own IOException.
     */
    public void close() {
        super.close();
        try {
            if (output != null) {
                output.close();
            }
        } catch (IOException ignored) {
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }
}
