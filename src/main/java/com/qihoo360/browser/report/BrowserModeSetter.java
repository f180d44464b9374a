/*
 * Handles the "disableprivate" section of the operation config by drawing a random number that
 * decides, per device, whether to force direct view mode and disable private mode. init registers
 * the singleton with OperationConfig under "browsersetting", and the decision is stored in default
 * shared preferences for isPrivateModeDisabled to read.
 */
package com.qihoo360.browser.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.qihoo.log.Logger;
import com.qihoo360.browser.browser.WebFrame;

import java.util.Random;

import org.json.JSONObject;

public class BrowserModeSetter implements ConfigParser {
    private static final String TAG = BrowserModeSetter.class.getSimpleName();
    private static BrowserModeSetter instance = new BrowserModeSetter();
    /**
     * Set by init, which is also where the parser is registered, so parse always has it when
     * OperationConfig calls it.
     */
    private Context context = null;

    private BrowserModeSetter() {
    }

    public static BrowserModeSetter getInstance() {
        return instance;
    }

    /**
     * 保存配置状态
     * @param disabled true 表示禁用隐私模式，false 表示不禁用
     */
    public static void setPrivateModeDisabled(Context c, boolean disabled) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        sp.edit().putBoolean("sp_browser_mode_disabled_private", disabled).commit();
    }

    /**
     * 查询是否禁用隐私模式
     * @return true 表示隐私模式被禁用
     */
    public static boolean isPrivateModeDisabled(Context c) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        return sp.getBoolean("sp_browser_mode_disabled_private", false);
    }

    @Override
    public boolean parse(JSONObject c) {
        if (c != null) {
            try {
                if (c.has("disableprivate")) {
                    JSONObject content = c.getJSONObject("disableprivate");
                    if (content != null) {
                        int rd = content.getInt("rd");
                        // The key is uniform in 0 to 9998, so key < rd holds for rd of the 9999
                        // values: rd 5000 forces direct mode on about half of devices, rd 0 or
                        // less never does, and rd 9999 or more always does.
                        int key = new Random().nextInt(9999);

                        Logger.debug(TAG, "BrowserSetter: forceDirect:"
                            + String.format("rd:%d key:%d",
                            rd, key));

                        boolean forceDirect = false;
                        if (key < rd) {
                            forceDirect = true;
                        }
                        Logger.debug(TAG, "BrowserSetter: forceDirect:" + forceDirect);

                        WebFrame.setForceDirectViewMode(forceDirect);
                        setPrivateModeDisabled(context, forceDirect);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // True even when the section is missing or malformed, so OperationConfig records this
        // section's digest and will not pass the same content to parse again.
        return true;
    }

    public void init(Context context) {
        this.context = context;
        OperationConfig conf = OperationConfig.getInstance();
        conf.registerParser("browsersetting", this);
    }

}
