/*
 * Checks the guide overlay's skip button. In a fresh app the mask layer preference reads off and
 * the center layer's version counts as changed. Skip finishes the activity, stores the current
 * version so it no longer counts as changed, and broadcasts closeCenterPage.
 */
package com.qihoo360.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.util.GuidePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CenterMaskLayerTest {

    @Test
    public void skipClosesTheGuideForThisVersion() {
        Application app = RuntimeEnvironment.getApplication();
        CenterMaskLayer layer = Robolectric.buildActivity(CenterMaskLayer.class).setup().get();
        assertFalse(GuidePrefs.isShowMaskLayer(app));
        assertTrue(GuidePrefs.isCenterLayerVersionChanged(app));
        layer.findViewById(R.id.skip).performClick();
        assertTrue(layer.isFinishing());
        assertFalse(GuidePrefs.isCenterLayerVersionChanged(app));
        // The close broadcast must be the first one that the application sent in this test.
        assertEquals("android.intent.action.closeCenterPage",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
