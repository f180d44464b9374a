/*
 * Checks the UserExpPreference screen. Its join checkbox starts unselected, and one click stores
 * USEHIPCOLLECTION as true in the UXHelper preferences. A second click turns collection off, so
 * StatsManager records nothing. The about_code link opens UserDealStatementPreference with the
 * HTML path as its url extra.
 */
package com.qihoo360.browser.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.padbrowser7.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserExpPreferenceTest {
    @Test
    public void theCheckboxTurnsCollectionOnAndOff() {
        Context context = RuntimeEnvironment.getApplication();
        // Initialised before the screen is built, since the later add and get calls go through the
        // same singleton.
        StatsManager.getInstance().init(context);
        UserExpPreference page = Robolectric.buildActivity(UserExpPreference.class).setup().get();
        ImageView checkbox = (ImageView) page.findViewById(R.id.checkbox_join_hip);
        assertFalse(checkbox.isSelected());

        checkbox.performClick();
        // Mode 0 is Context.MODE_PRIVATE.
        assertTrue(context.getSharedPreferences("UXHelper", 0).getBoolean("USEHIPCOLLECTION", false));
        checkbox.performClick();
        assertFalse(checkbox.isSelected());
        StatsManager.getInstance().add(StatCodes.refresh, 1);
        // With collection off, adding 1 leaves the count at 0.
        assertEquals(0, StatsManager.getInstance().get(StatCodes.refresh));

        page.findViewById(R.id.about_code).performClick();
        Intent statement = shadowOf(page).getNextStartedActivity();
        assertEquals(UserDealStatementPreference.class.getName(), statement.getComponent().getClassName());
        assertEquals(page.getString(R.string.user_experience_html_path_pre), statement.getStringExtra("url"));
    }
}
