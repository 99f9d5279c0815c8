/*
 * Handler run for a registered link, with a completion callback.
 */
package com.talvonia.deeplink;

import android.app.Activity;
import android.net.Uri;

public interface DeepLinkCallBack {
    void callBack(Activity activity, Uri uri, DispatchCallBack callBack);
}
