/*
 * Stand-in for the ACCS channel of Umeng push (com.taobao.accs, part of the newer Umeng push SDK,
 * not served on Maven). Plain, no network: keeps each configuration by its tag.
 */
package com.taobao.accs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ACCSClient {
    private static final Map<String, AccsClientConfig> CONFIGS = new HashMap<>();

    public static synchronized void init(Context context, AccsClientConfig config) {
        CONFIGS.put(config.getTag(), config);
    }

    /**
     * The configuration kept under tag, or null.
     */
    public static synchronized AccsClientConfig getConfig(String tag) {
        return CONFIGS.get(tag);
    }
}
