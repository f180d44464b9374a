/*
 * Builds and runs one page request to a proxy server, leaving the transport and header storage to
 * a subclass. The constructors only store fields, and the first call to getResponse, getHeader or
 * getStatusCode runs ensureFetched, which runs doRequest exactly once. doRequest fills request
 * headers, picks the server endpoint, calls openConnection, and wraps the returned stream in a
 * DataReader. It then reads the cookie, the server clock and the segment layout from the response.
 * The cookie and its expiry are static and guarded by ContentLoader.lock, and the clock offset is
 * a static running average, so all requests share them.
 */
package com.qihoo360.browser.privatebrowser.crypto;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.util.PerfLogger;
import com.qihoo360.browser.util.Md5Utils;
import com.qihoo360.browser.util.HostConfig;
import com.qihoo360.browser.privatebrowser.ZoomiWebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

public abstract class PageRequest {

    public static final String[] stageNames = {
            "C0-Born",
            "CA-Conn",
            "CB-Requ",
            "CC-Resp",
            "CD-Head",
            "CE-XDoc",
            "CF-Head",
            "CG-Page",
            "CH-Imag",
            "CI-Cust",
            "CJ-Fina",

            "S0-Dely",
            "SA-Conn",
            "SB-Requ",
            "SC-Temp",
            "SD-Dnld",
            "SE-Rend",
            "SF-Page",
            "SG-Imag",
            "SH-Resp",
    };
    private boolean started;
    static int counter = 0;
    static long timestamp = 0L;
    /**
     * Form data callers write through getBodyStream must be in place before the request starts,
     * since buildBody reads it while the connection is being opened.
     */
    private ByteArrayOutputStream body = new ByteArrayOutputStream();
    protected String pageId;
    protected String url;
    protected String path;
    protected String option;
    /**
     * Extra headers set by putHeader; unlike setHeader, these are sent encrypted inside the
     * request body by buildBody.
     */
    HashMap headers = new HashMap();
    protected int level;
    private DataReader connection;
    private static long latency;
    private static int sampleCount;
    private static String cookie;
    private static long cookieExpiry;

    PageRequest(String pageId, String url, int level) {
        this(pageId, url, "");
        this.level = level;
    }

    PageRequest(String pageId, String url, String path) {
        this(pageId, url, path, null);
    }

    PageRequest(String pageId, String url, String path, String option) {
        this.pageId = pageId;
        this.url = url;
        this.path = path;
        this.option = option;
    }

    /**
     * The path always gets a leading slash, so an empty path yields "/". A null url or option
     * leaves that query parameter out, and x_uid is added only when non-empty.
     */
    public static Uri buildUri(String pageId, String url, String path, String option, int level) {
        Uri.Builder builder = new Uri.Builder();
        builder.path("/" + path);
        if (url != null) {
            builder.appendQueryParameter("url", url);
        }
        if (option != null) {
            builder.appendQueryParameter("option", option);
        }
        builder.appendQueryParameter("uid", ZoomiWebView.encodeId(com.qihoo360.browser.privatebrowser.AppSettings.getCid()));
        builder.appendQueryParameter("tid", ZoomiWebView.encodeId(ZoomiWebView.getTid()));
        builder.appendQueryParameter("pid", ZoomiWebView.encodeId(pageId));
        builder.appendQueryParameter("l", "" + level);
        builder.appendQueryParameter("f", ZoomiWebView.getFormat());
        builder.appendQueryParameter("s", WebFrame.getScreenWidth() + "x" + WebFrame.getScreenHeight());
        builder.appendQueryParameter("pq", "" + ZoomiWebView.getPictureQuality());
        builder.appendQueryParameter("pt", "jpeg");
        builder.appendQueryParameter("sz", "50");
        String xUid = com.qihoo360.browser.privatebrowser.AppSettings.getUid();
        if (null != xUid && xUid.length() > 0) {
            builder.appendQueryParameter("x_uid", xUid);
        }
        return builder.build();
    }

    public static PageRequest create(String pageId, String url, String path, String option) {
        return new SocketPageRequest(pageId, url, path, option);
    }

    public static PageRequest create(String pageId, String url, int level) {
        return new SocketPageRequest(pageId, url, level);
    }

    public static PageRequest create(String pageId, String url, String path) {
        return new SocketPageRequest(pageId, url, path);
    }

    /**
     * Each entry becomes "name:value\r\n", and a final blank line closes the block; HashMap
     * iteration order is unspecified, and getBytes uses the platform default charset.
     */
    protected static byte[] encodeHeaders(HashMap headers) {
        StringBuffer buffer = new StringBuffer();
        for (String key : (Set<String>) headers.keySet()) {
            String value = (String) headers.get(key);
            buffer.append(key).append(":").append(value).append("\r\n");
        }
        buffer.append("\r\n");
        return buffer.toString().getBytes();
    }

    /**
     * Running average of server clock minus local clock, weighted by up to 8 samples. With a first
     * sample 1000 ms ahead, latency becomes 1000. A second sample 2000 ahead gives (2000 +
     * 1000*1)/2 = 1500. From the eighth sample on, each new value weighs one eighth. A missing or
     * non-numeric time changes nothing, because parsing happens before the count is bumped.
     */
    private static void recordLatency(String serverTime) {
        if (serverTime != null && serverTime.length() != 0) {
            try {
                long timestamp = Long.parseLong(serverTime);
                sampleCount++;
                sampleCount = Math.min(sampleCount, 8);
                latency = (timestamp - System.currentTimeMillis() + latency * (sampleCount - 1)) / sampleCount;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Case-insensitive: any href containing "click:" anywhere is replaced by the referring URL.
     */
    public static String filterClick(String href, String referurl) {
        if (href.toLowerCase().indexOf("click:") != -1) {
            return referurl;
        } else
            return href;
    }

    public static String buildUrl(String webkitpageid, String url) {
        return buildUri(webkitpageid, url, "", null, WebFrame.getCurrentViewMode()).toString();
    }


    private static String makeSignature() {
        // A random value below 1048576 (2^20) always fits five zero-padded hex digits; for
        // example, 0.5 gives 524288, which prints as "80000".
        String Str1 = String.format("%05x", new Integer((int) (Math.random() * 1048576)));
        String Str2 = "" + WebFrame.getScreenWidth();
        String Str3 = "SIGNATURE_SALT_PLACEHOLDER";
        String Str4 = "" + WebFrame.getScreenHeight();
        String[] Substrs = {Str1, Str2, Str3, Str4};
        StringBuilder md5Str = new StringBuilder();
        for (String substr : Substrs) {
            md5Str.append(substr);
        }
        long token = 0;
        int duration = 300000;
        // Five-minute window number on the server's clock, shifted by the measured latency, so
        // both sides compute the same token within the same window.
        token = (System.currentTimeMillis() + latency) / (long) duration;
        md5Str.append(com.qihoo360.browser.privatebrowser.AppSettings.getCid()).append(token).append("adr");

        String signature = Md5Utils.md5(md5Str.toString());
        if (signature == null) {
            return "";
        }

        // A null digest yields an empty signature. Otherwise the five random characters are put in
        // front of the digest from its sixth character on.
        return Str1 + signature.substring(5);
    }

    /**
     * Called only through ensureFetched. The nested getHeader calls below do not re-enter it,
     * because started is already true.
     */
    private void doRequest() throws IOException {
        setHeader("X-Sstr", makeSignature());
        setHeader("User-Agent", "ZoomiBrowser/1.0");
        setHeader("X-Browser", "common browser");
        setHeader("x-Device", com.qihoo360.browser.privatebrowser.AppSettings.getDeviceType());
        setHeader("x-Platform-UA", Build.MANUFACTURER + "/" + Build.PRODUCT);
        // Goes into the body-encrypted header map, not the plain request headers.
        putHeader("x-Phone-UA", com.qihoo360.browser.privatebrowser.AppSettings.getUserAgent());
        setHeader("x-App-Version", com.qihoo360.browser.privatebrowser.AppSettings.getVersionName());
        setHeader("x-os", "Android");
        setHeader("x-Channel-ID", "001");
        synchronized (com.qihoo360.browser.privatebrowser.ContentLoader.lock) {
            // A stored cookie is sent only while its expiry, set from x-Age on a previous
            // response, lies in the future.
            if (System.currentTimeMillis() < cookieExpiry) {
                setHeader("Cookie", cookie);
            }
        }
        HashMap hostConfig = HostConfig.getHostMap();
        String serverHost = ProxyConfig.host;
        int serverPort = ProxyConfig.port;
        String key = com.qihoo360.browser.privatebrowser.AppSettings.getNetworkExtraInfo();
        // When the current network key has an entry in the host map, the endpoint "host:8080" is
        // split at its first colon into host "host" and port 8080. An entry with no colon makes
        // substring throw.
        if (!TextUtils.isEmpty(key) && hostConfig.containsKey(key)) {
            setHeader("X-Online-Host", ProxyConfig.getOnlineHost());
            String endpoint = (String) hostConfig.get(key);
            int colon = endpoint.indexOf(':');
            serverHost = endpoint.substring(0, colon);
            serverPort = Integer.valueOf(endpoint.substring(colon + 1));
        }
        String encodedUrl = null;
        if (url != null) {
            // appendQueryParameter in buildUri percent-encodes this value again, so the url
            // reaches the server encoded twice.
            encodedUrl = URLEncoder.encode(url, "utf-8");
        }
        Uri uri = buildUri(pageId, encodedUrl, path, option, level);
        // openConnection has already sent the request and read the status line and headers, so the
        // getHeader calls below see the response headers.
        connection = new DataReader(new SegmentInputStream(openConnection(serverHost, serverPort, uri.getPath(), uri.getQuery())));
        String cookie = getHeader("Set-Cookie");
        if (cookie != null) {
            synchronized (com.qihoo360.browser.privatebrowser.ContentLoader.lock) {
                PageRequest.cookie = cookie;
                // A missing x-Age gives an expiry of now, so the cookie is kept but not sent on
                // later requests.
                PageRequest.cookieExpiry = System.currentTimeMillis() + getIntHeader("x-Age", 0) * 1000L;
            }
        }
        recordLatency(getHeader("x-Sts"));
        int contentLength = getIntHeader("Content-Length", 0);
        connection.begin();
        connection.setContentLength(contentLength);
        // The default of 1, which a missing header also yields, skips segment parsing entirely.
        int docLength = getIntHeader("x-Doc-Length", 1);

        if (docLength != 1) {
            onStage(5);
            onStage(6);
            PerfLogger.info("perfmark", "OpenPage-AcceptData");
            // Prefix before the embedded header block: a short, then the header block length and a
            // compressed length, both ints.
            short streamType = connection.readShort();
            int headerLength = connection.readInt();
            int compressLength = connection.readInt();
            connection.startSegment(1, headerLength, compressLength);
            // Embedded headers go through storeHeader into the same store as the HTTP headers, so
            // they can override HTTP headers of the same name.
            readHeaders(new DataInputStream(new ByteArrayInputStream(connection.readBytes(headerLength))));
            compressLength = getIntHeader("x-Compress-Length", 0);

            // Exposes the reader's piece size as a pseudo header, readable through getHeader.
            storeHeader("__zz_ps", "" + connection.getPieceSize());
            int dataLoaded = getIntHeader("x-Loaded-Size", 0);
            // Bytes the server reports beyond Content-Length are counted as extra traffic; for
            // example, loaded 12000 against a length of 10000 adds 2000. Zero or a negative value
            // adds nothing.
            int overloadBytes = dataLoaded - contentLength;
            if (overloadBytes > 0) {
                com.qihoo360.browser.privatebrowser.AppSettings.addTraffic(overloadBytes);
            }
            int segmentType;
            // The header "cryptxt" equal to "1" selects segment type 2 for the document; anything
            // else, including absence, selects type 1.
            if ("1".equals(getHeader("cryptxt"))) {
                segmentType = 2;
            } else {
                segmentType = 1;
            }
            connection.startSegment(segmentType, docLength, compressLength);
        }

    }

    /**
     * A missing header makes parseInt receive null and throw, so both absent and non-numeric
     * values return defVal. This call may trigger the request.
     */
    public int getIntHeader(String header, int defVal) throws IOException {
        String value = getHeader(header);
        try {
            return Integer.parseInt(value);
        } catch (Exception ee) {
            return defVal;
        }
    }

    public DataReader getResponse() throws IOException {
        ensureFetched();
        return connection;
    }

    protected abstract InputStream openConnection(String serverHost, int serverPort, String path, String query) throws IOException;

    public abstract String getHeader(String header) throws IOException;

    public void onStage(int stage) {
    }

    /**
     * Reads until end of stream or a blank line. Each line is split at its first colon, so values
     * may contain colons, and a colon at the end gives an empty value. A line without a colon
     * makes substring throw.
     */
    protected void readHeaders(DataInputStream inputStream) throws IOException {
        while (true) {
            String line = inputStream.readLine();
            if (line == null || line.equals("")) {
                return;
            }
            int firstColon = line.indexOf(':');
            String name = line.substring(0, firstColon).trim();
            String value;
            if (line.length() <= firstColon + 1) {
                value = "";
            } else {
                value = line.substring(firstColon + 1).trim();
            }
            storeHeader(name, value);
        }
    }

    public abstract void setHeader(String name, String value);

    public OutputStream getBodyStream() {
        return body;
    }

    public void putHeader(String name, String value) {
        headers.put(name, value);
    }

    protected abstract void storeHeader(String name, String value);

    /**
     * When reached through doRequest, headers always holds at least x-Phone-UA, so the encrypted
     * form is produced. It consists of a short 9002, the header length, the header bytes, and,
     * only if form data exists, a fixed block of screen size, ids, format, url and the form bytes.
     */
    protected byte[] buildBody() throws IOException {
        byte[] formBody = body.toByteArray();
        if (headers.size() != 0) {
            ByteArrayOutputStream writer = new ByteArrayOutputStream();
            EncryptOutputStream ecypted = new EncryptOutputStream(writer);
            ecypted.setKey(SegmentInputStream.key, SegmentInputStream.iv);
            DataOutputStream oStream = new DataOutputStream(ecypted);
            try {
                byte[] headersData = encodeHeaders(headers);
                oStream.writeShort(9002);
                oStream.writeInt(headersData.length);
                oStream.write(headersData);
                if (formBody.length > 0) {
                    oStream.writeInt(5);
                    oStream.writeInt(0);
                    oStream.writeInt(WebFrame.getScreenWidth());
                    oStream.writeInt(WebFrame.getScreenHeight());
                    oStream.writeUTF(ZoomiWebView.encodeId(com.qihoo360.browser.privatebrowser.AppSettings.getCid()));
                    oStream.writeUTF(ZoomiWebView.encodeId(ZoomiWebView.getTid()));
                    oStream.writeUTF(ZoomiWebView.encodeId(pageId));
                    oStream.writeUTF(ZoomiWebView.getFormat());
                    // writeUTF throws on a null url, so a form post needs a url.
                    oStream.writeUTF(url);
                    oStream.write(formBody);
                    oStream.writeInt(0);
                    oStream.writeInt(0);
                }
            } finally {
                // DataOutputStream flushes before closing, so the stream chain is closed before
                // writer's bytes are taken.
                oStream.close();
            }
            return writer.toByteArray();

        } else {
            return formBody;
        }
    }

    public abstract int getStatusCode() throws IOException;

    /**
     * started is set before doRequest runs, so a failed request is not retried by later calls.
     */
    protected void ensureFetched() throws IOException {
        if (!started) {
            started = true;
            doRequest();
        }
    }

    public void close() {
        PerfLogger.info("perfmark", "OpenPage-FinishAccept");
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (IOException ignored) {
        }
    }
}
