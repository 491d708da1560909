/*
 * Immutable record of one request to retry: the url, the params object, a timestamp, a type code
 * and a name, all fixed at construction.
 */
package com.peltetra.msdk.api;

import com.peltetra.msdk.http.RequestParams;

/**
 * A failed request kept in BaseZHwanCore.runTasks to be sent again (RequestManager.sendRequestQueus).
 */
public class RunTask {

    private final String url;
    /**
     * The reference is kept, not a copy, so a change to the params after queuing changes what is
     * resent.
     */
    private final RequestParams params;
    private final long time;
    private final int type;
    private final String name;

    public RunTask(String url, RequestParams params, long time, int type, String name) {
        this.url = url;
        this.params = params;
        this.time = time;
        this.type = type;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public RequestParams getParams() {
        return params;
    }

    @Override
    public String toString() {
        // Uses RequestParams.toString, so stream fields appear as STREAM.
        return name + "(" + type + ") " + time + " " + url + "?" + params;
    }
}
