/*
 * Model contract that sends the network request carrying the tgc value handed down by the
 * controller.
 */
package com.cn.talvonia.hebei.activity.main.define;

public interface IModelMain {
    void iRequestDzsdQrsqd(String tgc);
}
