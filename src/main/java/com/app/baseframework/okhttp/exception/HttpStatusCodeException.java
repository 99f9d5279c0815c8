/*
 * Wraps a Retrofit error response whose body type is ResponseBody. The constructor copies the
 * protocol, status code, headers, request method and URL from the raw OkHttp response. The error
 * body stays on the wrapped Retrofit response and is read lazily: getErrorBody feeds
 * getContentType, which feeds isJsonType, while getContent reads the body text.
 */
package com.app.baseframework.okhttp.exception;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

public final class HttpStatusCodeException extends HttpException {
    private final Protocol protocol;
    private final int statusCode;
    private final String requestMethod;
    private final HttpUrl httpUrl;

    private final Headers responseHeaders;

    /**
     * Only its type and subtype are compared in isJsonType; the charset parameter plays no part.
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public HttpStatusCodeException(Response<ResponseBody> response) {
        super(response);
        okhttp3.Response rawResponse = response.raw();
        this.protocol = rawResponse.protocol();
        this.responseHeaders = rawResponse.headers();
        this.statusCode = rawResponse.code();
        Request request = rawResponse.request();
        this.requestMethod = request.method();
        this.httpUrl = request.url();
    }

    @Override
    public String getLocalizedMessage() {
        // The message is just the status code, so a 404 response yields "404".
        return String.valueOf(this.statusCode);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public String getRequestUrl() {
        return httpUrl.toString();
    }

    public HttpUrl getHttpUrl() {
        return httpUrl;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public Headers getResponseHeaders() {
        return responseHeaders;
    }

    public ResponseBody getErrorBody() {
        Response<?> response = this.response();
        // Null when the superclass holds no response; otherwise the error body, which may itself
        // be null.
        return response == null ? null : response.errorBody();
    }

    public MediaType getContentType() {
        ResponseBody errorBody = getErrorBody();
        return errorBody == null ? null : errorBody.contentType();
    }

    public boolean isJsonType() {
        MediaType mediaType = getContentType();
        if (mediaType != null) {
            MediaType type = JSON_MEDIA_TYPE;
            // Example: "application/json" and "application/json; charset=GBK" both match, while
            // "application/problem+json" does not, because its subtype is "problem+json".
            return type.type().equals(mediaType.type()) &&
                    type.subtype().equals(mediaType.subtype());
        }
        return false;
    }

    public String getContent() {
        ResponseBody errorBody = getErrorBody();
        if(errorBody == null) {
            return null;
        }
        try {
            // string() reads the whole body and closes it, so the text can be read only once; an
            // IOException is printed and turns into null.
            return errorBody.string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
