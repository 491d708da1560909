/*
 * Supplies the download library with its target folder, a games subfolder of the public Downloads
 * directory, which is created on first use.
 */
package com.peltetra.msdk.api.downloader;

import android.os.Environment;

import com.rzm.downloadlibrary.path.AbsDownloadPathManager;

import java.io.File;

/**
 * Games a web page downloads go to Download/games/ (where the bridge looks for a finished file).
 */
public class DownloadPathManager extends AbsDownloadPathManager {

    @Override
    public File getDownloadDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "games");
        if (!dir.exists()) {
            // The result of mkdirs is not checked; the same File is returned either way.
            dir.mkdirs();
        }
        return dir;
    }
}
