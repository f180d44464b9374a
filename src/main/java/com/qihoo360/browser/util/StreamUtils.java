package com.qihoo360.browser.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
	

	 private static StreamUtils instance = null;

	 /**
	     * Read the entire contents of a stream.
	     *
	     * @param inStream The stream to read.
	     * @return The complete contents of the stream, as a byte array.
	     * @throws IOException
	     */
	    public static byte[] readAllBytes(final InputStream inStream) throws IOException {
	        final ByteArrayOutputStream outStream = new ByteArrayOutputStream();
	        final byte[] buffer = new byte[1024];
	        int len;

	        // read can fill less than the 1024-byte buffer, so only len bytes are copied each
	        // time; -1 ends the loop.
	        while ((len = inStream.read(buffer)) != -1) {
	            outStream.write(buffer, 0, len);
	        }

	        // The stream passed in is closed here only after a full read; an IOException from read
	        // propagates first.
	        inStream.close();
	        return outStream.toByteArray();
	    }
}
