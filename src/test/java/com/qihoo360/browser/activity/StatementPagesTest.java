/*
 * Checks the statement and settings pages in four steps. The install statement's two links each
 * open UserInstallDealActivity with the matching title and bundled asset. The about page's
 * agreement page reuses the same links but loads them in its own web view. The default-browser
 * settings row leads through SetBrowserTipsActivity to the system chooser, and the agreement page
 * shows its own title. Web views are inspected through Robolectric's shadow, whose last loaded URL
 * holds the page text that links parses, and new screens are built from the intents the shadows
 * record.
 */
package com.qihoo360.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.settings.BrowserAboutSettingActivity;
import com.qihoo360.browser.settings.BrowserSettingsMainActivity;
import com.qihoo360.browser.view.UserDealStatementPreference;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatementPagesTest {

    @Test
    public void theStatementsLinksOpenTheLicenceAndPrivacyPages() throws Exception {
        InstallStatementActivity statement = Robolectric.buildActivity(InstallStatementActivity.class).setup().get();
        WebView web = (WebView) statement.findViewById(R.id.webview);
        // The install statement must contain exactly two links, which are compared below against
        // the licence and privacy paths.
        List<String> links = links(shadowOf(web).getLastLoadedUrl());
        assertEquals(2, links.size());
        // Each pair holds a link URL taken from resources and the title the opened page must show.
        for (String[] page : new String[][] {{statement.getString(R.string.user_deal_html_path_start), statement.getString(R.string.use_permit)},
                {statement.getString(R.string.user_privacy_html_path_start), statement.getString(R.string.pref_user_privacy_statement)}}) {
            assertTrue(links.contains(page[0]));
            // Overriding must return true and start an activity, instead of loading the link in
            // this web view.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page[0]));
            Intent intent = shadowOf(statement).getNextStartedActivity();
            UserInstallDealActivity deal = Robolectric.buildActivity(UserInstallDealActivity.class, intent).setup().get();
            assertEquals(page[1], ((TextView) deal.findViewById(R.id.title)).getText().toString());
            assertEquals(page[0], shadowOf((WebView) deal.findViewById(R.id.webview)).getLastLoadedUrl());
            InputStream html = deal.getAssets().open(page[0].substring("file:///android_asset/".length()));
            assertTrue(html.read() > 0);
            deal.findViewById(R.id.back).performClick();
            assertTrue(deal.isFinishing());
        }

        // the about page's agreement row shows a page that links to both, opened in place
        BrowserAboutSettingActivity about = Robolectric.buildActivity(BrowserAboutSettingActivity.class).setup().get();
        about.findViewById(R.id.pref_user_deal_statement).performClick();
        UserDealStatementPreference page = Robolectric.buildActivity(UserDealStatementPreference.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        web = (WebView) page.findViewById(R.id.webview);
        // The agreement page must hold the same links in the same order as the install statement.
        assertEquals(links, links(shadowOf(web).getLastLoadedUrl()));
        for (String link : links) {
            // Here the client's return value is ignored; the page must load the link itself
            // instead, making it the last loaded URL.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
            assertEquals(link, shadowOf(web).getLastLoadedUrl());
        }
    }

    /**
     * Collects the targets of single-quoted href attributes in order; double-quoted hrefs are not
     * matched, and a page without links yields an empty list.
     */
    private static List<String> links(String page) {
        List<String> links = new ArrayList<>();
        Matcher m = Pattern.compile("href='([^']*)'").matcher(page);
        while (m.find()) {
            links.add(m.group(1));
        }
        return links;
    }

    @Test
    public void theDefaultBrowserRowShowsTheTipWhichOpensTheSystemChooser() {
        BrowserSettingsMainActivity settings = Robolectric.buildActivity(BrowserSettingsMainActivity.class).setup().get();
        View row = settings.findViewById(R.id.pref_default_browser);
        assertTrue(((CheckBox) row.findViewById(R.id.checkbox)).isChecked()); // the only browser here
        // The first click only clears the box; the second starts the tips screen and closes
        // settings.
        row.performClick();
        assertFalse(((CheckBox) row.findViewById(R.id.checkbox)).isChecked());
        row.performClick();
        Intent tip = shadowOf(settings).getNextStartedActivity();
        assertEquals(SetBrowserTipsActivity.class.getName(), tip.getComponent().getClassName());
        assertTrue(settings.isFinishing());

        SetBrowserTipsActivity tips = Robolectric.buildActivity(SetBrowserTipsActivity.class, tip).setup().get();
        // The set button must start an ACTION_VIEW routed to the system resolver and finish the
        // tips screen.
        tips.findViewById(R.id.set_button).performClick();
        Intent chooser = shadowOf(tips).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chooser.getAction());
        assertEquals("com.android.internal.app.ResolverActivity", chooser.getComponent().getClassName());
        assertTrue(tips.isFinishing());
    }

    @Test
    public void theAgreementPageIsHeadedWithItsOwnTitle() {
        // Built with a bare intent, the page must show the pref_user_deal string as its title.
        UserDealStatementPreference page = Robolectric.buildActivity(UserDealStatementPreference.class).setup().get();
        assertEquals(page.getString(R.string.pref_user_deal), ((TextView) page.findViewById(R.id.title)).getText().toString());
    }
}
