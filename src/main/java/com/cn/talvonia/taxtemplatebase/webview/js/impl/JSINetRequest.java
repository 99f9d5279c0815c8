/*
 * Runs an HTTP request described by the web page and reports the outcome through the callback
 * later. doAction stores callback, callbackId and type in fields and parses the JSON into a
 * JSNetRequestBean. It rejects the request if any file parameter resolves inside the app's private
 * data directory, then builds a NetRequest and starts it without waiting. The instance is its own
 * result listener, so iResultSuccess and iResultFailure read those same fields, and a second
 * doAction before the first answer arrives replaces them.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.net.ContentType;
import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.bean.NameValuePair;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.bean.JSNetParam;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.bean.JSNetRequestBean;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * js内网络请求
 */
@Deprecated
public class JSINetRequest extends AbsJSInterceptor implements INetResultListener {
	
	/**
	 * Set by doAction and read by the listener methods when the request finishes.
	 */
	SmgNativeToXCallback callback;
    String callbackId, type;

	public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback webListener) {
	    this.callback = webListener;
	    this.callbackId = callbackId;
	    this.type = type;
		//解析原生请求数据
		JSNetRequestBean jsRequest = parserSourceData(data);
		// A null bean covers unparseable JSON; the file check runs before any request is built, so
		// a rejected call never starts a network request.
		if(jsRequest == null || hasAppDataFile(context, jsRequest.params)){
			return "error";
		}
		
		//构造请求类
		parserNetRequest(jsRequest).doRequestAsyn();
		// "unsent" is returned at once; the actual response reaches the page through callback.
		return "unsent";
	}

	@Override
	protected String returnType() {
		return "netrequest";
	}
	
	/**解析原生请求数据**/
	private JSNetRequestBean parserSourceData(String data){
		try {
			return (JSNetRequestBean) JsonUtil.getClazzByGson(data, JSNetRequestBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**构造请求类**/
	private NetRequest parserNetRequest(JSNetRequestBean jsNet){
		NetRequest request = NetRequest.obtain();//构造请求类
		request.setBaseUrl(jsNet.url);
		// type "0" means GET and anything else POST; contenttype "0" means multipart and anything
		// else JSON. equals is called on these bean fields, so each must be present.
		request.setRequestMethod(jsNet.type.equals("0") ? RequestMethod.Get : RequestMethod.Post);//请求方式
		request.setContentType(jsNet.contenttype.equals("0") ? ContentType.Multipart : ContentType.Json);//默认content-type
		if(jsNet.headparams != null){
			request.setHeaderParams(jsNet.headparams);//设置请求头
		}
		// A non-empty body is used only for POST, and then params, including file params, are
		// ignored. Otherwise params are split into plain pairs (type "0") and file pairs (type
		// "1").
		if(request.getRequestMethod() == RequestMethod.Post && !StringUtil.isEmpty(jsNet.body)){
			//Body体提交
			request.setBody(jsNet.body);
		}else{
			List<NameValuePair> pairsQuery = getQueryValue(jsNet.params);//query key value
			List<NameValuePair> pairsFile = getQueryFile(jsNet.params);
			if(pairsQuery != null){
				request.setQueryParams(pairsQuery);//设置参数
			}
			if(pairsFile != null){
				request.setFileParams(pairsFile);//设置参数
			}
		}
		request.setINetResultListener(this);
		request.setClazz(null);
		// The tag is echoed into every callback payload so the page can match responses to
		// requests.
		request.setTag(jsNet.tag);
		return request;
	}
	
	/**获取QueryKV值**/
	private List<NameValuePair> getQueryValue(List<JSNetParam> params){
		// Returns null, not an empty list, when params is null, so setQueryParams is skipped.
		// Entries whose type is neither "0" nor "1" are dropped by both this filter and
		// getQueryFile.
		if(params == null) return null;
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (JSNetParam param : params) {
			if(param.type.equals("0")){
				pairs.add(new NameValuePair(param.key, param.value));
			}
		}
		return pairs;
	}
	
	/**文件参数取自应用私有目录时不上传**/
	private boolean hasAppDataFile(Context context, List<JSNetParam> params){
		if(params == null) return false;
		try {
			// Canonical paths resolve ".." and links, and the trailing separator stops a sibling
			// directory with the same prefix from matching: with dataDir "/data/data/app/", the
			// path "/data/data/app2/x" does not start with it. An IOException counts as a match,
			// so the request is refused.
			String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath() + File.separator;
			for (JSNetParam param : params) {
				if(param.type.equals("1") && new File(param.value).getCanonicalPath().startsWith(dataDir)){
					return true;
				}
			}
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return true;
		}
	}

	/**获取File文件**/
	private List<NameValuePair> getQueryFile(List<JSNetParam> params){
		if(params == null) return null;
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (JSNetParam param : params) {
			if(param.type.equals("1")){
				// For file parameters, value is the local path and name is passed as the file
				// name.
				pairs.add(new NameValuePair(param.key, FileUtil.getFile(param.value), param.name));
			}
		}
		return pairs;
	}

	@Override
	public void iResultSuccess(NetResponse netResponse, String tag) {
	    if(callback != null){
	        // Success needs a non-empty result, whose text is inserted raw as the "data" value, so
	        // it must already be JSON text; an empty result is turned into a failure with message
	        // "error".
	        if(netResponse != null && netResponse.getResult() != null && !StringUtil.isEmpty(netResponse.getResult().toString())){
	            callback.callback(callbackId, type, "{\"tag\":\""+tag+"\",\"data\":" + netResponse.getResult().toString() + "}");
	        }else{
	        	iResultFailure(new NetException("error", "error"), tag);
	        }
	    }
	}

	@Override
	public void iResultFailure(NetException e, String tag) {
	    if(callback != null){
            // The error message goes through JSONObject.quote, so quotes and control characters
            // are escaped, unlike the success data.
            callback.callback(callbackId, type, "{\"tag\":\""+tag+"\",\"error\":" + JSONObject.quote(e.getMsgInfo()) + "}");
        }
	}

	/**
	 * Nothing is reported to the page when the request starts.
	 */
	@Override
	public void iResultStart(String tag) {
		
	}

	
}
