package com.qihoo360.browser.updater;

/**
 * States of the updater. ApkVerifyTask broadcasts them by name through toString(), so renaming a
 * constant changes the string receivers compare.
 */
public enum UpdaterState {
    /**
     * 未知的状态
     */
    Unknown,

    /**
     * 模块Idle
     */
    Idle,

    /**
     * 正在获取版本号
     */
    GettingVersionCode,

    /**
     * 获取版本号成功
     */
    GetVersionCodeComplete,

    /**
     * 取消获取版本号
     */
    GetVersionCodeCancel,

    /**
     * 获取版本号错误
     */
    GetVersionCodeError,

    /**
     * 正在检查升级
     */
    Checking,

    /**
     * 检查升级完成 需要升级
     */
    CheckedNeedUpdate,

    /**
     * 检查升级完成 需要强制升级
     */
    CheckedNeedForceUpdate,

    /**
     * 检查升级完成 不需要升级
     */
    CheckedNotNeedUpdate,

    /**
     * 检查升级错误
     */
    CheckError,


    /**
     * 正在下载
     */
    Downloading,

    /**
     * 下载完成
     */
    DownloadComplete,

    /**
     * 下载取消
     */
    DownloadCancel,

    /**
     * 下载错误
     */
    DownloadError,

    /**
     * 正在更新
     */
    Updating,

    /**
     * 更新完成
     */
    UpdateComplete,

    /**
     * 更新取消
     */
    UpdateCancel,

    /**
     * 更新错误
     */
    UpdateError,

    /**
     * 获取到的Url是Null
     */
    RemoteDownloadFileUrlNull,

    /**
     * 正在校验
     */
    CheckMd5,
}
