/*
 * Serializable holder for one tax-guide entry; HomeFragment copies every field except code into
 * layout items.
 */
package com.cn.talvonia.hebei.fragment.homefragment.bean;

import java.io.Serializable;

public class TaxGuiderBean implements Serializable {

    public String id;
    public String name;
    public String extrainfo;
    public String url;
    public String imageUrl;
    public String code;
}
