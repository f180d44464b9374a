package com.qihoo360.browser.report;

/**
 * 配置回调接口
 */
public interface ConfigCallback {
    /**
     * 配置的回调结果
     * @param statusCode 配置检查结果状态码
     *         -2: 解析错误
     *         -1: 检查失败
     *         1: up-to-date
     *         2: 已更新
     */
    void onResult(int statusCode);
}
