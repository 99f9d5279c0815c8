/*
 * Holds one string, dzswj_tgc, reachable as a public field or through its getter and setter;
 * HttpTgcParser sets it.
 */
package com.cn.talvonia.hebei.common.net.parser.bean;

public class TgcOutLoginBean {

    public String getDzswj_tgc() {
        return dzswj_tgc;
    }

    public void setDzswj_tgc(String dzswj_tgc) {
        this.dzswj_tgc = dzswj_tgc;
    }

    public String dzswj_tgc;
}
