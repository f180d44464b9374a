package com.qihoo360.reader.channel.article;

import com.qihoo360.reader.json.JsonUtils;
import com.qihoo360.reader.json.ResponseParser;
import com.qihoo360.reader.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChannelResponseParser extends ResponseParser {

    /**
     * A JSONException is logged and the catalog is still returned, never null, with response 0.
     * Other fields read before the failure keep their values, and the rest stay unset.
     */
    @Override
    public Object parse(String json) {
        ChannelCatalog catalog = new ChannelCatalog();
        try {
            JSONObject jsonObject = new JSONObject(json);
            catalog.response = jsonObject.getInt("response");
            catalog.version = jsonObject.getString("v");

            JSONArray channels = JsonUtils.getJsonArray(jsonObject, "channel");
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < channels.length(); i++) {
                list.add(channels.getString(i));
            }
            catalog.channels = list;
        } catch (JSONException e) {
            LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
            catalog.response = 0;
        }
        return catalog;
    }
}
