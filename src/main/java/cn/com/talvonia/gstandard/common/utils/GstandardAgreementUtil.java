/*
 * Drives an agreement-signing flow: it finds an agreement list for an account, either in the
 * in-memory map or over the network, looks for an unsigned entry with the requested code, shows a
 * confirm dialog for it, and on consent saves the signature remotely before reporting back. The
 * constructor ties each instance to a LifecycleOwner and to EventBus, and ON_DESTROY undoes both.
 * The cache map and the xyqdList and agreementDialog fields are shared across calls, so only the
 * latest dialog is tracked. Two parallel paths exist, one keyed by bdgxId or tgc and the ForNB one
 * keyed by userType plus phone. Outcomes go to AgreeCallBack, while loading state and errors,
 * tagged QUERY_AGREEMENT or SAVE_AGREEMENT, go to QueryAgreementCallBack.
 */
package cn.com.talvonia.gstandard.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.dialog.GstandardAlertDialog;
import cn.com.talvonia.gstandard.common.event.XyqdEvent;
import cn.com.talvonia.gstandard.common.net.GStandardNetMethods;
import cn.com.talvonia.gstandard.common.net.bean.GStandardHttpObjectParser;
import cn.com.talvonia.gstandard.common.net.parser.QueryXyqdParser;
import cn.com.talvonia.gstandard.common.net.parser.bean.XyqdBean;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 协议签订工具类
 */
@Deprecated
public class GstandardAgreementUtil implements LifecycleObserver {

    /**
     * 查询协议错误类型
     */
    public static final int QUERY_AGREEMENT = 1;
    /**
     * 保存协议错误类型
     */
    public static final int SAVE_AGREEMENT = 2;

    /**
     *  当前账号查询过的协议集合
     */
    private Map<String, List<XyqdBean>> xyQdCache = new HashMap<>();

    /**
     * 协议集合
     */
    private List<XyqdBean> xyqdList;

    /**
     * 协议对话框
     */
    private GstandardAlertDialog agreementDialog;

    /**
     * 生命周期接口
     */
    private LifecycleOwner lifecycleOwner;

    /**
     * When set, incoming XyqdEvent objects are handed to this callback instead of enabling the
     * dialog's confirm button.
     */
    private ReadAgreementCallBack readAgreementCallBack;  //查看协议的回调接口

    /**
     * Registers with both the lifecycle and EventBus, so the owner's lifecycle must reach
     * ON_DESTROY for the EventBus registration to be removed; onDestory is the only place that
     * unregisters.
     */
    public GstandardAgreementUtil(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        lifecycleOwner.getLifecycle().addObserver(this);
        EventBus.getDefault().register(this);
    }

    /**
     * 在生命周期销毁的时候 解绑EventBus
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        EventBus.getDefault().unregister(this);
        lifecycleOwner.getLifecycle().removeObserver(this);
        // Closes a dialog still on screen so it does not outlive the owner that showed it.
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }
    }

    /**
     * 跳转到阅读协议界面 回调事件
     * @param xyqdEvent
     */
    @Subscriber
    public void handleAgreementSignedEvent(XyqdEvent xyqdEvent) {
        // A registered read callback takes the event over completely; the dialog is then left
        // untouched.
        if (readAgreementCallBack != null) {
            readAgreementCallBack.onReadCallBack(xyqdEvent);
        } else {
            // No dialog has been shown yet, so the event is dropped.
            if (agreementDialog == null) {
                return;
            }
            // The dialog starts with its confirm button disabled, and this is what makes it
            // pressable after the user reads the agreement.
            agreementDialog.updateConfirmEnable(true);
        }
    }

    /**
     * 设置读取协议回调接口
     * @param readAgreementCallBack
     */
    public void setReadAgreementCallBack(ReadAgreementCallBack readAgreementCallBack){
        this.readAgreementCallBack = readAgreementCallBack;
    }

    /**
     * 显示协议对话框
     * @param context
     * @param xyqdBean
     * @return
     */
    public GstandardAlertDialog showAgreementDialog(Context context, XyqdBean xyqdBean, final AgreeCallBack agreeCallBack) {
        // Both locals are filled by the switch below, and every branch assigns both before the
        // dialog is built.
        CharSequence charSequence = null;
        AgreeCallBack agentAgreeCallBack = null;
        // Codes "02" and "03" build their own message text and delegating callback used by the
        // buttons below; any other code gets a generic message and passes straight through.
        switch (xyqdBean.xyDm) {
            case "02" : {
                // The message has a clickable agreement title that opens xyUrl through the router,
                // titled with xyMc.
                charSequence = new SpanUtils()
                        .append("您尚未签订").setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
                        .append("《个人信息保护告知同意书》").setClickSpan(ContextCompat.getColor(context, R.color.colorPrimaryStandard), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GStandardRouterUtil.INSTANCE.openRouter(context, xyqdBean.xyMc, xyqdBean.xyUrl, false);
                            }
                        })
                        .append("，请先阅读协议并确认是否同意签订。").setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
                        .create();
                // For "02", agreeing passes straight through, but disagreeing first shows a second
                // notice and reports onDisagree only after its button is pressed.
                agentAgreeCallBack = new AgreeCallBack() {
                    @Override
                    public void onAgree(XyqdBean xyqdBean) {
                        agreeCallBack.onAgree(xyqdBean);
                    }

                    @Override
                    public void onDisagree(XyqdBean xyqdBean) {
                        // The notice is non-cancelable and its negative handler is empty, so the
                        // caller's onDisagree is reached only through the positive button.
                        GstandardAlertDialog alertDialog = new GstandardAlertDialog(context, GstandardAlertDialog.TIP)
                                .setContent("尊敬的纳税人缴费人，因您未签订《个人信息保护告知同意书》，部分税费业务需持有效身份证件前往办税服务场所办理。")
                                .setConfirmText("知道了")
                                .setOnTalvoniaDialogClickListener(new GstandardAlertDialog.OnTalvoniaDialogClick() {
                                    @Override
                                    public void onClickPositive() {
                                        // The bean passed on here is the one given to this
                                        // onDisagree, which comes from the outer dialog's negative
                                        // button.
                                        agreeCallBack.onDisagree(xyqdBean);
                                    }

                                    @Override
                                    public void onClickNegative() {
                                    }
                                });
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    }
                };
                break;
            }
            case "03" : {
                charSequence = new SpanUtils()
                        .append("您尚未签订").setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
                        .append("《人脸识别服务协议》").setClickSpan(ContextCompat.getColor(context, R.color.colorPrimaryStandard), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GStandardRouterUtil.INSTANCE.openRouter(context, xyqdBean.xyMc, xyqdBean.xyUrl, false);
                            }
                        })
                        .append("，请先阅读协议并确认是否同意签订。如果您不同意，您可持有效身份证件前往线下办税服务场所办理业务。").setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
                        .create();
                // For "03", both events are forwarded unchanged; only the message text differs
                // from the default.
                agentAgreeCallBack = new AgreeCallBack() {
                    @Override
                    public void onAgree(XyqdBean xyqdBean) {
                        agreeCallBack.onAgree(xyqdBean);
                    }

                    @Override
                    public void onDisagree(XyqdBean xyqdBean) {
                        agreeCallBack.onDisagree(xyqdBean);
                    }
                };
                break;
            }
            default : {
                // Any other code uses the agreement's own name, xyMc, as the clickable title.
                charSequence = new SpanUtils()
                        .append("您尚未签订").setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
                        .append("《" + xyqdBean.xyMc + "》").setClickSpan(ContextCompat.getColor(context, R.color.colorPrimaryStandard), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GStandardRouterUtil.INSTANCE.openRouter(context, xyqdBean.xyMc, xyqdBean.xyUrl, false);
                            }
                        })
                        .append("，请先阅读协议并确认是否同意签订。").setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
                        .create();
                // With no extra behaviour needed, the caller's callback is used directly as the
                // delegate.
                agentAgreeCallBack = agreeCallBack;
                break;
            }
        }
        // A non-cancelable dialog forces the user to choose one of the two buttons.
        GstandardAlertDialog gstandardAlertDialog = new GstandardAlertDialog(context, GstandardAlertDialog.CONFIRM);
        gstandardAlertDialog.setCancelable(false);
        // A final copy is needed so the anonymous listener below can capture the delegate.
        final AgreeCallBack finalAgentAgreeCallBack = agentAgreeCallBack;
        // Confirm starts disabled and is enabled only through updateConfirmEnable, either from an
        // XyqdEvent or from signAgreement.
        gstandardAlertDialog.setContent(charSequence).setConfirmText("同意").setCancelText("不同意").setConfirmEnable(false).setAutoCancel(true)
        .setOnTalvoniaDialogClickListener(new GstandardAlertDialog.OnTalvoniaDialogClick() {
            @Override
            public void onClickPositive() {
                finalAgentAgreeCallBack.onAgree(xyqdBean);
            }

            @Override
            public void onClickNegative() {
                finalAgentAgreeCallBack.onDisagree(xyqdBean);
            }
        });
        // The reference is kept for the event handler, onDestory and the next sign call; the
        // earlier reference is overwritten without being dismissed here.
        agreementDialog = gstandardAlertDialog;
        gstandardAlertDialog.show();
        return gstandardAlertDialog;
    }

    /**
     * 查询协议列表
     * @param context
     * @param tgc
     * @param xyDm 协议代码
     * @param loadingCallBack 查询协议列表的回调
     * @param agreeCallBack 同意/不同意协议的回调
     */
    public void queryAgreement(final Context context, final String tgc, String xyDm, final QueryAgreementCallBack loadingCallBack, final AgreeCallBack agreeCallBack) {
        // 调用多参数方法
        queryAgreement(context, tgc, null, null, xyDm, loadingCallBack, agreeCallBack);
    }

    /**
     * 查询协议列表(多参数方法)
     * @param context
     * @param tgc
     * @param bsrType 人员类型
     * @param bdgxId 绑定关系id
     * @param xyDm 协议代码
     * @param loadingCallBack 查询协议列表的回调
     * @param agreeCallBack 同意/不同意协议的回调
     */
    public void queryAgreement(final Context context,
                               final String tgc,
                               final String bsrType,
                               final String bdgxId,
                               final String xyDm,
                               final QueryAgreementCallBack loadingCallBack,
                               final AgreeCallBack agreeCallBack) {
        // The cache key follows the same rule as saveCache, so a list stored by an earlier query
        // is found again.
        xyqdList = getXyqdListByCache(tgc, bdgxId);

        //如果协议集合不为空 则不进行查询协议列表操作 直接进行协议查询保存操作
        if (xyqdList != null && !xyqdList.isEmpty()) {
            // For example, if the cached list holds a "02" entry with sign false, the sign flow
            // starts; if every "02" entry is signed, or none exists, onAgree(null) is called at
            // once.
            XyqdBean xyqdBean = findUnSignXy(xyDm, xyqdList);

            if (xyqdBean == null) {
                // A null bean tells the caller there is nothing to sign, so callers must accept
                // null in onAgree.
                agreeCallBack.onAgree(null);
            } else {
                signAgreement(context, tgc, bsrType, bdgxId, xyqdBean, loadingCallBack, agreeCallBack);
            }
            return;
        }

        // The loading indicator is turned on only for the network branch; the cache branch reports
        // synchronously.
        loadingCallBack.onQueryAgreementLoading(true);
        // 网络请求接口查询
        GStandardNetMethods.queryXyqd(tgc, bsrType, bdgxId, new INetResultListener() {
            @Override
            public void iResultStart(String startTag) {
            }

            @Override
            public void iResultSuccess(NetResponse response, String SuccessTag) {
                //隐藏加载的UI
                loadingCallBack.onQueryAgreementLoading(false);
                // Loading is already hidden here, and this early return calls neither callback.
                if (response == null || !(response.getResult() instanceof QueryXyqdParser)) {
                    return;
                }

                QueryXyqdParser queryXyqdParser = (QueryXyqdParser) response.getResult();
                try {
                    // iParser may throw NetException, which the catch below reports as a query
                    // failure.
                    xyqdList = (List<XyqdBean>) queryXyqdParser.iParser();

                    //将协议集合进行保存
                    saveCache(tgc, bdgxId, xyqdList);

                    //查询是否存在对应的未签协议
                    XyqdBean xyqdBean = findUnSignXy(xyDm, xyqdList);

                    if (xyqdBean == null) {
                        agreeCallBack.onAgree(null);
                    } else { //如果有未签协议 就进入协议签订流程
                        signAgreement(context, tgc, bsrType, bdgxId, xyqdBean, loadingCallBack, agreeCallBack);
                    }
                } catch (NetException e) {
                    // A parse failure is reported with the same QUERY_AGREEMENT type as a
                    // transport failure.
                    loadingCallBack.onQueryAgreementFailure(QUERY_AGREEMENT, e.getMsgCode(), e.getMsgInfo());
                }
            }

            @Override
            public void iResultFailure(NetException er, String failTag) {
                loadingCallBack.onQueryAgreementLoading(false); //隐藏加载中的表单
                // The indicator is hidden before the failure is reported, matching the success
                // path.
                loadingCallBack.onQueryAgreementFailure(QUERY_AGREEMENT, er.getMsgCode(), er.getMsgInfo());
            }
        });
    }

    /**
     * Uses bdgxId as the key when it is non-empty and tgc otherwise; for example, bdgxId "" with
     * tgc "T" stores under "T".
     */
    private void saveCache(String tgc, String bdgxId, List<XyqdBean> xyqdBeanList) {
        if (!TextUtils.isEmpty(bdgxId)) {
            xyQdCache.put(bdgxId, xyqdBeanList);
        } else {
            xyQdCache.put(tgc, xyqdBeanList);
        }
    }

    /**
     * Returns null when nothing is stored under the chosen key, which makes the caller query the
     * network.
     */
    private List<XyqdBean> getXyqdListByCache(String tgc, String bdgxId) {
        if (!TextUtils.isEmpty(bdgxId)) {
            return xyQdCache.get(bdgxId);
        } else {
            return xyQdCache.get(tgc);
        }
    }

    private void signAgreement(final Context context,
                               final String tgc,
                               final String bsrType,
                               final String bdgxId,
                               final XyqdBean xyqdBean,
                               final QueryAgreementCallBack loadingCallBack,
                               final AgreeCallBack agreeCallBack) {
        // Only one agreement dialog is kept open; a visible earlier one is closed before the new
        // one replaces the field.
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }

        // The wrapper routes consent into saveAgreement, so the caller's onAgree fires only after
        // the server save succeeds.
        showAgreementDialog(context, xyqdBean, new AgreeCallBack() {
            @Override
            public void onAgree(XyqdBean xyqdBean) {
                saveAgreement(xyqdBean, tgc, bsrType, bdgxId, loadingCallBack, agreeCallBack);
            }

            @Override
            public void onDisagree(XyqdBean xyqdBean) {
                agreeCallBack.onDisagree(xyqdBean);
            }
        });

        // Enables confirm right away, so this path does not wait for an XyqdEvent;
        // signAgreementForNB has no such call, and its button stays disabled until an event
        // arrives.
        agreementDialog.updateConfirmEnable(true);
    }

    /**
     * 保存协议
     * @param xyqdBean
     * @param tgc
     * @param loadingCallBack
     * @param agreeCallBack
     */
    private void saveAgreement(final XyqdBean xyqdBean, final String tgc, final String bsrType, final String bdgxId, final QueryAgreementCallBack loadingCallBack, final AgreeCallBack agreeCallBack) {
        // The loading indicator is shown while the save request runs.
        loadingCallBack.onQueryAgreementLoading(true);
        GStandardNetMethods.saveXyqd(tgc, bsrType, bdgxId, xyqdBean.xyDm, xyqdBean.xyUuid, new INetResultListener() {
            @Override
            public void iResultStart(String startTag) {
            }

            @Override
            public void iResultSuccess(NetResponse response, String SuccessTag) {
                loadingCallBack.onQueryAgreementLoading(false);
                // The result is read as GStandardHttpObjectParser, and its success flag decides
                // the outcome.
                GStandardHttpObjectParser gStandardHttpObjectParser = (GStandardHttpObjectParser) response.getResult();
                if (gStandardHttpObjectParser.success) {
                    // The bean is the same object held in the cached list, so marking it signed
                    // makes later findUnSignXy calls skip it without a new query.
                    xyqdBean.sign = true;
                    agreeCallBack.onAgree(xyqdBean);
                } else {
                    // A server-side rejection is reported as SAVE_AGREEMENT with the server's code
                    // and message.
                    loadingCallBack.onQueryAgreementFailure(SAVE_AGREEMENT, gStandardHttpObjectParser.getCode(), gStandardHttpObjectParser.message);
                }
            }

            @Override
            public void iResultFailure(NetException er, String failTag) {
                loadingCallBack.onQueryAgreementLoading(false); //隐藏加载中的表单
                // Transport failures use the same SAVE_AGREEMENT type as a rejected save.
                loadingCallBack.onQueryAgreementFailure(SAVE_AGREEMENT, er.getMsgCode(), er.getMsgInfo());
            }
        });
    }

    /**
     * 在协议集合中 查找符合对应协议代码的 协议
     * @param xydm
     * @param xyxxList
     * @return
     */
    public XyqdBean findUnSignXy(String xydm, List<XyqdBean> xyxxList) {
        // A null or empty list yields null, which callers treat as nothing to sign.
        if (xyxxList != null && !xyxxList.isEmpty()) {
            for (XyqdBean xyqdBean : xyxxList) {
                // The first unsigned match wins; TextUtils.equals also treats two nulls as equal,
                // so a null code matches entries whose xyDm is null.
                if (!xyqdBean.sign && TextUtils.equals(xydm, xyqdBean.xyDm)) {
                    return xyqdBean;
                }
            }
        }
        return null;
    }

    /**
     * 查询协议列表
     * @param context
     * @param tgc
     * @param userType 人员类型
     * @param phone 手机号码
     * @param xyDm 协议代码
     * @param loadingCallBack 查询协议列表的回调
     * @param agreeCallBack 同意/不同意协议的回调
     */
    public void queryAgreementForNB(final Context context,
                                    final String tgc,
                                    final String userType,
                                    final String phone,
                                    final String xyDm,
                                    final QueryAgreementCallBack loadingCallBack,
                                    final AgreeCallBack agreeCallBack) {
        // The key is plain concatenation, for example userType "A" with phone "B" gives "AB"; a
        // null part becomes the text "null" in the key.
        xyqdList = xyQdCache.get(userType + phone);

        //如果协议集合不为空 则不进行查询协议列表操作 直接进行协议查询保存操作
        if (xyqdList != null && !xyqdList.isEmpty()) {
            XyqdBean xyqdBean = findUnSignXy(xyDm, xyqdList);

            if (xyqdBean == null) {
                agreeCallBack.onAgree(null);
            } else {
                signAgreementForNB(context, tgc, userType, phone, xyqdBean, loadingCallBack, agreeCallBack);
            }
            return;
        }

        // As in queryAgreement, the indicator is shown only for the network branch.
        loadingCallBack.onQueryAgreementLoading(true);
        //请求接口
        GStandardNetMethods.queryXyqdForNB(tgc, userType, phone, new INetResultListener() {
            @Override
            public void iResultStart(String startTag) {
            }

            @Override
            public void iResultSuccess(NetResponse response, String SuccessTag) {
                //隐藏加载的UI
                loadingCallBack.onQueryAgreementLoading(false);
                // Loading is hidden, then this return calls neither callback.
                if (response == null || !(response.getResult() instanceof QueryXyqdParser)) {
                    return;
                }

                QueryXyqdParser queryXyqdParser = (QueryXyqdParser) response.getResult();
                try {
                    // iParser may throw NetException, which the catch below reports as a query
                    // failure.
                    xyqdList = (List<XyqdBean>) queryXyqdParser.iParser();

                    //将协议集合进行保存
                    xyQdCache.put(userType + phone, xyqdList);

                    //查询是否存在对应的未签协议
                    XyqdBean xyqdBean = findUnSignXy(xyDm, xyqdList);

                    if (xyqdBean == null) {
                        agreeCallBack.onAgree(null);
                    } else { //如果有未签协议 就进入协议签订流程
                        signAgreementForNB(context, tgc, userType, phone, xyqdBean, loadingCallBack, agreeCallBack);
                    }
                } catch (NetException e) {
                    // A parse failure is reported with the same type as a transport failure.
                    loadingCallBack.onQueryAgreementFailure(QUERY_AGREEMENT, e.getMsgCode(), e.getMsgInfo());
                }
            }

            @Override
            public void iResultFailure(NetException er, String failTag) {
                loadingCallBack.onQueryAgreementLoading(false); //隐藏加载中的表单
                loadingCallBack.onQueryAgreementFailure(QUERY_AGREEMENT, er.getMsgCode(), er.getMsgInfo());
            }
        });

    }

    /**
     * 协议签署
     * @param context
     * @param tgc
     * @param userType 人员类型
     * @param phone 手机号码
     * @param xyqdBean 协议描述信息实体
     * @param loadingCallBack 查询协议列表的回调
     * @param agreeCallBack 同意/不同意协议的回调
     */
    private void signAgreementForNB(final Context context,
                                    final String tgc,
                                    final String userType,
                                    final String phone,
                                    final XyqdBean xyqdBean,
                                    final QueryAgreementCallBack loadingCallBack,
                                    final AgreeCallBack agreeCallBack) {
        // Any visible earlier dialog is closed before a new one takes the shared field.
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }

        // Consent leads to saveAgreementForNB; the caller's onAgree fires only after that save
        // succeeds.
        showAgreementDialog(context, xyqdBean, new AgreeCallBack() {
            @Override
            public void onAgree(XyqdBean xyqdBean) {
                saveAgreementForNB(xyqdBean, tgc, userType, phone, loadingCallBack, agreeCallBack);
            }

            @Override
            public void onDisagree(XyqdBean xyqdBean) {
                agreeCallBack.onDisagree(xyqdBean);
            }
        });
    }

    /**
     * 保存协议
     * @param xyqdBean
     * @param loadingCallBack
     * @param agreeCallBack
     */
    private void saveAgreementForNB(final XyqdBean xyqdBean,
                                    final String tgc,
                                    final String userType,
                                    final String phone,
                                    final QueryAgreementCallBack loadingCallBack,
                                    final AgreeCallBack agreeCallBack) {
        // The loading indicator is shown while the save request runs.
        loadingCallBack.onQueryAgreementLoading(true);
        //保存接口请求
        GStandardNetMethods.saveXyqdForNB(tgc, userType, phone, xyqdBean.xyDm, xyqdBean.xyUuid, new INetResultListener() {
            @Override
            public void iResultStart(String startTag) {
            }

            @Override
            public void iResultSuccess(NetResponse response, String SuccessTag) {
                loadingCallBack.onQueryAgreementLoading(false);
                // The success flag on the parsed result decides between the agree callback and a
                // SAVE_AGREEMENT failure.
                GStandardHttpObjectParser gStandardHttpObjectParser = (GStandardHttpObjectParser) response.getResult();
                if (gStandardHttpObjectParser.success) {
                    // Marks the cached bean signed, so later lookups for this code find nothing
                    // left to sign.
                    xyqdBean.sign = true;
                    agreeCallBack.onAgree(xyqdBean);
                } else {
                    loadingCallBack.onQueryAgreementFailure(SAVE_AGREEMENT, gStandardHttpObjectParser.getCode(), gStandardHttpObjectParser.message);
                }
            }

            @Override
            public void iResultFailure(NetException er, String failTag) {
                loadingCallBack.onQueryAgreementLoading(false); //隐藏加载中的表单
                loadingCallBack.onQueryAgreementFailure(SAVE_AGREEMENT, er.getMsgCode(), er.getMsgInfo());
            }
        });

    }

    /**
     * onAgree gets null when nothing needed signing, or the saved bean after a successful save;
     * onDisagree gets the bean the user declined.
     */
    public interface AgreeCallBack {
        void onAgree(XyqdBean xyqdBean);

        void onDisagree(XyqdBean xyqdBean);
    }

    /**
     * Loading is toggled around each network call, and errorType is QUERY_AGREEMENT or
     * SAVE_AGREEMENT.
     */
    public interface QueryAgreementCallBack {
        void onQueryAgreementLoading(boolean isLoading);

        void onQueryAgreementFailure(int errorType, String errorCode, String errorMsg);
    }


    /**
     * Set through setReadAgreementCallBack to take over XyqdEvent handling from the default
     * confirm-enable step.
     */
    public interface ReadAgreementCallBack {
        void onReadCallBack(XyqdEvent xyqdEvent);
    }
}
