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
        saveDir = getSaveDir();
    }

    public final void startDownload(String url, String expectedApkFileName) {

        if (isDownloading) {
            return;
        }
        isDownloading = true;
        cancelled = false;
        final String apkFileName = expectedApkFileName;
        final String downloadUrl = url;
        new Thread() {
            @Override
            public final void run() {

                try {

                    int fileSize = 0;
                    File destApkFile = resolveInSaveDir(apkFileName);
                    URL downUrl = new URL(downloadUrl);
                    HttpURLConnection connection = (HttpURLConnection) downUrl.openConnection();
                    connection.setRequestProperty("Accept-Encoding", "identity");
                    connection.connect();
                    fileSize = connection.getContentLength();
                    final int fileSizeMb = fileSize / 1024 / 1024;
                    totalMb = fileSizeMb;

                    handler.sendMessage(handler.obtainMessage(2));

                    InputStream is = connection.getInputStream();
                    fileName = System.currentTimeMillis() + ".apk";
                    File file = new File(saveDir, fileName);

                    FileOutputStream fos = new FileOutputStream(file);
                    byte[] temp = new byte[512];
                    int readCount = 0;
                    int downloadedSize = 0;
                    while (true) {
                        readCount = is.read(temp);
                        downloadedSize += readCount;
                        int downloadedSizeMb = downloadedSize / 1024 / 1024;
                        downloadedMb = downloadedSizeMb;
                        handler.sendMessage(handler.obtainMessage(3));
                        if (readCount <= 0) {
                            //download finished
                            file.renameTo(destApkFile);
                            handler.sendEmptyMessage(5);
                            break;
                        }

                        fos.write(temp, 0, readCount);

                        if (cancelled) {
                            break;
                        }

                    }

                    if (cancelled) {
                        deleteFile();
                        cancelled = false;
                        handler.sendEmptyMessage(6);
                    }

                    fos.close();
                    is.close();
                } catch (Exception ex) {
                    Log.e(TAG, "beginDownload ex");
                    ExUtils.printThrowableInfo(ex);
                    handler.sendMessage(handler.obtainMessage(4, ex.getMessage()));
                    deleteFile();
                } finally {
                    Log.d(TAG, "download finish");
                    isDownloading = false;
                }
            }
        }.start();
    }

    public final void cancel() {
        cancelled = true;
    }

    public final int getDownloadedMb() {
        return downloadedMb;
    }

    public final int getTotalMb() {
        return totalMb;
    }

    private File resolveInSaveDir(String name) throws IOException {
        File base = new File(saveDir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid apk file name: " + name);
        }
        return target;
    }

    private void deleteFile() {
        File f = new File(saveDir, fileName);
        if (f.isFile()) {
            f.delete();
        }
    }

    public final String getSaveDir() {
        String sdCardPath;
        String directory = "/gameApk";
        String childDirectory = "/" + AppConfig.getInstance().getProductCode();

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sdCardPath = Environment.getExternalStorageDirectory() + directory + childDirectory;
        } else {
            sdCardPath = activity.getCacheDir() + directory + childDirectory;
        }
        String path = sdCardPath;
        File pathFile = new File(path);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        Log.e("quicksdk", "path:" + path);
        return path;
    }
}
