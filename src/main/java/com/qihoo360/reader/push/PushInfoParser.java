/*
 * Turns the push server's JSON reply into a PushInfo for its task. A missing or malformed field is
 * logged, not thrown. The PushInfo is still returned, and the fields from the failing one onward
 * keep their Java defaults (0 or null).
 */
package com.qihoo360.reader.push;

import com.qihoo360.reader.json.ResponseParser;
import com.qihoo360.reader.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PushInfoParser extends ResponseParser {
    final PushTask task;

    PushInfoParser(PushTask task) {
        this.task = task;
    }

    @Override
    public Object parse(String content) {
        PushInfo pushInfo = new PushInfo(task);
        try {
            JSONObject object = new JSONObject(content);
            pushInfo.response = object.getInt("response");
            pushInfo.channel = object.getString("channel");
            pushInfo.contentId = object.getLong("contentid");
        } catch (JSONException e) {
            LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
        }
        return pushInfo;
    }
}
