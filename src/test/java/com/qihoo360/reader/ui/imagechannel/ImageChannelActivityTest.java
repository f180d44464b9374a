/*
 * Exercises ImageChannelActivity, the album grid of the pics channel, and AlbumGallaryActivity,
 * which shows one album's pictures. setUp starts the feed server and marks external storage
 * mounted; tearDown stops the server. The first test follows a cover tap into the gallery, moves
 * through pictures and albums, and hands the gallery's result back to the grid. The second blanks
 * one album's picture URL in the content provider and flings back into that album. The third
 * drives the cover loader's failure path by hand and waits for the cover to be fetched again.
 */
package com.qihoo360.reader.ui.imagechannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.reader.FeedStub;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.channel.article.ArticleChannel;
import com.qihoo360.reader.data.ArticleColumns;
import com.qihoo360.reader.ui.AlbumGallaryActivity;
import com.qihoo360.reader.ui.view.AlbumGallaryView;
import com.qihoo360.reader.ui.view.ImageAlbumCoverView;
import com.qihoo360.reader.ui.view.ImageSize;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.reader.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class ImageChannelActivityTest {
    private FeedServer server;

    @Before
    public void setUp() throws Exception {
        server = FeedStub.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A horizontal fling across the view, from one x to another. */
    private static void fling(View view, int fromX, int toX) {
        // All three events share the down time t and sit 20 ms apart at y 300, with the move
        // halfway along: from 300 to 100 the move is at 200, and a larger fromX than toX flings to
        // the left.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void albumCoversOpenTheGalleryWhichReportsTheAlbumItEndedOn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageChannelActivity.class);
        final ImageChannelActivity a = Robolectric.buildActivity(ImageChannelActivity.class,
                intent.putExtra("channel", "pics")).setup().get();
        FeedStub.waitFor(() -> a.cursor.getCount() > 0);
        // Seven albums make two pages, so the first page takes six albums.
        assertEquals(7, a.cursor.getCount());
        assertEquals(2, a.listController.getCount());

        // The second page holds the seventh album alone; its cover comes resized from the server.
        View page = a.listController.getView(1, null, a.listView);
        final View cover = page.findViewById(ResourceIds.rd_image_view_1);
        // The second slot of that page has no album to show, so it is hidden.
        assertEquals(View.INVISIBLE, page.findViewById(ResourceIds.rd_image_view_2).getVisibility());
        FeedStub.waitFor(() -> "LOADED".equals(cover.getTag()));
        assertNotNull(((android.widget.ImageView) cover).getDrawable());

        cover.performClick();
        // The cover opens the gallery with startActivityForResult, so its intent is read as a
        // started-for-result one; list_position 6 is the seventh album's zero-based position.
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AlbumGallaryActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(6, album.getIntExtra("list_position", -1));

        AlbumGallaryActivity g = Robolectric.buildActivity(AlbumGallaryActivity.class, album).setup().get();
        // Position 6 shows album 1, so the number runs against the position: position p shows
        // album 7 minus p.
        assertEquals("pics album 1", ((TextView) g.findViewById(ResourceIds.rd_album_gallary_title)).getText().toString());
        // The album's three pictures: a fling to the left shows the next one.
        TextView pageNumber = (TextView) g.findViewById(ResourceIds.rd_album_gallary_page_number);
        assertEquals("1/3", pageNumber.getText().toString());
        AlbumGallaryView pictures = (AlbumGallaryView) g.findViewById(ResourceIds.rd_album_gallary_view);
        fling(pictures, 300, 100);
        // The fling to the left moves from picture 1 of 3 to picture 2, whose URL ends in pics-1b.
        assertEquals("2/3", pageNumber.getText().toString());
        assertTrue(pictures.getCurrentImageUrl().endsWith("/img/pics-1b.png"));
        // The previous-album button moves to position 5, which shows album 2.
        g.findViewById(ResourceIds.rd_btn_prev_album).performClick();
        assertEquals("pics album 2", ((TextView) g.findViewById(ResourceIds.rd_album_gallary_title)).getText().toString());
        g.findViewById(ResourceIds.menu_share_btn).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(g).getNextStartedActivity().getAction());
        g.findViewById(ResourceIds.menu_back).performClick();
        ShadowActivity gallery = shadowOf(g);
        // Back finishes with result code 1 and detail_position 5, the album the gallery ended on.
        assertEquals(1, gallery.getResultCode());
        assertEquals(5, gallery.getResultIntent().getIntExtra("detail_position", -1));

        shadowOf(a).receiveResult(album, 1, gallery.getResultIntent());
        // Position 5 lies on the first page of six albums, so after the result the grid selects
        // the first row after its header views.
        assertEquals(a.listView.getHeaderViewsCount(), a.listView.getSelectedItemPosition());
    }

    @Test
    public void aFlingBackIntoAnAlbumWithoutPicturesShowsItsTitle() throws Exception {
        final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        final ArticleChannel pics = ArticleChannel.getInstance("pics");
        pics.reloadWithIndex(resolver, null, 0, true);
        FeedStub.waitFor(() -> pics.countAll(resolver) > 0);
        ContentValues noPictures = new ContentValues();
        noPictures.put("compressed_image_url", "");
        // Only the row with content_id 7 in pics loses its picture URL; that is album 7, at list
        // position 0.
        resolver.update(ArticleColumns.CONTENT_URI, noPictures, "channel=? AND content_id=?", new String[] { "pics", "7" });

        Intent album = new Intent(RuntimeEnvironment.getApplication(), AlbumGallaryActivity.class)
                .putExtra("channel", "pics").putExtra("list_position", 1);
        AlbumGallaryActivity g = Robolectric.buildActivity(AlbumGallaryActivity.class, album).setup().get();
        AlbumGallaryView pictures = (AlbumGallaryView) g.findViewById(ResourceIds.rd_album_gallary_view);
        // From list position 1, album 6, a fling to the right goes back to position 0, the album
        // without pictures.
        fling(pictures, 100, 300);
        assertEquals("pics album 7", ((TextView) g.findViewById(ResourceIds.rd_album_gallary_title)).getText().toString());
        // That album has no pictures, so the title changes while no image URL is current.
        assertNull(pictures.getCurrentImageUrl());
    }

    @Test
    public void aCoverThatFailedShowsTheRefreshIconAndIsFetchedAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageChannelActivity.class);
        final ImageChannelActivity a = Robolectric.buildActivity(ImageChannelActivity.class,
                intent.putExtra("channel", "pics")).setup().get();
        FeedStub.waitFor(() -> a.cursor.getCount() > 0);
        a.listController.setScrolling(true); // the page asks for no covers of its own
        View page = a.listController.getView(0, null, a.listView);
        final ImageAlbumCoverView cover = (ImageAlbumCoverView) page.findViewById(ResourceIds.rd_image_view_1);
        a.cursor.moveToPosition(0);
        // The size is built from the cursor's first row and this cover; its url is the tag the
        // loop below waits for.
        final ImageSize size = a.listController.createImageSize(a.cursor, cover);

        // A null image reports a failed load for that size.
        a.listController.onImageLoaded(null, size);
        // the failure's message alone, not the fetch's answer that may follow it at once
        for (int i = 0; i < 20 && !size.url.equals(cover.getTag()); i++) {
            // Runs main-looper tasks one at a time, at most 20, stopping as soon as the tag equals
            // the url.
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        assertEquals(size.url, cover.getTag());
        // While the tag holds the url, that url is in loadingItems, so the cover is being fetched
        // again.
        assertTrue(a.listController.loadingItems.contains(size.url));
        FeedStub.waitFor(() -> "LOADED".equals(cover.getTag()));
        // Once the cover is loaded the url has left loadingItems, which is then empty.
        assertTrue(a.listController.loadingItems.isEmpty());
    }
}
