/*
 * Shows GeolocationPermissionPrompt twice in a plain FrameLayout and records each call to the
 * GeolocationPermissions.Callback as origin, allow and retain. The first prompt is accepted
 * without touching remember; the second is declined after remember is clicked. Each answer takes
 * the prompt out of the page.
 */
package com.qihoo360.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.webkit.GeolocationPermissions;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A page asks for the location: the prompt names its host and hands the answer to the web view. */
@RunWith(RobolectricTestRunner.class)
public class GeolocationPromptTest {

    @Test
    public void shareAndDeclineReachTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        List<String> answers = new ArrayList<>();
        // The answers are recorded in order, which the string comparison at the end relies on.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain);
        GeolocationPermissionPrompt prompt = new GeolocationPermissionPrompt(activity);

        prompt.showIn("http://maps.example/", callback, page);
        assertEquals("maps.example/ wants to know your location",
                ((TextView) page.findViewById(R.id.message)).getText().toString());
        page.findViewById(R.id.share_button).performClick();
        // Answering removes the prompt, leaving the page with no children.
        assertEquals(0, page.getChildCount());

        prompt.showIn("https://maps.example", callback, page);
        page.findViewById(R.id.remember).performClick();
        page.findViewById(R.id.dont_share_button).performClick();
        // The origins come back exactly as passed in. Declining reports false for both allow and
        // retain, even though remember was clicked.
        assertEquals("[http://maps.example/ true true, https://maps.example false false]", answers.toString());
        assertFalse(page.getChildCount() > 0);
    }
}
