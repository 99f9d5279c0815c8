/*
 * Base network listener that reduces request callbacks to two hooks for subclasses. A response
 * whose result is an HttpObjectParser with success set passes that parser's iParser() output to
 * onNetSuccess; any other non-null response passes null. Failures go to onNetFailure.
 */
package com.cn.talvonia.hebei.activity.launcher.base;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.cn.talvonia.hebei.common.net.bean.HttpObjectParser;

public abstract class LauncherBaseModel implements INetResultListener {
    protected abstract void onNetSuccess(String tag, Object object);

    protected abstract void onNetFailure(String tag, NetException ex);

    @Override
    public void iResultSuccess(NetResponse response, String tag) {
        // A null response calls neither hook.
        if (response == null) {
            return;
        }
        try {
            if (response.getResult() != null
                    && response.getResult() instanceof HttpObjectParser
                    && ((HttpObjectParser) response.getResult()).success) {
                onNetSuccess(tag, ((HttpObjectParser) response.getResult()).iParser());
            } else {
                onNetSuccess(tag, null);
            }
        } catch (Exception e) {
            // Exceptions from iParser or from the subclass hook itself are reported as failures,
            // with the exception text as the message.
            e.printStackTrace();
            iResultFailure(new NetException(e.toString(), ""), tag);
        }
    }

    @Override
    public void iResultFailure(NetException ex, String tag) {
        onNetFailure(tag, ex);
    }

    @Override
    public void iResultStart(String tag) {

    }
}
