/*
 * Persists whether color picking is on under the key color_pick_open through SharedPrefsUtil; it
 * reads as off until first set.
 */
package cn.com.talvonia.smgoptimusprime.config;

import cn.com.talvonia.smgoptimusprime.util.SharedPrefsUtil;

public class ColorPickConfig {
    public static boolean isColorPickOpen(){
        return SharedPrefsUtil.getBoolean("color_pick_open",false);
    }

    public static void setColorPickOpen(boolean isOpen){
        SharedPrefsUtil.putBoolean("color_pick_open",isOpen);
    }
}
