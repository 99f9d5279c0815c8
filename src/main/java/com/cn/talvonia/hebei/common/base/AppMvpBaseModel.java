/*
 * Base for models that receive network callbacks and reduce them to two abstract hooks,
 * onNetSuccess and onNetFailure. A result is unwrapped only when it is an HttpObjectParser. An
 * expired-token code instead posts a TokenExpireEvent on the default EventBus and goes down the
 * failure path, as does a NetException thrown while parsing. postRestData lets subclasses publish
 * results to EventBus subscribers registered for a given tag.
 */
package com.cn.talvonia.hebei.common.base;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import cn.com.talvonia.gstandard.common.event.TokenExpireEvent;
import com.cn.talvonia.hebei.common.net.bean.HttpObjectParser;

import org.simple.eventbus.EventBus;

public abstract class AppMvpBaseModel implements INetResultListener {

    public void postRestData(String eventTag, Object bean){
        EventBus.getDefault().post(bean, eventTag);
    }

    /**
     * Compared with equals, so only an exact, case-sensitive match counts as an expired login.
     */
    private static final String LOGIN_MISS_CODE = "ERROR_TOKEN_EXPIRED";//登录已经过期的标识

    @Override
    public void iResultStart(String interfaceID) {
    }

    @Override
    public void iResultSuccess(NetResponse response, String interfaceID) {
        // A null response triggers neither hook.
        if (response == null){
            return;
        }
        try {
            if (response.getResult() != null && response.getResult() instanceof HttpObjectParser) {
                if (((HttpObjectParser)response.getResult()).messageCode != null && ((HttpObjectParser)response.getResult()).messageCode.equals(LOGIN_MISS_CODE)){
                    String msg = ((HttpObjectParser)response.getResult()).message;
                    EventBus.getDefault().post(new TokenExpireEvent(msg, interfaceID));
                    iResultFailure(new NetException(msg, ((HttpObjectParser)response.getResult()).messageCode), interfaceID);
                } else {
                    onNetSuccess(interfaceID, ((HttpObjectParser)response.getResult()).iParser());
                }
            } else {
                // Any other result, including null, goes straight to onNetFailure with a
                // NetException built from empty strings.
                onNetFailure(interfaceID, new NetException("",""));
            }
        } catch (NetException e) {
            e.printStackTrace();
            iResultFailure(e, interfaceID);
        }
    }

    @Override
    public void iResultFailure(NetException e, String interfaceID) {
        onNetFailure(interfaceID, e);
    }

    protected abstract void onNetSuccess(String tag, Object response);
    protected abstract void onNetFailure(String tag, NetException e);
}
