/*
 * Screen that runs identity verification as soon as it opens. It reads name, ID number, token and
 * type from the SCAN_CONTENT extra and asks the server to start a flow. It then launches the
 * verification SDK with the returned options. If the SDK returns status 9000, it queries the
 * server for the result. Every terminal outcome, success or failure, ends in smrzResult, which
 * fills and shows the result panel and logs an analytics event.
 */
package com.cn.talvonia.hebei.activity.zmrz.imps;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.zmrz.define.ICtrlZfbYw;
import com.cn.talvonia.hebei.activity.zmrz.define.IViewZfbYw;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

@ActivityFinder(R.layout.activity_zmrz)
public class ZmrzActivity extends AppBaseActivity implements IViewZfbYw {

    @ViewFinder(R.id.btn_zmrz)
    private Button btn_zmrz;
    @ViewFinder(R.id.rl_zmrz_msg_layout)
    private RelativeLayout rl_zmrz_msg_layout;
    @ViewFinder(R.id.iv_zmrz_image)
    private ImageView iv_zmrz_image;
    @ViewFinder(R.id.tv_zmrz_state)
    private TextView tv_zmrz_state;
    @ViewFinder(R.id.tv_zmrz_content)
    private TextView tv_zmrz_content;
    /**
     * These four fields are filled from SCAN_CONTENT in initZmrz; token is used as the request
     * token and also as the query's userId.
     */
    String token = "";
    String bizType = "";
    String name = "";
    String idCard = "";

    private ICtrlZfbYw ctrlZfbYw;
    /**
     * Key given to the left title button and matched in onMenuClick to close the screen.
     */
    private static final String CLOSE = "CLOSE";

    public ZmrzActivity() {
        // The controller is created in the constructor, so it already exists when onCreate calls
        // initZmrz.
        ctrlZfbYw = new CtrlZfbYwImps(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Verification starts right away on creation, with no user action needed.
        initZmrz();
    }

    private void initView() {
        onShowCenterTitle(R.string.about_version_logo);
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, CLOSE);
        btn_zmrz.setOnClickListener(new onClick_zmrz());
    }

    @Override
    public void onMenuClick(String key) {
        super.onMenuClick(key);
        switch (key) {
            case CLOSE:
                finishActivity(AcFinishBean.obtain());
                break;
        }
    }

    private void initZmrz() {
        iShowLoading(true);
        Bundle extre = getIntent().getExtras();
        // SCAN_CONTENT must hold a JSON object with name, idCard, token and certificationType; the
        // cast needs an object, not an array.
        JSONObject scanContent = (JSONObject) JSON.parse(extre.getString("SCAN_CONTENT"));
        name = scanContent.getString("name");
        idCard = scanContent.getString("idCard");
        token = scanContent.getString("token");
        bizType = scanContent.getString("certificationType");

        JSONObject certParams = new JSONObject();
        certParams.put("certNo", idCard);
        certParams.put("certName", name);
        Log.i("认证", "开始初始化");
        //请求获取初始化流程
        ctrlZfbYw.requestZfbYwModular("SMZC_ZMRZ", token, certParams.toString());
    }

    @Override
    public void iRequestZfbYwInitSuccess(JSONObject initInfo) {
        Log.i("认证", "发起认证：" + JSON.toJSONString(initInfo));
        // The callback gets a string map, and its resultStatus value picks the next step.
        ServiceFactory.build().startService(this, initInfo, new ICallback() {
            @Override
            public void onResponse(Map<String, String> result) {
                Log.i("认证", "获取认证结果：" + JSON.toJSONString(result));
                // Only status 9000 goes on to the server query, with the start object's certifyId
                // as bizNo: certifyId A gives {bizNo: A, userId: token}.
                if (result.get("resultStatus").equals("9000")) {
                    String strBizNo = initInfo.getString("certifyId");
                    JSONObject queryParams = new JSONObject();
                    queryParams.put("bizNo", strBizNo);
                    queryParams.put("userId", token);
                    Log.i("认证", "查询认证结果：" + strBizNo);
                    // certificationType is passed as the bizType of the query.
                    ctrlZfbYw.requestSmYwCallback("SMZC_ZMRZ", token, bizType, queryParams.toString());
                } else if (result.get("resultStatus").equals("6001")) {
                    // Each status listed here ends the flow on the failure panel with its own
                    // message and the shared failure event key.
                    smrzResult(false, "用户取消了业务流程，主动退出", "zhyt_zmrz_web_sb");
                } else if (result.get("resultStatus").equals("6002")) {
                    smrzResult(false, "支付宝网络异常", "zhyt_zmrz_web_sb");
                } else if (result.get("resultStatus").equals("4000")) {
                    smrzResult(false, "支付宝系统异常", "zhyt_zmrz_web_sb");
                }
            }
        });
    }

    @Override
    public void iRequestZfbYwCallbackSuccess(JSONObject data) {
        Log.i("认证", "iRequestZfbYwCallbackSuccess：" + JSON.toJSONString(data));
        // Any successful query response counts as success; its body is only logged, never
        // inspected.
        smrzResult(true, "请返回河北电子税务局（电脑版）完成实名注册", "zhyt_zmrz_web_cg");
    }

    @Override
    public void iFailureZfbYwInit(String msg) {
        Log.i("认证", "iFailureZfbYwInit：" + msg);
        // Init failures and query failures both show the server's message with the same failure
        // event.
        smrzResult(false, msg, "zhyt_zmrz_web_sb");
    }

    @Override
    public void iFailureZfbYwCallback(String msg) {
        Log.i("认证", "iFailureZfbYwCallback：" + msg);
        smrzResult(false, msg, "zhyt_zmrz_web_sb");
    }

    //显示认证结果
    private void smrzResult(boolean state, String content, String event) {
        // state picks the image and headline; content fills the detail text; event names the
        // analytics event that is reported.
        if (state) {
            iv_zmrz_image.setImageResource(R.drawable.zmrz_succes);
            tv_zmrz_state.setText("实名认证成功");
        } else {
            iv_zmrz_image.setImageResource(R.drawable.zmrz_fail);
            tv_zmrz_state.setText("实名认证失败");
        }
        MobclickAgent.onEvent(ZmrzActivity.this, event);
        tv_zmrz_content.setText(content);
        // Loading was turned on in initZmrz and is cleared only here, just before the result panel
        // is shown.
        iShowLoading(false);
        rl_zmrz_msg_layout.setVisibility(View.VISIBLE);
    }

    //按钮点击关闭页面
    class onClick_zmrz implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Closes the screen the same way as the title bar's close button.
            finishActivity(AcFinishBean.obtain());

        }
    }
}
