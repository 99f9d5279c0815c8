/*
 * Stores the last position of a floating icon as two ints through SharedPrefsUtil under separate x
 * and y keys; each coordinate is saved on its own, and both read as 0 before anything is saved.
 */
package cn.com.talvonia.smgoptimusprime.config;

import cn.com.talvonia.smgoptimusprime.util.SharedPrefsUtil;

public class FloatIconConfig {

    public static int getLastPosX(){
        return SharedPrefsUtil.getInt("float_icon_pos_x",0);
    }

    public static int getLastPosY(){
        return SharedPrefsUtil.getInt("float_icon_pos_y",0);
    }

    public static void saveLastPosY(int posY){
        SharedPrefsUtil.putInt("float_icon_pos_y",posY);
    }

    public static void saveLastPosX(int posX){
        SharedPrefsUtil.putInt("float_icon_pos_x",posX);
    }

}
