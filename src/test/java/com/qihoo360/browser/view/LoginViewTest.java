/*
 * Drives LoginView with a new BrowserStubs per test. One test logs in, waits for the header name
 * "demo", then logs out through the header's dialog and expects the left_pane_favorite text back.
 * The other passes a picked PNG to AvatarManager and expects an activity started for result and a
 * 200-pixel-wide avatar.
 */
package com.qihoo360.browser.view;

import static com.qihoo360.browser.bookmark.BrowserStubs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo.view.CustomDialog;
import com.qihoo360.browser.AddCurrentPageTest;
import com.qihoo360.browser.bookmark.BrowserStubs;
import com.qihoo360.browser.bookmark.LoginManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** The left pane's account header: the signed-in user, and logging out from it. */
@RunWith(RobolectricTestRunner.class)
public class LoginViewTest {
    private BrowserStubs stubs;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() throws Exception {
        AddCurrentPageTest.settle();
        stubs.stop();
    }

    @Test
    public void theSignedInUserIsShownAndLogsOutFromTheHeader() throws Exception {
        stubs = new BrowserStubs();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginView view = new LoginView(host);
        TextView name = (TextView) view.findViewById(R.id.top_tv);
        LoginManager.getInstance().login("demo@example.com", "123456", null);
        // login returns before the header changes, so the name is polled.
        waitFor(() -> "demo".equals(name.getText().toString()));

        // Clicking the header shows a dialog, and its button1 logs the user out, as the assertions
        // below confirm.
        view.performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.button1).performClick();
        // Runs the tasks posted to the main looper so the logout reaches the header before the
        // checks.
        ShadowLooper.idleMainLooper();
        assertFalse(LoginManager.getInstance().isOnline());
        assertEquals(host.getString(R.string.left_pane_favorite), name.getText().toString());
    }

    @Test
    public void aPickedPictureIsUploadedAndShownAsTheAvatar() throws Exception {
        stubs = new BrowserStubs();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginView view = new LoginView(host);
        LoginManager.getInstance().login("demo@example.com", "123456", null);
        waitFor(() -> LoginManager.getInstance().isLoggedIn());
        File picture = folder.newFile("picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The source is 300 pixels wide and the final check expects 200, so the avatar is
            // scaled down on the way.
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Has to come before processAvatar, because the activity it starts is read from host's
        // shadow.
        AvatarManager.getInstance().setActivity(host);
        AvatarManager.getInstance().processAvatar(picture);
        waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult result = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("UPDATE_PHOTO_COMPLETE", result.intent.getAction());
        assertEquals(6, result.requestCode);
        view.startAvatarLoad();
        // Compares by identity, so this passes only once the ImageView shows the very bitmap held
        // in avatarBitmap and not an earlier image.
        waitFor(() -> view.avatarBitmap != null && view.avatarView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.avatarView.getDrawable()).getBitmap() == view.avatarBitmap);
        assertEquals(200, view.avatarBitmap.getWidth());
    }
}
