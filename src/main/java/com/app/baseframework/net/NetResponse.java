/*
 * Turns an Apache HttpResponse into a NetResponse holding a success flag, the HTTP code and a
 * parsed result, or throws NetException. For status 200, the body is read as UTF-8 text and handed
 * to the first that applies: parseListener, the raw string when cls is null, DefaultParser's
 * iParser() result, or Gson into cls. Status 204 succeeds with a null result, and 400, 401, 404
 * and 500 each throw with their code. Any other code returns status false and a null result.
 */
package com.app.baseframework.net;

import com.app.baseframework.net.bean.DefaultParser;
import com.app.baseframework.net.bean.IHttpBaseParser;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.IParseListener;
import com.app.baseframework.util.JsonUtil;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

public class NetResponse<T> {

    public static final String DEFAULT_CODED_FORMAT = "utf-8";

    /***
     * 数据体
     */
    private Object result;

    /***
     *  请求结果
     */
    public boolean status;

    /***
     *  请求返回码
     */
    public int statusCode;

    /**
     * A null response throws before the status is read, so its code text is "0", the int field's
     * default.
     */
    public static NetResponse build(HttpResponse response, Class cls, IParseListener parseListener) throws NetException {
        NetResponse respone = new NetResponse();
        if (response == null) {
            throw new NetException("Timeout or Failed to connect to server,please check and re-try", "" + respone.statusCode);
        }
        int statusCode = response.getStatusLine().getStatusCode();
        respone.statusCode = statusCode;
        // Stays false for codes the chain below does not handle, such as 302 or 403; those return
        // normally with no result.
        respone.status = false;
        try {
            if (statusCode == HttpStatus.SC_OK) {
                respone.status = true;
                String st = EntityUtils.toString(response.getEntity(), DEFAULT_CODED_FORMAT);
                if (parseListener != null) {
                    respone.result = parseListener.parseData(st);
                } else {
                    if (cls == null) {
                        respone.result = st;
                    } else {
                        // The JSON is parsed into DefaultParser, and the value stored is what
                        // iParser() returns, not the parser object itself.
                        if (cls == DefaultParser.class) {
                            IHttpBaseParser parser = JsonUtil.getClazzByGson(st, DefaultParser.class);
                            respone.result = parser.iParser();
                        } else {
                            respone.result = JsonUtil.getClazzByGson(st, cls);
                        }
                    }
                }
            } else if (statusCode == HttpStatus.SC_NO_CONTENT) {
                respone.status = true;
            } else if (statusCode == HttpStatus.SC_BAD_REQUEST) {
                throw new NetException("Request Error", "" + respone.statusCode);
            } else if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
                throw new NetException("Unauthorized", "" + respone.statusCode);
            } else if (statusCode == HttpStatus.SC_NOT_FOUND) {
                throw new NetException("Server Not Found", "" + respone.statusCode);
            } else if (statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                throw new NetException("Internal Server Error", "" + respone.statusCode);
            }
        } catch (NetException e) {
            throw e;
        } catch (Exception e) {
            // Body reading and parsing failures end up here, carrying only the message and the
            // code "A9003".
            throw new NetException(e.getMessage(), "A9003");
        }
        return respone;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
