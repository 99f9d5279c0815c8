/*
 * Hosts a LandSignatureFragment in this screen and receives its result through
 * OnSignatureCallback. onCreate inflates the layout and then puts the fragment into the container
 * view. A completed signature is only logged. A cancel is logged and also finishes the activity.
 */
package com.cn.talvonia.hebei.activity.signatureupload.imps;

import android.os.Bundle;

import cn.com.talvonia.signature.signature.OnSignatureCallback;
import cn.com.talvonia.signature.signature.fragment.LandSignatureFragment;

import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.orhanobut.logger.Logger;

public class SignatureUploadActivity extends AppBaseActivity implements OnSignatureCallback{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_upload);
        // This must follow setContentView, because the fragment replace targets R.id.container,
        // which exists only after the layout is inflated.
        initFragment();
    }

    @Override
    public void onCompleted(String data) {
        // The signature data is only written to the log here; nothing else in this class uses it.
        Logger.i("签名-"+data);
    }

    @Override
    public void onCancel() {
        Logger.i("签名-onCancel");
        finishActivity(AcFinishBean.obtain());
    }

    /**
     * 放入签名Fragment
     */
    private void initFragment(){
        LandSignatureFragment signatureFragment = new LandSignatureFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container,signatureFragment).commit();
    }

}
