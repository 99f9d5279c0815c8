/*
 * Base network model that turns INetResultListener callbacks into two abstract hooks, onNetSuccess
 * and onNetFailure, for subclasses. Each success callback first goes through
 * GStandardBaseResponeFilter; a session-timeout response stops there, and neither hook is called.
 * Otherwise the code "4400" posts a TokenExpireEvent and is routed to the failure hook. Other
 * parsed results go to onNetSuccess with the value from iParser(). Subclasses can forward data to
 * subscribers through postRestData, which posts on the default EventBus under a tag.
 */
package cn.com.talvonia.gstandard.common.base;

import cn.com.talvonia.gstandard.common.event.TokenExpireEvent;
import cn.com.talvonia.gstandard.common.net.bean.GStandardHttpObjectParser;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

import org.simple.eventbus.EventBus;

public abstract class GStandardMvpBaseModel implements INetResultListener{

    /**
     * Server code meaning the login is missing; it is compared as a string against getCode().
     */
    private static final String LOGIN_MISS_CODE = "4400";

    /**
     * 通过EventBus发送数据的基本方法，由子类复用
     */
    public void postRestData(String tag, Object data) {
        // Only subscribers registered for this same tag receive the data.
        EventBus.getDefault().post(data, tag);
    }


    @Override
    public void iResultStart(String tag) {

    }

    @Override
    public void iResultSuccess(NetResponse response, String tag) {
        //拦截登录过期请求
        if(!GStandardBaseResponeFilter.check(response, tag)){
            // The filter has already shown a Toast and posted TokenExpireEvent, so returning here
            // deliberately skips both onNetSuccess and onNetFailure for that request.
            return;
        }


        // A null response is dropped silently: neither hook runs.
        if (response != null) {
            try {
                if (response.getResult() != null && response.getResult() instanceof GStandardHttpObjectParser) {
                    if (((GStandardHttpObjectParser) response.getResult()).getCode() != null
                            && ((GStandardHttpObjectParser) response.getResult()).getCode().equals(LOGIN_MISS_CODE)) {
                        String errmsg = ((GStandardHttpObjectParser) response.getResult()).message;
                        EventBus.getDefault().post(new TokenExpireEvent(errmsg, tag));
                        // The failure carries the server message and the code "4400", so
                        // onNetFailure sees the same text that went out with the TokenExpireEvent.
                        iResultFailure(new NetException(errmsg, ((GStandardHttpObjectParser) response.getResult()).getCode()), tag);
                    } else {
                        onNetSuccess(tag, ((GStandardHttpObjectParser) response.getResult()).iParser());
                    }
                } else {
                    // Results that are not GStandardHttpObjectParser objects carry no parsed data;
                    // the status flag alone picks success with null data or a generic failure with
                    // an empty code.
                    if (response.status) {
                        onNetSuccess(tag, null);
                    } else {
                        iResultFailure(new NetException("请求失败，请稍后再试", ""), tag);
                    }
                }
            } catch (NetException e) {
                e.printStackTrace();
                // A NetException thrown while parsing (for example from iParser()) is reported
                // through the normal failure path rather than being lost.
                iResultFailure(e, tag);
            }
        }

    }

    @Override
    public void iResultFailure(NetException e, String tag) {
        // Every failure, whether from the transport or raised inside iResultSuccess, ends up in
        // onNetFailure with the request's tag.
        onNetFailure(tag, e);
    }

    /**
     * 数据数据正常返回到这,由子类实现,做通用数据处理
     */
    protected abstract void onNetSuccess(String tag, Object data);

    protected abstract void onNetFailure(String tag, NetException e);
}
