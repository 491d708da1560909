package com.peltetra.msdk.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;

public class RequestParamsTest {

    @Test
    public void queryFormKeepsOrderAndDropsNulls() {
        RequestParams params = new RequestParams();
        params.put("uid", "42");
        params.put("money", 6);
        params.put("time", 1700000000000L);
        params.put("missing", (String) null);
        params.put("adId", (Object) null);
        params.put("rate", (Object) Double.valueOf(1.5));
        assertEquals("uid=42&money=6&time=1700000000000&rate=1.5", params.toString());
        assertEquals("uid=42&money=6&time=1700000000000&rate=1.5", params.toString());
    }

    @Test
    public void streamsAreKeptApartFromFields() {
        RequestParams params = new RequestParams();
        params.put("uid", "42");
        params.put("img", new ByteArrayInputStream(new byte[]{1}));
        assertEquals(1, params.getUrlParams().size());
        assertEquals(1, params.getStreamParams().size());
    }
}
