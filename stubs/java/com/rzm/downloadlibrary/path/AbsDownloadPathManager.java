/* Stand-in for the rzm download library (com.rzm.downloadlibrary), which no registry serves: a small working replacement with only the members the project calls. */
package com.rzm.downloadlibrary.path;

import java.io.File;

/** 决定下载文件保存在哪个目录；DownloadManager.setPathManager 传入它的子类。 */
public abstract class AbsDownloadPathManager {
    public abstract File getDownloadDir();
}
