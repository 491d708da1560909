/*
 * A single shared instance. recordEvent stamps the event with the current time and sends it
 * through the platform's shared RequestManager. If the platform has none yet, it uses a new
 * RequestManager bound to the given context.
 */
package com.peltetra.msdk.api;

import android.content.Context;

import com.peltetra.core.RequestManager;
import com.peltetra.msdk.api.sdk.ZsPlatform;
import com.peltetra.utils.LogUtil;

/**
 * Conversion events (1006 phone one-tap login, 1016 pay start, or an event a web page names) sent
 * to the conversion log with the time they happened (epoch seconds).
 */
public final class ConversionMonitor {

    public static final ConversionMonitor INSTANCE = new ConversionMonitor();

    private ConversionMonitor() {
    }

    public void recordEvent(Context context, String uid, int event) {
        // Dividing milliseconds by 1000 gives whole seconds, rounded down; for example, 12345 ms
        // gives "12".
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        LogUtil.d("转化事件：uid=" + uid + " event=" + event + " time=" + time);
        RequestManager rm = ZsPlatform.requestManager != null ? ZsPlatform.requestManager : new RequestManager(context);
        rm.sendConversionData(uid, time, event);
    }
}
