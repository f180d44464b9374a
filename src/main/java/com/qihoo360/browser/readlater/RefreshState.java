package com.qihoo360.browser.readlater;

/**
 * States passed to setRefreshState, running from idle to an outcome.
 */
enum RefreshState {
    RLRefreshIdle,      //准备就绪
    RLRefreshing,       //准备开始刷新
    RLRefreshOngoing,   //正在刷新
    RLRefreshSuccess,   //成功刷新
    RLRefreshError,     //刷新失败
}
