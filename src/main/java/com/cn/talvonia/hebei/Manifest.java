/*
 * Declares one permission name as a string constant for code reference.
 */
package com.cn.talvonia.hebei;

public final class Manifest {
    public static final class permission {

        public static final String sy= "getui.permission.GetuiService.com.hbytzs.sy";
    }
}
