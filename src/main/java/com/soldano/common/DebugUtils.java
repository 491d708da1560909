/*
 * Holds in-memory debug state in thread-safe containers: the latest parameters for each statistics
 * node and an error-log buffer.
 */
package com.soldano.common;

import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 调试信息：各统计节点最后一次上报的参数，以及上报过的异常日志。供调试弹窗查看。
 */
public class DebugUtils {
    public static final StringBuffer errorInfo = new StringBuffer();
    public static final Map<String, String> statisticsStatus = new ConcurrentHashMap<>();

    public static void putStatisticsStatus(String node, RequestParams params) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // Each put replaces that node's earlier entry, so only the last report is kept, prefixed
        // by a timestamp to the second.
        statisticsStatus.put(node, time + " " + params);
        LogUtil.d("统计节点 " + node, String.valueOf(params));
    }
}
