/*
 * Prepares an HttpURLConnection for a JSON request by setting a JSON Content-Type unless one is
 * already present, then setting the HTTP method. POST and PUT also write a body. That body is the
 * request's own body object, sent as-is when it is a String and turned into JSON by Gson
 * otherwise. When there is no body, the query parameters go to RequestParamsUtil.writeJsonParams
 * instead. GET and DELETE write nothing.
 */
package com.app.baseframework.net.imp.params;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.define.INetRequestBodyParser;
import com.app.baseframework.net.plug.RequestParamsUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 内容为Json类型数据的数据解析方式
 * 
 */
public class RequestBodyJson implements INetRequestBodyParser
{

	public RequestBodyJson()
	{
	}

	@Override
	public void doGet(NetRequest request, HttpURLConnection conn) throws Exception
	{
		// The header is set before anything touches the connection's streams, because
		// HttpURLConnection rejects request-property changes once it has connected.
		parserContentTypeHeader(conn);
		conn.setRequestMethod("GET");
	}

	@Override
	public void doPost(NetRequest request, HttpURLConnection conn) throws Exception
	{
		// This must run before getOutputStream, which connects; after that point the Content-Type
		// header can no longer be added.
		parserContentTypeHeader(conn);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setDoInput(true);

		OutputStream outputSteam = conn.getOutputStream();
		DataOutputStream dos = new DataOutputStream(outputSteam);
		
		// A non-null body takes precedence, and the early return means the query parameters are
		// then never written.
		if(request.getBody() != null)
		{
			RequestParamsUtil.writeStringParams(dos, null, null,
					(request.getBody() instanceof String) ? (String) request.getBody() : JsonUtil.getJsonStringByGson(request.getBody()));
			dos.flush();
			dos.close();
			return;
		}
		
		RequestParamsUtil.writeJsonParams(dos, request.getQueryParams());
		

		dos.flush();
		dos.close();
	}

	@Override
	public void doPut(NetRequest request, HttpURLConnection conn) throws Exception
	{
		parserContentTypeHeader(conn);
		conn.setRequestMethod("PUT");
		conn.setDoOutput(true);// 设置有输出
		conn.setDoInput(true);// 设置有输入

		OutputStream outputSteam = conn.getOutputStream();
		DataOutputStream dos = new DataOutputStream(outputSteam);
		
		if(request.getBody() != null)
		{
			RequestParamsUtil.writeStringParams(dos, null, null,
					(request.getBody() instanceof String) ? (String) request.getBody() : JsonUtil.getJsonStringByGson(request.getBody()));
			dos.flush();
			dos.close();
			return;
		}
		
		RequestParamsUtil.writeJsonParams(dos, request.getQueryParams());

		dos.flush();
		dos.close();
	}

	@Override
	public void doDelete(NetRequest request, HttpURLConnection conn) throws Exception
	{
		parserContentTypeHeader(conn);
		conn.setRequestMethod("DELETE");
	}

	private void parserContentTypeHeader(HttpURLConnection conn)
	{
		// The header is only filled in when the caller left it blank, so a Content-Type set
		// earlier on the connection is kept.
		if (StringUtil.isBlank(conn.getRequestProperty("Content-Type")))
		{
			conn.addRequestProperty("Content-Type", "application/json");
		}
	}
}
