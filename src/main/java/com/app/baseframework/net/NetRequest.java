/*
 * Describes one HTTP request: its base and method URL, HTTP method, header, query and file
 * parameter lists, body, parser class, content type, encryption settings, timeout and result
 * listener. The request then hands itself to NetConnection to run synchronously, asynchronously,
 * or as a file call. Instances come either from obtain() followed by setters, or from
 * Builder.build(), and both paths start from the same defaults. getFullUrl joins the base and
 * method URL. For GET requests it then either fills "{key}" placeholders (RESTful mode) or appends
 * an encoded query string. The encrypting add*Param overloads read the key stored by setEncrypt,
 * so setEncrypt must be called before them.
 */
package com.app.baseframework.net;

import android.content.Context;
import android.net.Uri;

import com.app.baseframework.net.bean.DefaultParser;
import com.app.baseframework.net.bean.NameValuePair;
import com.app.baseframework.net.define.IFileNetResultListener;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.net.define.IParseListener;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.crypt.AESCrypt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NetRequest {

    /**
     * Pattern castToString uses to turn Date query values into text, formatted with Locale.CHINA.
     */
    private final static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Separator getFullUrl uses so that exactly one slash sits between the base URL and the method
     * URL.
     */
    public final static String NET_URL_SPLIT = "/";

    /**
     * Request body, stored and returned as given; no conversion happens in this class.
     */
    private Object body = null;

    /**
     * 请求方式(Default:GET)
     */
    private RequestMethod requestMethod = RequestMethod.Get;

    /**
     * 连接基地址
     */
    private String baseUrl;


    /**
     * 请求地址
     */
    private String methodUrl;

    /**
     * 请求Tag
     */
    private String tag;

    /**
     * 请求Header参数列表
     */
    private List<NameValuePair> headerParams;

    /**
     * 请求查询参数列表
     */
    private List<NameValuePair> queryParams;

    /**
     * 请求文件参数列表
     */
    private List<NameValuePair> fileParams;


    /**
     * 解析类型(Default:DefaultParser)
     */
    private Class clazz;

    /**
     * The Builder does not carry this, so it stays null unless setParseListener is called.
     */
    private IParseListener parseListener;

    /**
     * 结果回调函数
     */
    private INetResultListener resultListener;

    /**
     * 請求是否采用RESTFull架構
     */
    private boolean isRestFull;

    /**
     * 是否使用HTTPS
     */
    private boolean isHttps;

    /**
     * 內容加密密鑰長度
     */
    private int encryptSize;

    /**
     * Key read by the encrypting addHeaderParam and addQueryParam overloads; it is null until
     * setEncrypt runs.
     */
    private String encryptKey;


    /**
     * Only stored and exposed through its getter here; it is false in both constructors.
     */
    private boolean isEncryptBody;

    /**
     * 是否長連接(Default:false)
     */
    private boolean isLongConnection;

    /**
     * 連接逾時定義的
     */
    private int timeout;

    /**
     * Both constructors start with Json; the Builder constructor then replaces it with the
     * Builder's value.
     */
    private ContentType contentType;


    /**
     * Used only by obtain(). The parameter lists stay null until the first add or set call creates
     * or adopts one.
     */
    private NetRequest() {
        setHttps(false);
        setRestFull(false);
        setLongConnection(false);
        this.methodUrl = "";
        this.isEncryptBody = false;
        setClazz(DefaultParser.class);
        setTimeout(0);
        contentType = ContentType.Json;
    }

    /**
     * Every builder field overwrites the default set here; the builder starts from the same
     * defaults for the method, parser and content type.
     */
    private NetRequest(final Builder builder) {
        setHttps(false);
        setRestFull(false);
        setLongConnection(false);
        this.methodUrl = "";
        this.isEncryptBody = false;
        setClazz(DefaultParser.class);
        setTimeout(0);
        contentType = ContentType.Json;

        // The Builder never sets HTTPS, RESTful, long connection, timeout, encryption, parse
        // listener or file parameters, so those keep the defaults above. The lists are assigned by
        // reference, so query() or header() calls made on the Builder after build() also change
        // this request's lists.
        this.tag = builder.tag;
        this.baseUrl = builder.baseUrl;
        this.headerParams = builder.headerParams;
        this.queryParams = builder.queryParams;
        this.body = builder.body;
        this.clazz = builder.clazz;
        this.contentType = builder.contentType;
        this.methodUrl = builder.methodUrl;
        this.requestMethod = builder.requestMethod;
        this.resultListener = builder.resultListener;
    }

    /**
     * Each call returns a new, independent request with the default settings; configure it with
     * the setters before executing it.
     */
    public static NetRequest obtain() {
        return new NetRequest();
    }

    public void setRequestMethod(RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
    }


    /**
     * When no list exists yet, the given list object itself is adopted without key checks, and
     * later adds mutate the caller's list. Otherwise the two lists are merged with keys compared
     * case-insensitively, and the existing entry wins. Example: current [a=1], new [A=2, b=3]
     * gives [a=1, b=3]. A duplicate inside the new list is also dropped, because each added pair
     * is compared against the pairs already added. A blank key throws partway through the loop,
     * and any pairs added before it remain.
     */
    public void setQueryParams(List<NameValuePair> queryParams) {
        if (queryParams == null) {
            throw new UnsupportedOperationException("查询参数列表不能为NULL");
        }
        if (this.queryParams == null) {
            this.queryParams = queryParams;
        } else {
            for (NameValuePair pairNew : queryParams) {
                if (StringUtil.isBlank(pairNew.getKey())) {
                    throw new UnsupportedOperationException(
                            "查询参数Key值不能为空");
                }
                boolean exists = false;
                for (NameValuePair pairCurrent : this.queryParams) {
                    if (pairNew.getKey().equalsIgnoreCase(
                            pairCurrent.getKey())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    this.queryParams.add(pairNew);
                }
            }
        }
    }

    /**
     * Uses the same adopt-or-merge rule as setQueryParams: case-insensitive keys, existing entries
     * win, and a blank key throws partway through.
     */
    public void setHeaderParams(List<NameValuePair> headerParams) {
        if (headerParams == null) {
            throw new UnsupportedOperationException("查询参数列表不能为NULL");
        }
        if (this.headerParams == null) {
            this.headerParams = headerParams;
        } else {
            for (NameValuePair pairNew : headerParams) {
                if (StringUtil.isBlank(pairNew.getKey())) {
                    throw new UnsupportedOperationException(
                            "查询参数Key值不能为空");
                }
                boolean exists = false;
                for (NameValuePair pairCurrent : this.headerParams) {
                    if (pairNew.getKey().equalsIgnoreCase(
                            pairCurrent.getKey())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    this.headerParams.add(pairNew);
                }
            }
        }
    }

    /**
     * Uses the same adopt-or-merge rule as setQueryParams, applied to the file parameter list.
     */
    public void setFileParams(List<NameValuePair> fileParams) {
        if (fileParams == null) {
            throw new UnsupportedOperationException("流文件参数列表不能为NULL");
        }
        if (this.fileParams == null) {
            this.fileParams = fileParams;
        } else {
            for (NameValuePair pairNew : fileParams) {
                if (StringUtil.isBlank(pairNew.getKey())) {
                    throw new UnsupportedOperationException(
                            "查询参数Key值不能为空");
                }
                boolean exists = false;
                for (NameValuePair pairCurrent : this.fileParams) {
                    if (pairNew.getKey().equalsIgnoreCase(
                            pairCurrent.getKey())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    this.fileParams.add(pairNew);
                }
            }
        }
    }

    /**
     * Rejects a blank base URL here, while Builder.url stores any value, including null.
     */
    public void setBaseUrl(String baseUrl) {
        if (StringUtil.isBlank(baseUrl)) {
            throw new UnsupportedOperationException("基础地址不能为空");
        }
        this.baseUrl = baseUrl;
    }

    /**
     * A null or blank method URL is allowed; getFullUrl then uses the base URL alone.
     */
    public void setMethodUrl(String methodUrl) {
        this.methodUrl = methodUrl;
    }

    public void setINetResultListener(INetResultListener listener) {
        this.resultListener = listener;
    }

    public INetResultListener getINetResultListener() {
        return resultListener;
    }

    public IParseListener getParseListener() {
        return parseListener;
    }

    public void setParseListener(IParseListener parseListener) {
        this.parseListener = parseListener;
    }

    /**
     * Appends without any duplicate check, unlike setHeaderParams, so the same key can appear more
     * than once.
     */
    public void addHeaderParam(String key, Object value) {
        if (StringUtil.isBlank(key)) {
            throw new UnsupportedOperationException("参数Key值不能为空");
        }
        if (this.headerParams == null) {
            this.headerParams = new ArrayList<NameValuePair>();
        }
        this.headerParams.add(new NameValuePair(key, value));
    }

    /**
     * Only String values are encrypted, with the key from setEncrypt, so call that first. If
     * encryption fails, nothing is added and UnsupportedOperationException is thrown.
     */
    public void addHeaderParam(String key, Object value, boolean needEncrypt) {
        if (needEncrypt && value instanceof String) {
            try {
                value = AESCrypt.getInstance().encrypt(encryptKey, (String)value);
            } catch (Exception e) {
                e.printStackTrace();
                // The original exception is only printed, and the thrown exception does not carry
                // it as its cause.
                throw new UnsupportedOperationException("参数加密失败");
            }
        }
        addHeaderParam(key, value);
    }


    /**
     * Appends without a duplicate check. A pair with a null value stays in the list but is skipped
     * when getFullMethodUrl builds the URL.
     */
    public void addQueryParam(String key, Object value) {
        if (StringUtil.isBlank(key)) {
            throw new UnsupportedOperationException("参数Key值不能为空");
        }
        if (this.queryParams == null) {
            this.queryParams = new ArrayList<NameValuePair>();
        }
        this.queryParams.add(new NameValuePair(key, value));
    }

    /**
     * Same as the header variant: only Strings are encrypted, and on failure nothing is added.
     */
    public void addQueryParam(String key, Object value, boolean needEncrypt) {
        if (needEncrypt && value instanceof String) {
            try {
                value = AESCrypt.getInstance().encrypt(encryptKey, (String)value);
            } catch (Exception e) {
                e.printStackTrace();
                throw new UnsupportedOperationException("参数加密失败");
            }
        }
        addQueryParam(key, value);
    }

    public void addFileParam(String key, Object value) {
        // Uses the fixed filename "default" when the caller gives none.
        addFileParam(key, value, "default");
    }

    /**
     * Appends the pair with its filename and does no duplicate check; only a blank key is
     * rejected.
     */
    public void addFileParam(String key, Object value, String filename) {
        if (StringUtil.isBlank(key)) {
            throw new UnsupportedOperationException("参数Key值不能为空");
        }
        if (this.fileParams == null) {
            this.fileParams = new ArrayList<NameValuePair>();
        }
        this.fileParams.add(new NameValuePair(key, value, filename));
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public RequestMethod getRequestMethod() {
        return requestMethod;
    }

    public List<NameValuePair> getQueryParams() {
        return queryParams;
    }

    public List<NameValuePair> getFileParams() {
        return fileParams;
    }

    public List<NameValuePair> getHeaderParams() {
        return headerParams;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getMethodUrl() {
        return methodUrl;
    }


    public boolean isHttps() {
        return isHttps;
    }

    public void setHttps(boolean isHttps) {
        this.isHttps = isHttps;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The URL changes only for GET requests with a non-null query list; any other method returns
     * baseUrl unchanged. In RESTful mode, each "{key}" is replaced with value.toString(), without
     * URL encoding or Date formatting, and no query string is added. Parameters with no matching
     * placeholder therefore leave no trace. Example: "/user/{id}" with id=7 gives "/user/7".
     */
    public String getFullMethodUrl(String baseUrl) {
        StringBuilder subUrl = new StringBuilder(baseUrl);
        if (queryParams != null && requestMethod.equals(RequestMethod.Get)) {
            if (isRestFull) {
                String returnUrl = subUrl.toString();
                for (NameValuePair param : queryParams) {
                    if (param.getValue() != null) {
                        returnUrl = returnUrl.replace("{" + param.getKey() + "}", param.getValue().toString());
                    }
                }
                return returnUrl;
            } else {
                // Builds "key=value&..." with each value percent-encoded (keys are not). Parameters
                // with a null value are left out: a=1, b=null, c=x gives "?a=1&c=x".
                StringBuilder queryUrl = new StringBuilder();
                for (NameValuePair param : queryParams) {
                    if (param.getValue() != null) {
                        queryUrl.append(param.getKey());
                        queryUrl.append("=");
                        queryUrl.append(Uri.encode(castToString(param.getValue())));
                        queryUrl.append("&");
                    }
                }
                // When every value is null, the builder stays empty and no "?" is appended;
                // otherwise the trailing "&" from the loop is removed first.
                if (queryUrl.length() > 0) {
                    if (queryUrl.charAt(queryUrl.length() - 1) == '&') {
                        queryUrl.deleteCharAt(queryUrl.length() - 1);
                    }
                    subUrl.append("?");
                    subUrl.append(queryUrl);
                }
            }
        }
        return subUrl.toString();
    }

    public String getFullUrl() {
        StringBuilder sbUrl = new StringBuilder("");
        if (!StringUtil.isBlank(getBaseUrl())) {
            sbUrl.append(getBaseUrl());

            if (!StringUtil.isBlank(getMethodUrl())) {
                if (sbUrl.toString().endsWith(NET_URL_SPLIT)) {
                    sbUrl.setLength(sbUrl.length() - 1);
                }
                if (getMethodUrl().startsWith(NET_URL_SPLIT)) {
                    sbUrl.append(getMethodUrl());
                } else {
                    sbUrl.append(NET_URL_SPLIT);
                    sbUrl.append(getMethodUrl());
                }

            }
        }
        return getFullMethodUrl(sbUrl.toString()).replace(" ", "%20").replace("\"", "%26quot%3b");
    }

    /**
     * A null value gives "", a Date gives "yyyy-MM-dd HH:mm:ss" text, and anything else gives
     * toString().
     */
    private String castToString(Object value) {
        if (value == null)
            return "";

        if (value instanceof Date) {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
            return sdf.format(value);
        }
        return value.toString();
    }

    /**
     * Runs without a Context and returns the NetCall handle that executeAsync produces.
     */
    public NetCall doRequestAsynWithResult() {
        return doRequestAsynWithResult(null);
    }

    public void doRequestAsyn() {
        doRequestAsyn(null);
    }


    /**
     * Each call obtains a new NetConnection and passes this request to it; the NetCall result is
     * discarded.
     */
    public void doRequestAsyn(final Context context) {
        NetConnection.obtain().executeAsync(context, this);
    }

    /**
     * Passes the given user agent to NetConnection.obtain before running the request
     * asynchronously.
     */
    public void doRequestAsyn(final Context context, final String useragent) {
        NetConnection.obtain(useragent).executeAsync(context, this);
    }

    public NetCall doRequestAsynWithResult(final Context context) {
        return NetConnection.obtain().executeAsync(context, this);
    }

    public NetResponse doRequestSync() throws Exception {
        return doRequestSync(null);
    }

    /**
     * Blocks until executeSync returns the NetResponse, and passes on whatever exception it
     * throws.
     */
    public NetResponse doRequestSync(final Context context) throws Exception {
        return NetConnection.obtain().executeSync(context, this);
    }


    /**
     * Overwrites baseUrl and forces GET before the hand-off, while methodUrl is left as it was.
     * The listener is passed straight through and is not stored on the request.
     */
    public void doFileRequestAsyn(String url, final IFileNetResultListener listener) {
        this.baseUrl = url;
        this.requestMethod = RequestMethod.Get;
        NetConnection.obtain().executeFileAsync(this, listener);
    }

    public Class getClazz() {
        return clazz;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    public boolean isRestFull() {
        return isRestFull;
    }

    public void setRestFull(boolean isRestFull) {
        this.isRestFull = isRestFull;
    }

    public int getEncryptSize() {
        return encryptSize;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    /**
     * Both values are only stored here; encryptKey is read by the encrypting parameter overloads.
     */
    public void setEncrypt(int encryptSize, String encryptKey) {
        this.encryptSize = encryptSize;
        this.encryptKey = encryptKey;
    }

    /**
     * Stores 128 as the key size together with the given key.
     */
    public void setEncrypt(String encryptKey) {
        setEncrypt(128, encryptKey);
    }

    public boolean isEncryptBody() {
        return isEncryptBody;
    }

    public void setEncryptBody(boolean isBodyEncrypt) {
        this.isEncryptBody = isBodyEncrypt;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    public boolean isLongConnection() {
        return isLongConnection;
    }

    public void setLongConnection(boolean isLongConnection) {
        this.isLongConnection = isLongConnection;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Returns the content type field that setContentType and Builder.encode set.
     */
    public ContentType getContextType() {
        return contentType;
    }

    /**
     * Collects settings for the private NetRequest(Builder) constructor. Unset fields keep the
     * constructor defaults (GET, DefaultParser, JSON) or stay null.
     */
    public static class Builder {

        /**
         * These defaults match the constructor's, so an unset Builder field changes nothing.
         */
        private RequestMethod requestMethod = RequestMethod.Get;

        private String baseUrl;


        private String methodUrl;

        private String tag;

        private List<NameValuePair> headerParams;

        private List<NameValuePair> queryParams;

        private Class clazz = DefaultParser.class;

        private ContentType contentType = ContentType.Json;

        private Object body = null;


        private INetResultListener resultListener;

        public Builder() {

        }

        /**
         * Stores the value unchecked, unlike setBaseUrl, which rejects a blank URL.
         */
        public Builder url(String url) {
            this.baseUrl = url;
            return this;
        }

        public Builder requestMethod(RequestMethod method) {
            this.requestMethod = method;
            return this;
        }

        /**
         * Appends, so a repeated name gives repeated pairs; only a blank name throws.
         */
        public Builder query(String name, Object value) {
            if (StringUtil.isBlank(name)) {
                throw new UnsupportedOperationException("参数Key值不能为空");
            }
            if (this.queryParams == null) {
                this.queryParams = new ArrayList<NameValuePair>();
            }
            this.queryParams.add(new NameValuePair(name, value));
            return this;
        }

        /**
         * Same rule as query: pairs are appended and a blank name throws.
         */
        public Builder header(String name, Object value) {
            if (StringUtil.isBlank(name)) {
                throw new UnsupportedOperationException("参数Key值不能为空");
            }
            if (this.headerParams == null) {
                this.headerParams = new ArrayList<NameValuePair>();
            }
            this.headerParams.add(new NameValuePair(name, value));
            return this;
        }

        public Builder resultListener(INetResultListener listener) {
            this.resultListener = listener;
            return this;
        }

        /**
         * Sets the method URL path that getFullUrl joins to the base, not the HTTP method.
         */
        public Builder method(String method) {
            this.methodUrl = method;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder parser(Class clazz) {
            this.clazz = clazz;
            return this;
        }

        public Builder body(Object body) {
            this.body = body;
            return this;
        }

        /**
         * Sets the request's content type.
         */
        public Builder encode(ContentType contentType) {
            this.contentType = contentType;
            return this;
        }

        /**
         * Each call makes a new request, but repeated builds share the Builder's header and query
         * list objects.
         */
        public NetRequest build() {
            return new NetRequest(this);
        }


    }

}
