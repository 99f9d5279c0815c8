/*
 * Base parser for the standard response envelope. When success is false, iParser throws a
 * NetException built from message and getCode. Subclasses call super.iParser first, then return
 * their own payload field.
 */
package cn.com.talvonia.gstandard.common.net.bean;

import android.text.TextUtils;

import com.app.baseframework.net.bean.IHttpBaseParser;
import com.app.baseframework.net.bean.NetException;

public class GStandardHttpObjectParser implements IHttpBaseParser {

    private static final long serialVersionUID = 1L;

    public GStandardNetHeadError head;
    public boolean success;
    public String message;
    public String messageCode;
    public String msgCode;

    @Override
    public Object iParser() throws NetException {
        if (!success) {
            throw new NetException(message, getCode());
        }
        return null;
    }

    public String getCode() {
        if (!success) {
            String code = "";
            // A non-empty msgCode wins; otherwise messageCode is returned as is, even when it is
            // null or empty.
            if (!TextUtils.isEmpty(msgCode)) {
                code = msgCode;
            } else {
                code = messageCode;
            }
            return code;
        } else {
            return null;
        }
    }

    public boolean isSuccess() {
        return success;
    }
}
