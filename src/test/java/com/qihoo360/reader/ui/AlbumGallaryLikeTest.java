/*
 * Checks the like button of the album gallery against the feed server from FeedStub and the ilike
 * service held by IlikeTestBase. openAlbum reloads the pics channel, polls until it has stored
 * rows, and then builds AlbumGallaryActivity on list position 0. Each test starts the feed server
 * before opening the album and stops it in a finally block. A like counts as done once LikedUrlDao
 * holds the shown image's URL and the collection for account id "100000" has exactly one entry.
 */
package com.qihoo360.reader.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;

import com.qihoo.account.AccountManager;
import com.qihoo.ilike.IlikeTestBase;
import com.qihoo.ilike.data.LikedUrlDao;
import com.qihoo360.reader.FeedStub;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.channel.article.ArticleChannel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.reader.FeedServer;

public class AlbumGallaryLikeTest extends IlikeTestBase {

    /** The picture channel's first album, from the feed stand-in. */
    private AlbumGallaryActivity openAlbum() throws Exception {
        // External storage is set to mounted before the gallery is built, so the activity sees a
        // mounted card state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final ArticleChannel pics = ArticleChannel.getInstance("pics");
        pics.reloadWithIndex(resolver, null, 0, true);
        // The activity is built only after countAll reports stored rows, so list position 0 refers
        // to a real album.
        waitFor(() -> pics.countAll(resolver) > 0);
        Intent album = new Intent(context, AlbumGallaryActivity.class).putExtra("channel", "pics")
                .putExtra("list_position", 0);
        return Robolectric.buildActivity(AlbumGallaryActivity.class, album).setup().get();
    }

    @Test
    public void aSignedInUserLikesTheShownImage() throws Exception {
        FeedServer feed = FeedStub.start();
        try {
            AlbumGallaryActivity g = openAlbum();
            final String url = g.gallaryView.getCurrentImageUrl();
            // The expected URL is built from the server's own base URL, so it matches whatever
            // address the server reports.
            assertEquals(feed.baseUrl() + "/img/pics-7.png", url);
            g.findViewById(ResourceIds.menu_likeit_btn).performClick();
            waitFor(() -> LikedUrlDao.containsLikedUrl(resolver, url));
            assertEquals(1, ilike.collection("100000").size());
        } finally {
            feed.stop();
        }
    }

    @Test
    public void aSignedOutLikeSignsInOnTheLoginScreenThenLikes() throws Exception {
        startBrowser(null);
        // Logging out after startBrowser means the like click cannot complete at once;
        // signInOnLoginScreen signs in on the login screen it leads to, and only then is the liked
        // URL awaited.
        AccountManager.getInstance().logout();
        FeedServer feed = FeedStub.start();
        try {
            AlbumGallaryActivity g = openAlbum();
            final String url = g.gallaryView.getCurrentImageUrl();
            g.findViewById(ResourceIds.menu_likeit_btn).performClick();
            signInOnLoginScreen(g);
            waitFor(() -> LikedUrlDao.containsLikedUrl(resolver, url));
            assertEquals(1, ilike.collection("100000").size());
        } finally {
            feed.stop();
        }
    }
}
