/*
 * Follows a payment URL through the browser's URL handling. While the payment plugin's package is
 * missing, handleUrlOverride offers a download, which the test turns down with button2. The test
 * then installs the package on the shadow package manager and binds its service to a local Binder.
 * After that, the same URL reaches the service's pay method. The test checks the order string the
 * service gets, that no toast appears, and that the callback URL from the reply becomes the tab's
 * lastValidUrl.
 */
package com.qihoo360.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.widget.TextView;

import com.a.a.a.PayCallback;
import com.a.a.a.a_2;
import com.qihoo.padbrowser7.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SafePayTest extends BrowserTestBase {
    /**
     * Joins the service interface with IInterface, so an instance can be attached to a Binder
     * under the interface's name and found there again.
     */
    interface Paid extends a_2, IInterface {
    }

    /**
     * The order's parameters follow the question mark, percent-encoded; the assertion on the order
     * compares them in decoded form.
     */
    static final String PAY = "alipay://securitypay?partner%3D%221%22%26out_trade_no%3D%227%22";

    @Test
    public void aPayLinkOffersThePluginThenPaysThroughItsServiceAndOpensTheCallback() throws Exception {
        BrowserActivity browser = startBrowser(null);
        // true means the browser takes the URL itself instead of letting the page load it.
        assertTrue(browser.handleUrlOverride(null, PAY));
        assertEquals(browser.getString(R.string.confirm_download_ask),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();

        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.alipay.android.app";
        shadowOf(app.getPackageManager()).installPackage(plugin);
        final String[] order = new String[1];
        final Binder service = new Binder(); // paid: set by the test alone
        service.attachInterface(new Paid() {
            public void registerCallback(PayCallback callback) {
            }

            public String pay(String payInfo) {
                order[0] = payInfo;
                return "resultStatus={9000};memo={};result={partner=\"1\"&call_back_url=\"http://shop.example/paid\"&success=\"true\"}";
            }

            public void unregisterCallback(PayCallback callback) {
            }

            public IBinder asBinder() {
                return service;
            }
        }, a_2.class.getName());
        // A bind intent with the interface's name as action and the plugin's package gets this
        // component and Binder, so no other process is involved.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(a_2.class.getName()).setPackage(plugin.packageName),
                new ComponentName(plugin.packageName, "PayService"), service);
        assertTrue(browser.handleUrlOverride(null, PAY));
        for (int i = 0; i < 100 && order[0] == null; i++) { // the inform dialog, then the order after 2 s
            idle(100);
            Thread.sleep(20);
        }
        // One more round lets the reply be handled on the main looper after pay has returned.
        idle(100);
        // The order that is sent keeps the URL's parameters in their order and adds pay_channel_id
        // at the end.
        assertEquals("partner=\"1\"&out_trade_no=\"7\"&pay_channel_id=\"10010\"", order[0]);
        assertNull(ShadowToast.getTextOfLatestToast()); // PayResultHandler read the answer (it shows what it cannot read)
        // The field is read by reflection from the current tab's WebFrame; it must hold the
        // reply's call_back_url.
        assertEquals("http://shop.example/paid", ReflectionHelpers.getField(browser.getTabList().getCurrentTab().getWebFrame(), "lastValidUrl"));
    }
}
