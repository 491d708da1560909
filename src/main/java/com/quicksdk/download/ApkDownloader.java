/*
 * Downloads a file over HTTP on a background thread into a per-product directory and reports
 * progress to the supplied Handler as numbered messages: 2 once the size is known, 3 after every
 * read, 5 on completion, 6 on cancel and 4 on failure. startDownload starts the worker thread, and
 * cancel and the two Mb getters are called from other threads. These share the fields
 * isDownloading, cancelled, totalMb, downloadedMb and fileName with the worker. The body goes
 * first to a temporary file named after the current time, which is renamed to the requested name
 * only when the stream ends. On cancel or failure, deleteFile removes that temporary file instead.
 */
package com.quicksdk.download;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.quicksdk.ex.ExUtils;
import com.quicksdk.utility.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ApkDownloader {

    private static final String TAG = "BaseLib U";
    private Activity activity;
    /**
     * Set at start and cleared in the finally block, so a new download is possible after success,
     * cancel or failure alike.
     */
    private boolean isDownloading = false;
    private boolean cancelled = false;
    public String fileName = "";
    private String saveDir = "";
    private int totalMb = 0;
    private int downloadedMb = 0;

    private Handler handler;

    public ApkDownloader(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        // The directory is resolved once here, so AppConfig must already be usable when the
        // downloader is built.
        saveDir = getSaveDir();
    }

    public void startDownload(final String url, final String apkFileName) {

        // A second call while a download runs is ignored without any message. Resetting cancelled
        // below also discards a cancel() made before this call.
        if (isDownloading) {
            return;
        }
        isDownloading = true;
        cancelled = false;
        new Thread() {
            @Override
            public void run() {

                try {

                    // The name is checked before any network work, so a rejected name goes
                    // straight to message 4.
                    File destApkFile = resolveInSaveDir(apkFileName);
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Asks for an uncompressed body so the content length matches the bytes
                    // actually read.
                    connection.setRequestProperty("Accept-Encoding", "identity");
                    connection.connect();
                    // Integer division truncates, so 5,242,880 bytes gives 5 and anything under
                    // 1,048,576 gives 0; an unknown length of -1 also gives 0.
                    totalMb = connection.getContentLength() / 1024 / 1024;

                    handler.sendMessage(handler.obtainMessage(2));

                    InputStream is = connection.getInputStream();
                    // The temporary name is stored in the field because deleteFile reads it later.
                    fileName = System.currentTimeMillis() + ".apk";
                    File file = new File(saveDir, fileName);

                    FileOutputStream fos = new FileOutputStream(file);
                    byte[] buffer = new byte[512];
                    int readCount;
                    int downloadedSize = 0;
                    while (true) {
                        readCount = is.read(buffer);
                        downloadedSize += readCount;
                        downloadedMb = downloadedSize / 1024 / 1024;
                        // Sent once per read, including the final one, so the receiver sees the
                        // last progress value before message 5.
                        handler.sendMessage(handler.obtainMessage(3));
                        // read returns -1 at end of stream, which is the only path to the rename
                        // and message 5.
                        if (readCount <= 0) {
                            //download finished
                            file.renameTo(destApkFile);
                            handler.sendEmptyMessage(5);
                            break;
                        }

                        fos.write(buffer, 0, readCount);

                        // The flag is checked only after a chunk is written, so a cancel takes
                        // effect at the next 512-byte read.
                        if (cancelled) {
                            break;
                        }

                    }

                    if (cancelled) {
                        // Only the temporary file exists at this point, so deleting by fileName
                        // removes the partial download.
                        deleteFile();
                        cancelled = false;
                        handler.sendEmptyMessage(6);
                    }

                    fos.close();
                    is.close();
                } catch (Exception ex) {
                    Log.e(TAG, "beginDownload ex");
                    ExUtils.printThrowableInfo(ex);
                    // The message object is the exception text, which may be null.
                    handler.sendMessage(handler.obtainMessage(4, ex.getMessage()));
                    deleteFile();
                } finally {
                    Log.d(TAG, "download finish");
                    isDownloading = false;
                }
            }
        }.start();
    }

    public void cancel() {
        cancelled = true;
    }

    public int getDownloadedMb() {
        return downloadedMb;
    }

    public int getTotalMb() {
        return totalMb;
    }

    /**
     * Canonicalises both paths and requires the target to sit strictly below the save directory.
     * With base /d, "a.apk" gives /d/a.apk and passes, while "../a.apk" gives /a.apk and throws.
     */
    private File resolveInSaveDir(String name) throws IOException {
        File base = new File(saveDir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid apk file name: " + name);
        }
        return target;
    }

    /**
     * Works only on the temporary name. After a successful rename nothing is left at that path, so
     * the call does nothing.
     */
    private void deleteFile() {
        File f = new File(saveDir, fileName);
        if (f.isFile()) {
            f.delete();
        }
    }

    /**
     * Uses external storage when it is mounted and the activity's cache directory otherwise,
     * adding /gameApk/<product code> and creating any missing folders.
     */
    public String getSaveDir() {
        String path;
        String directory = "/gameApk";
        String childDirectory = "/" + AppConfig.getInstance().getProductCode();

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory() + directory + childDirectory;
        } else {
            path = activity.getCacheDir() + directory + childDirectory;
        }
        File pathFile = new File(path);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        Log.e("quicksdk", "path:" + path);
        return path;
    }
}
