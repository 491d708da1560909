/*
 * Tracks one APK download's identity together with its reported state and progress.
 * HeartbeatService passes the library's values in through sync, and the setters let other code set
 * a state directly. toJson reports whichever was written last. syncedState and syncedProgress
 * remember the library's last values, so a repeated identical report does not overwrite a state
 * set in between.
 */
package com.peltetra.msdk.api.downloader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One APK download asked for by a web page (HeartbeatService.apkInfoList); its state and progress
 * go back to the page through toJson(). The task is known by its file name (the unique key).
 */
public class ApkInfo {

    private String packageName;
    private String fileName;
    private String downloadUrl;
    private String uniqueKey;
    /**
     * volatile, so a reader on another thread sees writes from sync or the setters without
     * locking.
     */
    private volatile int currentState;
    private volatile int progress;
    /**
     * Starts at -1, so the first sync applies unless it reports -1 for both values.
     */
    private int syncedState = -1;
    private int syncedProgress = -1;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Takes the download library's state and progress (HeartbeatService) when they changed since the last sync,
     * so a state the bridge set meanwhile (MD5 verifying 7 / match 8, 0, 4) stays until the download moves again.
     */
    public synchronized void sync(int state, int progress) {
        // Example: the library reports (2, 50), then the bridge sets state 7, then the library
        // reports (2, 50) again. Nothing changes and 7 stays. When it reports (2, 51), the state
        // goes back to 2.
        if (state != syncedState || progress != syncedProgress) {
            syncedState = state;
            syncedProgress = progress;
            this.currentState = state;
            this.progress = progress;
        }
    }

    public boolean isSameTask(String name) {
        // A null name never matches. Either key may match, so a lookup by file name works even
        // before a unique key is set.
        return name != null && (name.equals(uniqueKey) || name.equals(fileName));
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("packageName", packageName);
            json.put("fileName", fileName);
            json.put("downloadUrl", downloadUrl);
            json.put("uniqueKey", uniqueKey);
            json.put("state", currentState);
            json.put("progress", progress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return "ApkInfo{" + fileName + ", package=" + packageName + ", state=" + currentState + ", progress=" + progress + "}";
    }
}
