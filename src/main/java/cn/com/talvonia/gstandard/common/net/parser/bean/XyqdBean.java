/*
 * Serializable entry with a sign flag and four strings: xyDm, xyMc, xyUrl and xyUuid.
 */
package cn.com.talvonia.gstandard.common.net.parser.bean;

import java.io.Serializable;

public class XyqdBean implements Serializable {

    public boolean sign;
    public String xyDm;
    public String xyMc;
    public String xyUrl;
    public String xyUuid;
}
