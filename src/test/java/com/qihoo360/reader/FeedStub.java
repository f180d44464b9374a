package com.qihoo360.reader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubs.reader.FeedServer;

/** Starts the stand-in feed server and points reader_server_addr at it. */
public class FeedStub {

    public static FeedServer start() throws Exception {
        FeedServer server = new FeedServer(Paths.get("stubs/reader"));
        AppPrefs.getPreferences().edit().putString("reader_server_addr", server.baseUrl()).commit();
        return server;
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
