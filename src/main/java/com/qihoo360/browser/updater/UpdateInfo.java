/*
 * Holds what the updater knows of the installed and latest versions: state, version codes and
 * name, where the download is saved, its URL, the app name, release text, an error message and a
 * force flag. Only state, remote version code, download URL and the force flag have setters here.
 */
package com.qihoo360.browser.updater;

/**
 * What UpdateManager knows of the latest version; its fields go out with the updater broadcast.
 */
public class UpdateInfo {
    /**
     * A fresh instance reports Unknown until setState is called.
     */
    private UpdaterState state = UpdaterState.Unknown;
    /**
     * There is no setter in this class, so a fresh instance reads 0 here.
     */
    private int localVersionCode;
    private int remoteVersionCode;
    /**
     * These string fields have no setter in this class and read null on a fresh instance.
     */
    private String remoteVersionName;
    private String errorMsg;
    private String downloadSaveDir;
    private String downloadSaveFileName;
    private String appName;
    private String updateInfo;
    private String downloadUrl;
    /**
     * Defaults to false, so an update is optional until setForceUpdate(true).
     */
    private boolean forceUpdate;

    public UpdaterState getState() { return state; }
    public void setState(UpdaterState state) { this.state = state; }
    public int getLocalVersionCode() { return localVersionCode; }
    public int getRemoteVersionCode() { return remoteVersionCode; }
    public void setRemoteVersionCode(int code) { remoteVersionCode = code; }
    public String getRemoteVersionName() { return remoteVersionName; }
    public String getErrorMsg() { return errorMsg; }
    public String getDownloadSaveDir() { return downloadSaveDir; }
    public String getDownloadSaveFileName() { return downloadSaveFileName; }
    public String getAppName() { return appName; }
    public String getUpdateInfo() { return updateInfo; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String url) { downloadUrl = url; }
    public boolean isForceUpdate() { return forceUpdate; }
    public void setForceUpdate(boolean force) { forceUpdate = force; }
}
