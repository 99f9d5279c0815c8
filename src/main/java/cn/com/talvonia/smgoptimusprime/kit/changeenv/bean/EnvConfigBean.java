/*
 * Serializable, so one environment can be put into a Bundle or Intent. The name, the address map
 * and the selection flag are plain mutable fields, each with a getter and setter.
 */
package cn.com.talvonia.smgoptimusprime.kit.changeenv.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 一个环境：环境名称及其各服务地址（key 为地址名，如 BaseAddress）
 */
public class EnvConfigBean implements Serializable {

    private String envType;

    /**
     * Starts as an empty map rather than null, but setValue can still replace it with null.
     */
    private HashMap<String, String> value = new HashMap<>();

    /**
     * 是否为当前选中的环境
     */
    public boolean selected;

    public String getEnvType() {
        return envType;
    }

    public void setEnvType(String envType) {
        this.envType = envType;
    }

    public HashMap<String, String> getValue() {
        return value;
    }

    public void setValue(HashMap<String, String> value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
