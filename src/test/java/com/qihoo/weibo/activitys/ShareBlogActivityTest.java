/*
 * Runs the share flow under Robolectric against a local stub WeiboServer. setUp points the client
 * at the stub, signs out and clears the static follow flag. Each test then calls share, which
 * drives the OAuth dialog when it appears, and opens the compose screen that results. The tests
 * press that screen's buttons and poll with waitFor, which idles the main looper, until background
 * work reaches the stub. They then check the stub's recorded posts, the toasts and the state of
 * the views.
 */
package com.qihoo.weibo.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.qihoo.weibo.WeiboClient;
import com.qihoo.weibo.account.AccountStore;
import com.taldador.webview.AuthDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.weibo.WeiboServer;

@RunWith(RobolectricTestRunner.class)
public class ShareBlogActivityTest {
	/**
	 * PAGE goes to every share as the page URL and is expected back as the weibo.content.url
	 * extra.
	 */
	private static final String PAGE = "http://news.example/a.html";
	private WeiboServer server;
	private Activity browser;

	@Before
	public void setUp() throws Exception {
		server = new WeiboServer();
		// Storing the stub's URL under the client's server-address key makes every request in
		// these tests go to the stub.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(WeiboClient.PREF_SERVER_ADDR, server.url()).commit();
		new WeiboClient().logout();
		// alreadyFollowing is static, so it would otherwise carry over between tests in the same
		// process.
		ShareBlogActivity.alreadyFollowing = false;
		browser = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Each test gets its own stub, started in setUp and stopped here.
		server.stop();
	}

	@Test
	public void signsInWithOAuthThenOpensComposeScreen() throws Exception {
		Intent intent = share("Page " + PAGE, null);
		assertEquals(ShareBlogActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Page " + PAGE, intent.getStringExtra("weibo.content"));
		assertEquals(PAGE, intent.getStringExtra("weibo.content.url"));
		assertTrue(AccountStore.isLoggedIn(browser));
		// Signed in: the next share opens the screen directly.
		new WeiboClient().share(browser, "again", PAGE, null);
		// No OAuth step runs this time, so a compose screen starting directly shows that the
		// stored sign-in was reused.
		assertEquals(ShareBlogActivity.class.getName(),
				shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sendsTextAndShowsShortLinkShareCount() throws Exception {
		ShareBlogActivity screen = open(share("First " + PAGE, null));
		click(screen, com.qihoo.ResourceIds.btnSend);
		// The post is sent off the main thread, and the screen finishes once it is accepted, so
		// the test waits for that before reading the stub.
		waitFor(screen::isFinishing);
		assertEquals("First " + PAGE, server.posts().get(0).text);

		ShareBlogActivity second = open(share("Second " + PAGE, null));
		// The second screen asks the stub for PAGE's share count and should show one share, from
		// the first post.
		waitFor(() -> text(second, com.qihoo.ResourceIds.btn_sharecount).equals("已有1人分享"));
	}

	@Test
	public void sendsTextWithPicture() throws Exception {
		File pic = File.createTempFile("pic", ".png");
		// These bytes go into a temp file whose path is passed as the picture, and the stub must
		// receive exactly the same bytes.
		byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, 13, 10, 1, 2};
		try (FileOutputStream out = new FileOutputStream(pic)) {
			out.write(bytes);
		}
		ShareBlogActivity screen = open(share("With picture", pic.getPath()));
		click(screen, com.qihoo.ResourceIds.btnSend);
		waitFor(screen::isFinishing);
		assertEquals("With picture", server.posts().get(0).text);
		assertArrayEquals(bytes, server.posts().get(0).pic);
	}

	@Test
	public void repeatedContentAndOtherFailuresShowTheirMessages() throws Exception {
		ShareBlogActivity screen = open(share("Same text", null));
		click(screen, com.qihoo.ResourceIds.btnSend);
		waitFor(screen::isFinishing);
		ShareBlogActivity again = open(share("Same text", null));
		click(again, com.qihoo.ResourceIds.btnSend);
		// A second post of identical text is refused, and its message is shown as a toast while
		// the screen stays open.
		waitFor(() -> "不要发送重复的内容".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());

		new WeiboClient().logout(); // the service refuses a request without a valid token
		click(again, com.qihoo.ResourceIds.btnSend);
		waitFor(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
		// Neither the duplicate nor the signed-out attempt was recorded, so the stub holds just
		// the first post.
		assertEquals(1, server.posts().size());
	}

	@Test
	public void counterGoesNegativeAndOverLimitIsNotSent() throws Exception {
		ShareBlogActivity screen = open(share("x".repeat(150), null));
		// The counter shows remaining over limit: 150 characters against 140 gives 140 - 150 =
		// -10.
		assertEquals("-10/140", text(screen, com.qihoo.ResourceIds.tv_text_limit));
		click(screen, com.qihoo.ResourceIds.btnSend);
		// Over the limit, the send is refused with a toast before any request, which the final
		// empty check confirms.
		assertEquals("内容超过140字", ShadowToast.getTextOfLatestToast());
		screen.contentEdit.setText("short");
		// The counter follows edits: "short" has 5 characters, so 140 - 5 = 135.
		assertEquals("135/140", text(screen, com.qihoo.ResourceIds.tv_text_limit));
		assertTrue(server.posts().isEmpty());
	}

	@Test
	public void followsWhenBoxCheckedAndNotAskedAgain() throws Exception {
		ShareBlogActivity screen = open(share("Follow", null));
		// The follow box appears only after the screen's background follow check completes.
		waitFor(() -> screen.followCheckBox.getVisibility() == View.VISIBLE);
		click(screen, com.qihoo.ResourceIds.btnSend);
		// Sending while the box is shown also follows, which sets the static flag and hides the
		// box.
		waitFor(() -> ShareBlogActivity.alreadyFollowing);
		assertEquals(View.INVISIBLE, screen.followCheckBox.getVisibility());

		ShareBlogActivity.alreadyFollowing = false; // a new process asks the service again
		ShareBlogActivity next = open(share("Follow 2", null));
		// The stub now reports the follow, so the new screen's check sets the flag again and
		// leaves the box hidden.
		waitFor(() -> ShareBlogActivity.alreadyFollowing);
		assertEquals(View.INVISIBLE, next.followCheckBox.getVisibility());
	}

	@Test
	public void logoutSignsOutAndNextShareAsksToSignIn() throws Exception {
		ShareBlogActivity screen = open(share("Logout", null));
		click(screen, com.qihoo.ResourceIds.btnAccount);
		// button1 of the confirm dialog signs out, finishing the screen and clearing the stored
		// account.
		ShadowDialog.getLatestDialog().findViewById(com.qihoo.ResourceIds.button1).performClick();
		assertTrue(screen.isFinishing());
		assertFalse(AccountStore.isLoggedIn(browser));
		new WeiboClient().share(browser, "x", PAGE, null);
		// Once signed out, share starts no activity and shows the OAuth dialog instead.
		assertTrue(authDialog().isShowing());
	}

	/** Shares as the browser's menu does, signing in through the OAuth page when it appears. */
	private Intent share(String text, String pic) throws Exception {
		new WeiboClient().share(browser, text, PAGE, pic);
		// When the user is already signed in, share starts the compose screen at once and the
		// OAuth steps are skipped.
		Intent started = shadowOf(browser).getNextStartedActivity();
		if (started != null) {
			return started;
		}
		Dialog dialog = authDialog();
		WebView web = findWebView(dialog.getWindow().getDecorView());
		// The user allows access on the page; the service redirects to the redirect URL.
		HttpURLConnection conn = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		// Redirects are not followed, so the Location header can be read and handed to the
		// dialog's WebView client.
		conn.setInstanceFollowRedirects(false);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.getOutputStream().write("uid=1".getBytes());
		String location = conn.getHeaderField("Location");
		// Reporting the redirect URL as a started page lets the dialog's client finish sign-in,
		// close itself and start the compose screen, as the next two lines expect.
		shadowOf(web).getWebViewClient().onPageStarted(web, location, null);
		assertFalse(dialog.isShowing());
		return shadowOf(browser).getNextStartedActivity();
	}

	private static Dialog authDialog() {
		Dialog found = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// The loop keeps the last AuthDialog in shown order, so a later share's dialog wins
			// over earlier ones.
			found = dialog instanceof AuthDialog ? dialog : found;
		}
		return found;
	}

	private static ShareBlogActivity open(Intent intent) {
		return Robolectric.buildActivity(ShareBlogActivity.class, intent).setup().get();
	}

	private static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		// Depth-first search; the loop condition skips children of views that are not groups, so
		// such views yield null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = findWebView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 passes of 10 ms, about five seconds. Each pass idles the main looper so
		// results posted by background work can run. The final assert fails the test if the
		// condition never held.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
