/*
 * An immutable entry for SettingItemAdapter holding one string resource id.
 */
package cn.com.talvonia.smgoptimusprime.kit.core;

/**
 * 设置列表中的一项，以描述文字的资源 id 区分
 */
public class SettingItem {

    public final int desc;

    public SettingItem(int desc) {
        this.desc = desc;
    }
}
