/*
 * Entry screen for incoming links: it hands its Intent to SmgDeepLink and finishes when dispatch
 * signals completion.
 */
package com.talvonia.deeplink;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DeepLinkActivity extends AppCompatActivity implements DispatchCallBack {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SmgDeepLink.getInstance().dispatchUri(this, this);
    }


    @Override
    public void callBack() {
        finish();
    }
}
