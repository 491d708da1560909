/* Stand-in for the rzm download library (com.rzm.downloadlibrary), which no registry serves: a small working replacement with only the members the project calls. */
package com.rzm.downloadlibrary.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** MD5 摘要，小写十六进制；读取失败返回空串。 */
public class Md5Utils {
    public static String md5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    digest.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            return hex(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }

    public static String md5(byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            return "";
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
