/*
 * Serializable pair of a photo location (URI or file path) and its upload name. Both values are
 * set only in the constructor and exposed through getters.
 */
package cn.com.talvonia.gstandard.activity.scansubmit.bean;

import java.io.Serializable;

/**
 * 待上传的图片：图片地址（uri 或文件路径）及上传时使用的文件名
 */
public class PhotoBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;
    private String uri;
    private String name;

    public PhotoBean(String uri, String name) {
        this.uri = uri;
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }
}
