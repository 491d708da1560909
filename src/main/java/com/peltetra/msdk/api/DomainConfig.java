/*
 * parseDomainFile must run before HostChecker.checkHost reads getDomains. Until then the list is
 * empty and no host is switched. Each parse builds a fresh list and swaps the whole array into a
 * volatile field, so readers on other threads see either the old list or the new one, never a
 * partial one.
 */
package com.peltetra.msdk.api;

import android.content.Context;

import com.peltetra.utils.LogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the asset "domain": one backup base domain a line (each stands in for
 * OutilString.BASE_DOMAIN when a host is unreachable), blank lines and lines starting with '#'
 * skipped. A missing or unreadable file leaves the list empty.
 */
public final class DomainConfig {

    public static final DomainConfig INSTANCE = new DomainConfig();

    static final String DOMAIN_FILE = "domain";

    private volatile String[] domains = new String[0];

    private DomainConfig() {
    }

    public void parseDomainFile(Context context) {
        List<String> list = new ArrayList<>();
        try {
            InputStream in = context.getAssets().open(DOMAIN_FILE);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    // Duplicates are dropped and the first position is kept, so each domain is
                    // probed only once.
                    if (!line.isEmpty() && !line.startsWith("#") && !list.contains(line)) {
                        list.add(line);
                    }
                }
            } finally {
                // Closing the reader also closes the asset stream.
                reader.close();
            }
        } catch (Exception e) {
            LogUtil.d("域名配置读取失败：" + e);
        }
        // This runs even after an error, so any lines read before the failure are kept.
        domains = list.toArray(new String[0]);
        LogUtil.d("备用域名：" + list);
    }

    /**
     * The backup base domains, in the order to try them.
     */
    String[] getDomains() {
        return domains;
    }
}
