package com.soldano.common;

import android.content.Context;

import com.peltetra.means.OutilString;
import com.peltetra.utils.LogUtil;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取多渠道配置（assets 下的 Properties 文件）。只读一次，之后返回同一个对象。
 */
public class MultiConfigHelper {
    public static final String MULTI_CONFIG_FILE = OutilString.CONFIG_FILE;

    private static Properties multiFile;

    public static synchronized Properties getMultiFile(Context context) {
        if (multiFile == null) {
            multiFile = new Properties();
            InputStream is = null;
            try {
                is = context.getAssets().open(MULTI_CONFIG_FILE);
                multiFile.load(is);
            } catch (Exception e) {
                LogUtil.e("读取多渠道配置失败：" + e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return multiFile;
    }
}
