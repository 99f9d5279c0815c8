/*
 * A plain mutable pair of an address name and its value, with no validation; both fields stay null
 * until set.
 */
package cn.com.talvonia.smgoptimusprime.kit.changeenv.bean;

/**
 * 环境中的一项地址：地址名及地址值
 */
public class EnvConfigDetailBean {

    private String keyName;

    private String keyValue;

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }
}
