package com.qihoo360.browser.updater;

enum UpdateCheckMode {
    // 每次启动去第一次检查
    WhenStartup,
    // 至少隔一定时间的就去检查一次
    Period,
    // 手动触发检查
    Manual
};
