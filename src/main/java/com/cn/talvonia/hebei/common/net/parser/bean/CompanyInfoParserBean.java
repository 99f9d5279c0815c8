/*
 * Holds one string, nsrmc, which starts as "" instead of null.
 */
package com.cn.talvonia.hebei.common.net.parser.bean;

public class CompanyInfoParserBean {
    public String nsrmc = "";
}
