/*
 * Extends the shared login controller with steps specific to the login screen: reading launch
 * extras, the RSA key callback that continues a password login, and the scan-login success
 * callback.
 */
package com.cn.talvonia.hebei.activity.system.login.define;

import android.content.Context;
import android.content.Intent;

import com.cn.talvonia.hebei.activity.system.define.ICtrlSystem;

public interface ICtrlLogin extends ICtrlSystem {
    public static final String KEY_INTENT_RETURN = "key_intent_return";

    void iStartParserResult(Context context, int requestCode, int resultCode, Intent data);

    void parserExtra(Intent intent);

    void getRSASuccess(String pk);

    void scanLoginSuccess(String message);
}
