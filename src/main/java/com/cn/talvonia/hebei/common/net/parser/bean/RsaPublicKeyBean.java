/*
 * Holds two strings, returned as a whole by HttpRsaParser.
 */
package com.cn.talvonia.hebei.common.net.parser.bean;

public class RsaPublicKeyBean {
    public String pk;
    public String dzswj_tgc;
}
