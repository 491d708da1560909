/*
 * checkHost starts one chain for each probe URL. probe first sends the check with index -1. On a
 * failed or negative answer, the callback calls probe again with the next index until the domains
 * run out. A positive answer at -1 removes any switch for the host, and a positive answer at index
 * i records domains[i]. The switched map is the only state shared between these callbacks and
 * replaceHost.
 */
package com.peltetra.msdk.api;

import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilString;
import com.peltetra.utils.LogUtil;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Host check and switch. checkHost probes each server host's ApiCheckDomain address; a host whose
 * probe fails, or does not answer {"status":true}, is probed again on each backup base domain from
 * DomainConfig in turn, and the first that answers is recorded for that host. replaceHost sends
 * later requests for a recorded host to its backup domain; other URLs are returned unchanged.
 */
public final class HostChecker {

    public static final HostChecker INSTANCE = new HostChecker();

    /** host -> the backup base domain it is switched to */
    private final Map<String, String> switched = new ConcurrentHashMap<>();

    private HostChecker() {
    }

    public void checkHost(RequestManager rm) {
        String[] domains = DomainConfig.INSTANCE.getDomains();
        // Without backup domains there is nothing to switch to, so no probe is sent and every URL
        // keeps its host.
        if (rm == null || domains.length == 0) {
            LogUtil.d("域名检测：无备用域名");
            return;
        }
        String[] probes = {
                OutilString.CHECK_HOST_MANAGE_HIJACK, OutilString.CHECK_HOST_USER_HIJACK,
                OutilString.CHECK_HOST_API_HIJACK, OutilString.CHECK_HOST_MESSAGE_HIJACK,
                OutilString.CHECK_HOST_PAY_HIJACK, OutilString.CHECK_HOST_WEIXIN_HIJACK,
                OutilString.CHECK_HOST_UNION_USER_HIJACK, OutilString.CHECK_HOST_UNION_PAY_HIJACK};
        for (String probe : probes) {
            // Index -1, together with the domains, goes to the RequestManager. The callback reads
            // -1 as the URL as it stands and i as domains[i]. The chains run independently of each
            // other.
            probe(rm, probe, domains, -1);
        }
    }

    private void probe(final RequestManager rm, final String url, final String[] domains, final int index) {
        // The host is taken from the unchanged URL, so every step of one chain records under the
        // same key.
        final String host = hostOf(url);
        RequestCallBack callBack = new RequestCallBack() {
            @Override
            public void onRequestSuccess(String response) {
                if (isAlive(response)) {
                    if (index < 0) {
                        switched.remove(host);
                    } else {
                        switched.put(host, domains[index]);
                        LogUtil.d("域名切换：" + host + " -> " + domains[index]);
                    }
                } else {
                    next();
                }
            }

            @Override
            public void onRequestError(String msg) {
                next();
            }

            @Override
            public void onRequestTimeout(String msg) {
                next();
            }

            // Example with two domains: -1, 0 and 1 all fail, and then index + 1 = 2 is not below
            // 2, so the chain stops and the host's entry is left as it was.
            private void next() {
                if (index + 1 < domains.length) {
                    probe(rm, url, domains, index + 1);
                } else {
                    LogUtil.d("域名检测：" + host + " 所有备用域名均不可用");
                }
            }
        };
        // URLs ending in .json are checked with checkHostByGet; all others use checkHost.
        if (url.endsWith(".json")) {
            rm.checkHostByGet(url, domains, index, callBack);
        } else {
            rm.checkHost(url, domains, index, callBack);
        }
    }

    private static boolean isAlive(String response) {
        try {
            // A parse error, an answer that is not an object, or a missing status all count as
            // down. A null response throws inside the try and also gives false.
            return new JSONObject(response.trim()).optBoolean("status");
        } catch (Exception e) {
            return false;
        }
    }

    public String replaceHost(String url) {
        // When nothing is switched, every URL is returned as it is.
        if (url == null || switched.isEmpty()) {
            return url;
        }
        String host = hostOf(url);
        String domain = host == null ? null : switched.get(host);
        // Only hosts ending in BASE_DOMAIN are rewritten, since the rewrite replaces that suffix.
        if (domain == null || !host.endsWith(OutilString.BASE_DOMAIN)) {
            return url;
        }
        // The host starts right after "://". hostOf already found that marker, so the index here
        // is not -1.
        int start = url.indexOf("://") + 3;
        // Example: with BASE_DOMAIN D and backup B, the host "api." + D becomes "api." + B.
        String newHost = host.substring(0, host.length() - OutilString.BASE_DOMAIN.length()) + domain;
        // Everything after the host, such as the port, path and query, is kept unchanged.
        return url.substring(0, start) + newHost + url.substring(start + host.length());
    }

    private static String hostOf(String url) {
        int start = url.indexOf("://");
        if (start < 0) {
            return null;
        }
        start += 3;
        int end = start;
        // The host ends at the first '/', ':', '?' or '#', so a port is not part of it. It is
        // lowercased with Locale.ROOT so matching against the map ignores case.
        while (end < url.length() && "/:?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        return url.substring(start, end).toLowerCase(java.util.Locale.ROOT);
    }
}
