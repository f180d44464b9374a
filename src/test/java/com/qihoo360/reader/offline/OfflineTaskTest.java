/*
 * Runs a channel's OfflineTask against a new feed server. A full run must end completed at
 * progress 100 and cached, with eight unread articles and images stored smaller than 600x800. A
 * task stopped right after start must be NOT_RUNNING, and one started with the server down must
 * end in error.
 */
package com.qihoo360.reader.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;

import com.qihoo360.reader.FeedStub;
import com.qihoo360.reader.channel.article.ArticleChannel;
import com.qihoo360.reader.image.ImageLoader;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.reader.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineTaskTest {
    private FeedServer server;
    private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void setUp() throws Exception {
        server = FeedStub.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadsArticlesAndImagesForOfflineReading() throws Exception {
        ArticleChannel news = ArticleChannel.getInstance("news");
        news.subscribe(cr);
        OfflineTask task = news.getOfflineTask();
        task.start();
        assertTrue(OfflineChecker.isRunning(news));
        FeedStub.waitFor(() -> !OfflineChecker.isDownloading());

        assertTrue(task.isCompleted());
        assertEquals(100, task.getProgress());
        assertTrue(task.isCached(cr));
        assertEquals(8, news.queryUnread(cr).getCount());
        File image = ImageLoader.getCacheFile(server.baseUrl() + "/img/news-102.png");
        DataInputStream in = new DataInputStream(new FileInputStream(image));
        // The file is read as a PNG: the 8 signature bytes, then the IHDR chunk's 4-byte length
        // and 4-byte type, then width and height as big-endian ints, which is how readInt reads
        // them.
        in.skipBytes(16);
        int width = in.readInt(), height = in.readInt();
        in.close();
        assertTrue("resized by the server: " + width + "x" + height, width < 600 && height < 800);
    }

    @Test
    public void stopAndFailure() throws Exception {
        OfflineTask tech = ArticleChannel.getInstance("tech").getOfflineTask();
        tech.start();
        tech.stop();
        // No waiting is needed here, because stop has already cleared the download state.
        assertFalse(OfflineChecker.isDownloading());
        assertEquals(TaskState.NOT_RUNNING, tech.getState());

        // Stopped before sports starts, so its requests fail.
        server.stop();
        OfflineTask sports = ArticleChannel.getInstance("sports").getOfflineTask();
        sports.start();
        FeedStub.waitFor(() -> !OfflineChecker.isDownloading());
        assertTrue(sports.isError());
    }
}
