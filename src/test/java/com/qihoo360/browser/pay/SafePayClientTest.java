/*
 * Makes Robolectric answer a bind to the intent with a_2's class name as action, in package
 * com.alipay.android.app, with a bare Binder. It then calls SafePayClient.pay and pumps the main
 * looper until the handler receives a message. The message must carry the what value passed to pay
 * and PayServiceStub.UNPAID, and the client's connection must be unbound afterwards.
 */
package com.qihoo360.browser.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.a.a.a.PayServiceStub;
import com.a.a.a.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SafePayClientTest {

    @Test
    public void payRequestAnswersThroughTheHandlerOnceTheServiceIsBound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Must match the client's bind intent for the shadow to hand back the binder.
        Intent bind = new Intent(a_2.class.getName()).setPackage("com.alipay.android.app");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.alipay.android.app", "PayService"), new Binder());
        final Message[] answer = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                // Copied because the looper recycles the original message once handleMessage
                // returns.
                answer[0] = Message.obtain(msg);
            }
        };
        SafePayClient client = new SafePayClient();
        assertTrue(client.pay("partner=1&out_trade_no=7", handler, 1, app));
        // Up to 100 rounds of idling and 20 ms sleeps before the assertions read answer.
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, answer[0].what);
        assertEquals(PayServiceStub.UNPAID, answer[0].obj);
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(client.connection));
    }
}
