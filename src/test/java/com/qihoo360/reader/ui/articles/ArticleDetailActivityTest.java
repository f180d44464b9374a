/*
 * Checks ArticleDetailActivity, the pager over one channel's articles, opened with "channel" and
 * "list_position" extras. setUp starts the feed server and loads the news channel with
 * loadWithIndex before any activity is built, and tearDown stops the server. The tests wait on
 * getCurrentArticle().downloaded for the body, and they idle the main looper's shadow before
 * reading toasts or started activities. Passing "collection" as the channel makes the same screen
 * page through starred articles instead.
 */
package com.qihoo360.reader.ui.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.qihoo360.reader.FeedStub;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.channel.article.ArticleChannel;
import com.qihoo360.reader.model.BookmarkQuery;
import com.qihoo360.reader.ui.GallaryActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.reader.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {
    private FeedServer server;
    private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void setUp() throws Exception {
        server = FeedStub.start();
        ArticleChannel.getInstance("news").loadWithIndex(cr, null, 3, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bodyLinkStarAndNext() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("channel", "news").putExtra("list_position", 1);
        final ArticleDetailActivity a = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        final TextView body = (TextView) a.findViewById(ResourceIds.rd_article_detail);
        // The body arrives asynchronously; downloaded turning true marks the end of the fetch.
        FeedStub.waitFor(() -> a.getCurrentArticle().downloaded);
        // Position 1 shows article 107 and position 2 below shows 106, so the ids count down as
        // the position rises: position 0 would be 108.
        assertEquals("news article 107", ((TextView) a.findViewById(ResourceIds.rd_article_title)).getText().toString());
        assertEquals("Body of news article 107. More at http://example.com/news/107", body.getText().toString());

        // The link in the body opens in the browser.
        Spanned text = (Spanned) body.getText();
        // The span is found at the first character of "http", and its onClick is called directly,
        // as a tap on the link would call it.
        int at = text.toString().indexOf("http");
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(body);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("http://example.com/news/107", open.getDataString());
        assertEquals("com.qihoo360.browser.BrowserActivity", open.getComponent().getClassName());

        a.findViewById(ResourceIds.menu_add_bookmark).performClick();
        // clearCollection returns how many starred rows it removed: one after the first star click
        // and none after the second.
        assertEquals(1, BookmarkQuery.clearCollection(cr));
        a.findViewById(ResourceIds.menu_add_bookmark).performClick();
        assertEquals(0, BookmarkQuery.clearCollection(cr));

        // Called directly as if the pager had moved to position 2, which holds article 106.
        a.onPageSelected(2);
        assertEquals("news article 106", ((TextView) a.findViewById(ResourceIds.rd_article_title)).getText().toString());
        // A tap on the article's picture opens its pictures in the gallery.
        FeedStub.waitFor(() -> a.findViewById(ResourceIds.rd_article_header_img).isAttachedToWindow());
        // The click waits until the header image is attached to the window; the looper then runs
        // one second of posted work before the gallery intent is read.
        a.findViewById(ResourceIds.rd_article_header_img).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent gallery = shadowOf(a).getNextStartedActivity();
        assertEquals(GallaryActivity.class.getName(), gallery.getComponent().getClassName());
        assertTrue(gallery.getStringExtra("cur_url").endsWith("/img/news-106.png"));

        a.onPageSelected(3);
        // The last-article toast appears only after the main looper runs its posted work, and the
        // current article is then marked with readState 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("This is the last article", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(a.getCurrentArticle().readState == 1);
    }

    @Test
    public void failedBodyFetchOffersRetry() throws Exception {
        // With the server stopped before the activity is built, the body fetch fails and the
        // failure view is shown.
        server.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("channel", "news").putExtra("list_position", 0);
        final ArticleDetailActivity a = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        final android.view.View failure = a.findViewById(ResourceIds.rd_article_detail_load_failure_view);
        FeedStub.waitFor(() -> failure.getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.VISIBLE, failure.getVisibility());

        // The server field is replaced so that tearDown stops this new instance; the refresh click
        // then fetches the body again and hides the failure view.
        server = FeedStub.start();
        a.findViewById(ResourceIds.rd_article_detail_load_refresh).performClick();
        FeedStub.waitFor(() -> a.getCurrentArticle().downloaded);
        assertTrue(a.getCurrentArticle().downloaded);
        assertEquals(android.view.View.GONE, a.findViewById(ResourceIds.rd_article_detail_load_failure_view).getVisibility());
    }

    @Test
    public void collectionReadsStarredArticles() throws Exception {
        // Stars article 107 of news through findBookmark(...).update, so the collection holds that
        // single article and position 1 brings up the last-starred toast.
        ArticleChannel.getInstance("news").findBookmark(cr, 107).update(cr, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("channel", "collection").putExtra("list_position", 0);
        final ArticleDetailActivity a = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        assertEquals("news article 107", ((TextView) a.findViewById(ResourceIds.rd_article_title)).getText().toString());
        a.onPageSelected(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("This is the last starred article", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
