/*
 * Confirmation screen for a scan login; loginSuccess opens it with the QR content in its extras.
 * Its layout comes from the ActivityFinder annotation, and it creates its own CtrlLoginImps in the
 * constructor. onCreate sets up the title and buttons, then hands the intent to the controller,
 * which stores the QR content. The confirm button then triggers requestScanLogin, while cancel or
 * the close icon finish the screen.
 */
package com.cn.talvonia.hebei.activity.system.login.imps;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.scansubmit.bean.ScanLoginBean;
import com.cn.talvonia.hebei.activity.system.login.define.ICtrlLogin;
import com.cn.talvonia.hebei.activity.system.login.define.IViewLogin;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;

@ActivityFinder(R.layout.activity_scanlogin)
public class ScanLoginActivity extends AppBaseActivity implements IViewLogin,View.OnClickListener{

    ScanLoginBean scanLoginBean = null;

    private ICtrlLogin mCtrl = null;

    private static final String CLOSE = "CLOSE";

    /**
     * The controller is built in the constructor, before onCreate runs, and holds this activity as
     * its view.
     */
    public ScanLoginActivity() {
        mCtrl = new CtrlLoginImps(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // requestScanLogin, run by the confirm button, parses the QR content that this call stores
        // from the intent.
        mCtrl.parserExtra(getIntent());
    }

    private Button btn_scanlogin_sure;
    private TextView tv_scanlogin_cancel;
    private void initView() {
        onShowCenterTitle(R.string.title_scan_login);
        // The close icon is tagged with CLOSE, and onMenuClick matches that tag to finish the
        // screen.
        onShowTitleButton(R.drawable.ic_close, TitleDirect.LEFT, TitleType.IMG, CLOSE);
        setDefaultCloseAction(AcFinishBean.obtain());

        btn_scanlogin_sure = (Button) findViewById(R.id.btn_scanlogin_sure);
        tv_scanlogin_cancel = (TextView) findViewById(R.id.tv_scanlogin_cancel);
        btn_scanlogin_sure.setOnClickListener(this);
        tv_scanlogin_cancel.setOnClickListener(this);
    }

    /**
     * This is left empty, so this screen does nothing with the hook.
     */
    @Override
    public void iRegistedButNoLogin(String name, String password) {

    }

    @Override
    public void onMenuClick(String id) {
        super.onMenuClick(id);
        if (id.equals(CLOSE)) {
            finishActivity(AcFinishBean.obtain());
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, and then the two scan buttons are matched
        // by id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_scanlogin_sure:
                mCtrl.requestScanLogin();
                break;
            case R.id.tv_scanlogin_cancel:
                finishActivity(AcFinishBean.obtain());
                break;
            default:
                break;
        }
    }
}
