/*
 * Callback contract that receives the View of the navigation item that was clicked.
 */
package com.cn.talvonia.hebei.activity.main.define;

import android.view.View;

public interface INavigationClickListener {
    void iNavigationItemClick(View view);
}
