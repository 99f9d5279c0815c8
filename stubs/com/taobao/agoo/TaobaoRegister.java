/*
 * Stand-in for the agoo registration of Umeng push (com.taobao.agoo, part of the newer Umeng push
 * SDK, not served on Maven): selects which ACCS configuration the push channel uses.
 */
package com.taobao.agoo;

import android.content.Context;

import com.taobao.accs.ACCSClient;

public class TaobaoRegister {
    private static String accsConfigTag;

    /**
     * @throws IllegalStateException when ACCSClient.init was given no configuration of this tag
     */
    public static synchronized void setAccsConfigTag(Context context, String tag) {
        if (ACCSClient.getConfig(tag) == null) {
            throw new IllegalStateException("no ACCS config with tag " + tag);
        }
        accsConfigTag = tag;
    }
}
