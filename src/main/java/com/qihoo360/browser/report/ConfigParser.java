/*
 * Handles one named config section; returning true records it as applied.
 */
package com.qihoo360.browser.report;

import org.json.JSONObject;

/**
 * 配置解析器接口
 */
public interface ConfigParser {
    boolean parse(JSONObject c);
}
