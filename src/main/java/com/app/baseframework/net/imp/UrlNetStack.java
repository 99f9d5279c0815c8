/*
 * Sends a NetRequest with HttpURLConnection and adapts the reply to an Apache HttpResponse, so
 * callers read it like an HttpClient result. startRequest opens the connection to the full URL,
 * applies timeout, caching, user agent, keep-alive and caller headers, then has a body writer
 * chosen by content type handle the request method. toHttpResponse then waits for the status,
 * copies the headers and exposes the body or error stream as the entity without reading it.
 */
package com.app.baseframework.net.imp;

import com.app.baseframework.net.ContentType;
import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.bean.NameValuePair;
import com.app.baseframework.net.define.INetRequestBodyParser;
import com.app.baseframework.net.define.INetRequestStack;
import com.app.baseframework.net.imp.params.RequestBodyJson;
import com.app.baseframework.net.imp.params.RequestBodyMult;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * HttpURLConnection实现的请求栈，结果包装成Apache的HttpResponse交给NetResponse/下载任务
 */
public class UrlNetStack implements INetRequestStack {

    private final NetRequest mRequest;

    private final String mUserAgent;

    public UrlNetStack(NetRequest request, String userAgent) {
        mRequest = request;
        mUserAgent = userAgent;
    }

    @Override
    public HttpResponse startRequest() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(mRequest.getFullUrl()).openConnection();
        // A timeout of 0 (the default) keeps the connection's own, i.e. no limit.
        if (mRequest.getTimeout() > 0) {
            conn.setConnectTimeout(mRequest.getTimeout());
            conn.setReadTimeout(mRequest.getTimeout());
        }
        // Caching is off so each call goes to the server rather than a local HTTP cache.
        conn.setUseCaches(false);
        conn.setRequestProperty("User-Agent", mUserAgent);
        // Keep-Alive only when the request asks for a long connection; otherwise the server is
        // told to close after this reply.
        conn.setRequestProperty("Connection", mRequest.isLongConnection() ? "Keep-Alive" : "close");
        // Headers go on before the body parser runs, so a Content-Type set by the caller is kept
        // by RequestBodyJson.
        if (mRequest.getHeaderParams() != null) {
            for (NameValuePair pair : mRequest.getHeaderParams()) {
                // addRequestProperty appends, so a key repeated in the list sends the header more
                // than once; String.valueOf turns a null value into the text null.
                conn.addRequestProperty(pair.getKey(), String.valueOf(pair.getValue()));
            }
        }

        // Multipart gets RequestBodyMult; Json, and a null content type, get RequestBodyJson.
        INetRequestBodyParser parser = mRequest.getContextType() == ContentType.Multipart
                ? new RequestBodyMult() : new RequestBodyJson();
        // Get and every unlisted method share the default branch.
        switch (mRequest.getRequestMethod()) {
            case Post:
                parser.doPost(mRequest, conn);
                break;
            case Put:
                parser.doPut(mRequest, conn);
                break;
            case Delete:
                parser.doDelete(mRequest, conn);
                break;
            default:
                parser.doGet(mRequest, conn);
                break;
        }
        return toHttpResponse(conn);
    }

    /**
     * The body stream stays open for the reader (EntityUtils or the download task); error
     * statuses carry the error stream.
     */
    private HttpResponse toHttpResponse(HttpURLConnection conn) throws Exception {
        // getResponseCode sends the request if the parser has not already done so, and blocks
        // until the status line arrives.
        int code = conn.getResponseCode();
        BasicHttpResponse response = new BasicHttpResponse(
                new BasicStatusLine(HttpVersion.HTTP_1_1, code, conn.getResponseMessage()));
        // Each value of a repeated header becomes its own header, in the order the connection
        // lists them.
        for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            // The status line is listed under a null key.
            if (header.getKey() != null) {
                for (String value : header.getValue()) {
                    response.addHeader(header.getKey(), value);
                }
            }
        }
        // Codes from 400 read getErrorStream because getInputStream throws for them; the error
        // stream can be null, e.g. when there is no body, and then no entity is set.
        InputStream content = code >= HttpURLConnection.HTTP_BAD_REQUEST ? conn.getErrorStream() : conn.getInputStream();
        if (content != null) {
            BasicHttpEntity entity = new BasicHttpEntity();
            entity.setContent(content);
            // getContentLength is -1 when the length is unknown, e.g. for chunked replies.
            entity.setContentLength(conn.getContentLength());
            entity.setContentType(conn.getContentType());
            response.setEntity(entity);
        }
        return response;
    }
}
