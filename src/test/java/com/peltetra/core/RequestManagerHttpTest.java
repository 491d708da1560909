/*
 * Runs RequestManager against the stub HTTP server and checks what reaches its callback. The
 * server may be started for the shipped game id, started for an unknown id, given a host that is
 * down, or stopped. Each test loads GameInfo and builds a fresh RequestManager, collects the
 * answer in a Result, and waits on it with TestEnv.waitFor. The server is stopped after each test.
 */
package com.peltetra.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peltetra.TestEnv;
import com.peltetra.means.OutilString;
import com.peltetra.msdk.api.DomainConfig;
import com.peltetra.msdk.api.HostChecker;
import com.soldano.common.GameInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerHttpTest {

    /** Collects what a request's callback got. */
    static class Result implements RequestCallBack {
        /**
         * A timeout lands in error as well, so done() tells a finished request from a pending one
         * but not a timeout from an error.
         */
        String success;
        String error;

        @Override
        public void onRequestSuccess(String s) {
            success = s;
        }

        @Override
        public void onRequestError(String s) {
            error = s;
        }

        @Override
        public void onRequestTimeout(String s) {
            error = s;
        }

        boolean done() {
            return success != null || error != null;
        }
    }

    private RequestManager rm;

    @Before
    public void setUp() {
        GameInfo.initGameInfo(RuntimeEnvironment.getApplication());
        rm = new RequestManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private JSONObject init() throws Exception {
        final Result r = new Result();
        rm.initRequest("sign", r, false);
        TestEnv.waitFor(r::done);
        // Any error fails the test here; otherwise the success body is parsed as the config JSON.
        assertEquals(null, r.error);
        return new JSONObject(r.success);
    }

    @Test
    public void initRequestGetsTheConfig() throws Exception {
        TestEnv.startServer();
        JSONObject config = init();
        assertTrue(config.getBoolean("status"));
        assertTrue(config.getJSONObject("info").has("floatwindow"));
    }

    @Test
    public void unknownGameIsRefused() throws Exception {
        // A server started for another game id still answers the request, but with status false.
        StubServer.start("another-game");
        JSONObject config = init();
        assertFalse(config.getBoolean("status"));
        assertTrue(config.getJSONObject("info").has("state"));
    }

    @Test
    public void hijackedHostSwitchesToBackupDomain() throws Exception {
        TestEnv.startServer();
        StubServer.setHostDown(OutilString.HOST_USER, true);
        // With the user host marked down, the domain file is read and the host check runs; the
        // rewrite happens asynchronously, hence the wait.
        DomainConfig.INSTANCE.parseDomainFile(RuntimeEnvironment.getApplication());
        HostChecker.INSTANCE.checkHost(rm);
        final String url = "https://" + OutilString.HOST_USER + "/app/main/api2/ApiCheckDomain.php";
        TestEnv.waitFor(() -> !url.equals(HostChecker.INSTANCE.replaceHost(url)));
        assertEquals("https://user.cn.sy.vendor-bak1.example/app/main/api2/ApiCheckDomain.php",
                HostChecker.INSTANCE.replaceHost(url));
        // The pay-hijack check URL is left as it is even while hosts are rewritten.
        assertEquals(OutilString.CHECK_HOST_PAY_HIJACK, HostChecker.INSTANCE.replaceHost(OutilString.CHECK_HOST_PAY_HIJACK));
        // a request to the hijacked host now reaches the backup domain
        final Result r = new Result();
        rm.sendRequest(url, new com.peltetra.msdk.http.RequestParams(), r, false);
        TestEnv.waitFor(r::done);
        assertTrue(r.success, new JSONObject(r.success).getBoolean("status"));
        // With the host back up, a second check restores the original URL.
        StubServer.setHostDown(OutilString.HOST_USER, false);
        HostChecker.INSTANCE.checkHost(rm);
        TestEnv.waitFor(() -> url.equals(HostChecker.INSTANCE.replaceHost(url)));
    }

    @Test
    public void refusedConnectionEndsInError() throws Exception {
        // Stopped before any request, so the connection is refused and the callback gets a
        // non-empty error instead of a success.
        StubServer.stop();
        final Result r = new Result();
        rm.initRequest("sign", r, false);
        TestEnv.waitFor(r::done);
        assertEquals(null, r.success);
        assertTrue(r.error.length() > 0);
    }
}
