/*
 * Tests ShakeAgainActivity, which shows a channel the user has not subscribed to and moves to
 * another one on a shake or on the shake-again button. The first test adds an accelerometer to
 * Robolectric's sensor manager before building the activity, then sends one reading and checks the
 * chosen channel and the flipper's shown view. The second runs one full round of clicks, as many
 * as the channels list holds, subscribes sports, and checks that a further round never shows it.
 */
package com.qihoo360.reader.ui.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.reader.FeedStub;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.channel.article.ArticleChannel;
import com.qihoo360.reader.channel.article.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class ShakeAgainActivityTest {

    @Test
    public void aShakeShowsARandomUnsubscribedChannel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ArticleChannel.getInstance("news").subscribe(context.getContentResolver());
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sm);
        Sensor accelerometer = org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before the activity is built; sendSensorEventToListeners
        // reaches only listeners registered with this manager.
        sensors.addSensor(accelerometer);
        final ShakeAgainActivity a = Robolectric.buildActivity(ShakeAgainActivity.class,
                new Intent(context, ShakeAgainActivity.class)).setup().get();

        // A reading of 30 on the x axis counts as a shake, since after it currentChannel is set.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] { 30f, 0f, 0f }).build());
        assertNotNull(a.currentChannel);
        // The chosen key is not among the subscribed keys, so news, subscribed above, cannot be
        // picked.
        assertFalse(Channel.getSubscribedKeys(context.getContentResolver()).contains(a.currentChannel.key));
        // The flipper is polled until it shows child 0, whose name view must carry the chosen
        // channel's title.
        FeedStub.waitFor(() -> a.flipper.getDisplayedChild() == 0);
        View shown = a.flipper.getCurrentView();
        assertEquals(a.currentChannel.title, ((TextView) shown.findViewById(ResourceIds.name)).getText().toString());
    }

    @Test
    public void aChannelSubscribedDuringARoundIsLeftOutOfTheNext() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShakeAgainActivity a = Robolectric.buildActivity(ShakeAgainActivity.class,
                new Intent(context, ShakeAgainActivity.class)).setup().get();
        View again = a.findViewById(ResourceIds.rd_shake_again);
        // The round's length is taken from channels before any click, so each loop below clicks
        // once per listed channel.
        int round = a.channels.size();
        for (int i = 0; i < round; i++) {
            again.performClick();
        }
        // sports is subscribed between rounds, so the next round must leave it out.
        ArticleChannel.getInstance("sports").subscribe(context.getContentResolver());
        for (int i = 0; i < round; i++) {
            again.performClick();
            assertNotEquals("sports", a.currentChannel.key);
        }
    }
}
