/* Stand-in for the rzm download library (com.rzm.downloadlibrary), which no registry serves: a small working replacement with only the members the project calls. */
package com.rzm.downloadlibrary.download;

/** 一个下载任务：地址、包名、文件名、唯一键，以及状态与进度。 */
public class DownloadInfo {
    public static final int STATE_NONE = 0;
    public static final int STATE_WAITING = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_ERROR = 4;
    public static final int STATE_FINISHED = 5;

    private String downloadUrl;
    private String packageName;
    private String name;
    private String uniqueKey;
    volatile int state = STATE_NONE;
    volatile long currentLength;
    volatile long totalLength;
    volatile boolean pauseRequested;

    public String getDownloadUrl() { return downloadUrl; }
    public String getPackageName() { return packageName; }
    public String getName() { return name; }
    public String getUniqueKey() { return uniqueKey; }
    public int getState() { return state; }
    public long getCurrentLength() { return currentLength; }
    public long getTotalLength() { return totalLength; }

    /** 0 到 100；总长度未知时为 0。 */
    public int getProgress() {
        return totalLength > 0 ? (int) (currentLength * 100 / totalLength) : 0;
    }

    public static class Builder {
        private final DownloadInfo info = new DownloadInfo();

        public Builder setDownloadUrl(String downloadUrl) {
            info.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setPackageNanme(String packageName) {
            info.packageName = packageName;
            return this;
        }

        public Builder setName(String name) {
            info.name = name;
            return this;
        }

        public Builder setUniqueKey(String uniqueKey) {
            info.uniqueKey = uniqueKey;
            return this;
        }

        public DownloadInfo build() {
            return info;
        }
    }
}
