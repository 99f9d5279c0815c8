/*
 * Runs an agreement-signing flow tied to an Android lifecycle owner. It looks up agreement entries
 * by code, caching them per query path, and shows a non-cancelable confirm dialog for an unsigned
 * entry. When the user agrees, it posts a save request before answering the caller. The
 * constructor registers the instance as a lifecycle observer and on the default EventBus, and the
 * ON_DESTROY handler undoes both. Network progress and errors go to UiCallBack, with failure kind
 * 1 for queries and 2 for saves.
 */
package cn.com.talvonia.gstandard.common.xyqd;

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
import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil;
import cn.com.talvonia.gstandard.common.utils.SpanUtils;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class GstandardAgreementUtil2 implements LifecycleObserver {

    /**
     * Owner whose ON_DESTROY ends both registrations made in the constructor.
     */
    private LifecycleOwner lifecycleOwner;

    /**
     * Last list obtained by queryAgreement, from the cache or the network; each call overwrites
     * it.
     */
    private List<XyqdBean> xyqdList;

    /**
     * Most recently shown confirm dialog. The bus handler enables its confirm button, and
     * handleAgreement and onDestory dismiss it if it is still showing.
     */
    private GstandardAlertDialog agreementDialog;

    /**
     * Used without a null check in queryAgreement and saveAgreement, so it must be set before
     * either runs.
     */
    private UiCallBack uiCallBack;

    private ReadAgreementCallBack readAgreementCallBack;

    /**
     * Keyed by query path. An empty list counts as a miss, so a path that returned no entries is
     * fetched again on the next query.
     */
    private Map<String, List<XyqdBean>> xyQdCache = new HashMap<>();

    public GstandardAgreementUtil2(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        lifecycleOwner.getLifecycle().addObserver(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Must run before the owner goes away, because the bus registration holds this object until it
     * is unregistered.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        EventBus.getDefault().unregister(this);
        lifecycleOwner.getLifecycle().removeObserver(this);
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }
    }

    /**
     * When a ReadAgreementCallBack is set, the event goes only to it and the dialog's confirm
     * button stays as it was.
     */
    @Subscriber
    public void handleAgreementSignedEvent(XyqdEvent event) {
        if (null != readAgreementCallBack) {
            readAgreementCallBack.onReadCallBack(event);
            return;
        }
        if (null == agreementDialog) {
            return;
        }
        // Unlocks the confirm button that showAgreementDialog disabled for a forced read.
        agreementDialog.updateConfirmEnable(true);
    }

    public void setUiCallBack(UiCallBack callBack) {
        this.uiCallBack = callBack;
    }

    public void setReadAgreementCallBack(ReadAgreementCallBack callBack) {
        this.readAgreementCallBack = callBack;
    }

    /**
     * 展示协议签订对话框
     *
     * @param context              Context
     * @param xyqdBean             需要签订的协议
     * @param isForceReadAgreement 是否强制读协议
     * @param agreeCallBack        回调
     */
    public void showAgreementDialog(Context context, XyqdBean xyqdBean, boolean isForceReadAgreement, AgreeCallBack agreeCallBack) {
        // The switch below fills both variables; every branch assigns them, so the dialog never
        // gets a null callback.
        CharSequence content = null;
        AgreeCallBack agentAgreeCallBack = null;
        // Codes "02" and "03" build their own content and a delegating callback; any other code
        // gets generic content and uses the caller's callback directly.
        switch (xyqdBean.xyDm) {
            // For code "02", disagreeing first shows a TIP dialog. The caller's onDisagree runs
            // only after the user taps that dialog's confirm button.
            case "02":
                //个人信息保护告知同意书
                content = new SpanUtils()
                        .append("您尚未签订")
                        .setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
                        .append("《个人信息保护告知同意书》")
                        .setClickSpan(ContextCompat.getColor(context, R.color.colorPrimaryStandard), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The link hands the entry's xyMc and xyUrl to the router; the
                                // dialog stays open while the agreement is viewed.
                                GStandardRouterUtil.INSTANCE.openRouter(context, xyqdBean.xyMc, xyqdBean.xyUrl, false);
                            }
                        })
                        .append("，请先阅读协议并确认是否同意签订。")
                        .setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
                        .create();
                // onAgree passes through unchanged; only onDisagree gets the extra step.
                agentAgreeCallBack = new AgreeCallBack() {
                    @Override
                    public void onAgree(XyqdBean xyqdBean) {
                        agreeCallBack.onAgree(xyqdBean);
                    }

                    @Override
                    public void onDisagree(XyqdBean xyqdBean) {
                        //个人信息保护告知同意书
                        GstandardAlertDialog dialog = new GstandardAlertDialog(context, GstandardAlertDialog.TIP)
                                .setContent("尊敬的纳税人缴费人，因您未签订《个人信息保护告知同意书》，部分税费业务需持有效身份证件前往办税服务场所办理。")
                                .setConfirmText("知道了")
                                .setOnTalvoniaDialogClickListener(new GstandardAlertDialog.OnTalvoniaDialogClick() {
                                    @Override
                                    public void onClickPositive() {
                                        agreeCallBack.onDisagree(xyqdBean);
                                    }

                                    @Override
                                    public void onClickNegative() {

                                    }
                                });
                        // Non-cancelable, so the user cannot close the tip without going through
                        // onClickPositive and reaching the caller.
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                };
                break;
            // Code "03" only changes the text; both callbacks delegate straight to the caller.
            case "03":
                //人脸识别服务协议
                content = new SpanUtils()
                        .append("您尚未签订")
                        .setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
                        .append("《人脸识别服务协议》")
                        .setClickSpan(ContextCompat.getColor(context, R.color.colorPrimaryStandard), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GStandardRouterUtil.INSTANCE.openRouter(context, xyqdBean.xyMc, xyqdBean.xyUrl, false);
                            }
                        })
                        .append("，请先阅读协议并确认是否同意签订。如果您不同意，您可持有效身份证件前往线下办税服务场所办理业务。")
                        .setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
                        .create();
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
            // Any other code puts the entry's own name inside the brackets.
            default:
                content = new SpanUtils()
                        .append("您尚未签订")
                        .setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
                        .append("《" + xyqdBean.xyMc + "》")
                        .setClickSpan(ContextCompat.getColor(context, R.color.colorPrimaryStandard), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GStandardRouterUtil.INSTANCE.openRouter(context, xyqdBean.xyMc, xyqdBean.xyUrl, false);
                            }
                        })
                        .append("，请先阅读协议并确认是否同意签订。")
                        .setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
                        .create();
                // No wrapping is needed here, so the caller's callback is used as is.
                agentAgreeCallBack = agreeCallBack;
                break;
        }
        GstandardAlertDialog dialog = new GstandardAlertDialog(context, GstandardAlertDialog.CONFIRM);
        // Non-cancelable, so the only ways out are the two buttons, each of which calls exactly
        // one callback method.
        dialog.setCancelable(false);
        // Captured in an effectively final local so the anonymous listener can reference it.
        AgreeCallBack finalAgentAgreeCallBack = agentAgreeCallBack;
        dialog.setContent(content)
                .setConfirmText("同意")
                .setCancelText("不同意")
                .setConfirmEnable(!isForceReadAgreement)
                .setAutoCancel(true)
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
        // Stored so the bus handler and later calls can reach this dialog.
        agreementDialog = dialog;
        dialog.show();
    }

    /**
     * On a cache hit the result is delivered synchronously and no loading callback fires; on a
     * miss it arrives in the network listener.
     */
    public void queryAgreement(String queryPath, final String xyDm, QueryCallBack queryCallBack) {
        xyqdList = xyQdCache.get(queryPath);
        // Example: two calls with the same queryPath. The first fetches and caches the list, and
        // the second returns findXy on the cached list without a request.
        if (xyqdList != null && !xyqdList.isEmpty()) {
            queryCallBack.onResult(findXy(xyDm, xyqdList));
            return;
        }
        // The loading flag is cleared on every network outcome below.
        uiCallBack.onAgreementLoading(true);
        GStandardNetMethods.queryCommonXyqd(queryPath, new INetResultListener() {
            @Override
            public void iResultSuccess(NetResponse response, String tag) {
                uiCallBack.onAgreementLoading(false);
                // If the response is null or not a QueryXyqdParser, loading is cleared but neither
                // queryCallBack nor onAgreementFailure is called.
                if (null != response) {
                    Object result = response.getResult();
                    if (result instanceof QueryXyqdParser) {
                        QueryXyqdParser queryXyqdParser = (QueryXyqdParser) result;
                        try {
                            // If iParser throws, nothing is cached and failure kind 1 is reported.
                            xyqdList = (List<XyqdBean>) queryXyqdParser.iParser();
                            // The cached list holds the very bean objects handed out by findXy, so
                            // marking a bean signed in saveAgreement also shows up on later cache
                            // hits.
                            xyQdCache.put(queryPath, xyqdList);
                            queryCallBack.onResult(findXy(xyDm, xyqdList));
                        } catch (NetException e) {
                            uiCallBack.onAgreementFailure(1, e.getMsgCode(), e.getMsgInfo());
                        }
                    }
                }
            }

            @Override
            public void iResultFailure(NetException ex, String tag) {
                uiCallBack.onAgreementLoading(false);
                uiCallBack.onAgreementFailure(1, ex.getMsgCode(), ex.getMsgInfo());
            }

            @Override
            public void iResultStart(String tag) {
            }
        });
    }

    /**
     * A null bean, or one already signed, answers at once with onAgree(bean), so callers must
     * accept a null argument there.
     */
    public void handleAgreement(Context context, String savePath, JSONObject saveBody, XyqdBean bean,
                                boolean isForceReadAgreement, AgreeCallBack agreeCallBack) {
        if (bean == null || bean.sign) {
            // 未找到协议或者已签订 直接返回
            agreeCallBack.onAgree(bean);
        } else {
            // Dismissing the earlier dialog keeps only one agreement dialog on screen.
            if (agreementDialog != null && agreementDialog.isShowing()) {
                agreementDialog.dismiss();
            }
            showAgreementDialog(context, bean, isForceReadAgreement, new AgreeCallBack() {
                @Override
                public void onAgree(XyqdBean xyqdBean) {
                    // The caller's onAgree runs only after the save succeeds. On a failed save the
                    // caller hears nothing, and only UiCallBack is told.
                    saveAgreement(savePath, saveBody, xyqdBean, agreeCallBack);
                }

                @Override
                public void onDisagree(XyqdBean xyqdBean) {
                    agreeCallBack.onDisagree(xyqdBean);
                }
            });
        }
    }

    /**
     * saveBody is posted to savePath as given. The bean is used only to mark it signed and to pass
     * it back.
     */
    private void saveAgreement(String savePath, JSONObject saveBody, XyqdBean bean, AgreeCallBack agreeCallBack) {
        uiCallBack.onAgreementLoading(true);
        GStandardNetMethods.saveCommonXyqd(savePath, saveBody, new INetResultListener() {
            @Override
            public void iResultSuccess(NetResponse response, String tag) {
                uiCallBack.onAgreementLoading(false);
                // The result is cast directly and its success flag decides the outcome.
                GStandardHttpObjectParser iObjectParser = (GStandardHttpObjectParser) response.getResult();
                if (iObjectParser.success) {
                    // Marking the bean signed makes a later handleAgreement with the same bean
                    // skip the dialog.
                    bean.sign = true;
                    agreeCallBack.onAgree(bean);
                } else {
                    // Failure kind 2 carries the server's code and message; agreeCallBack is not
                    // called.
                    uiCallBack.onAgreementFailure(2, iObjectParser.getCode(), iObjectParser.message);
                }
            }

            @Override
            public void iResultFailure(NetException ex, String tag) {
                uiCallBack.onAgreementLoading(false);
                uiCallBack.onAgreementFailure(2, ex.getMsgCode(), ex.getMsgInfo());
            }

            @Override
            public void iResultStart(String tag) {
            }
        });
    }

    /**
     * 查找指定代码且未签订的协议
     */
    public XyqdBean findUnSignXy(String xydm, List<XyqdBean> xyxxList) {
        if (null != xyxxList && !xyxxList.isEmpty()) {
            for (XyqdBean bean : xyxxList) {
                if (!bean.sign && TextUtils.equals(xydm, bean.xyDm)) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * 查找指定代码的协议
     */
    public XyqdBean findXy(String xydm, List<XyqdBean> xyxxList) {
        if (null != xyxxList && !xyxxList.isEmpty()) {
            for (XyqdBean bean : xyxxList) {
                if (TextUtils.equals(xydm, bean.xyDm)) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * 协议阅读回调接口
     */
    public interface ReadAgreementCallBack {
        void onReadCallBack(XyqdEvent event);
    }

}
