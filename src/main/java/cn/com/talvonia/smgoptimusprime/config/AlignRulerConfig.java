/*
 * Persists whether the align ruler is on under the key align_ruler_open through SharedPrefsUtil;
 * it reads as off until first set.
 */
package cn.com.talvonia.smgoptimusprime.config;

import cn.com.talvonia.smgoptimusprime.util.SharedPrefsUtil;

public class AlignRulerConfig {
    public static boolean isAlignRulerOpen(){
        return SharedPrefsUtil.getBoolean("align_ruler_open",false);
    }

    public static void setAlignRulerOpen(boolean isOpen){
        SharedPrefsUtil.putBoolean("align_ruler_open",isOpen);
    }
}
