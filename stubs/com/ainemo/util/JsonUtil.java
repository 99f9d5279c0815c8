/*
 * Stand-in for the XYLink SDK's JSON helper (com.ainemo.util, not served on Maven), through Gson.
 */
package com.ainemo.util;

import com.google.gson.Gson;

public final class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
