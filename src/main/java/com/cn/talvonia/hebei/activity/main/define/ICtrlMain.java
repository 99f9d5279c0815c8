/*
 * Controller contract that starts the confirmation request with a tgc value and gets the model's
 * non-null result back.
 */
package com.cn.talvonia.hebei.activity.main.define;

public interface ICtrlMain {
   void requestDzsdQrsqd(String tgc);

   void dzsdQrsqdSuccess(Object result);
}
