/*
 * Prepares a connection for a multipart/form-data request. Every call first generates a fresh
 * boundary through RandomUtil, stores it in the boundary field and puts it into the Content-Type
 * header. POST and PUT then read that same field while writing parts, so the header step has to
 * run before any write. A request body, if present, is written alone as a string, with Gson JSON
 * for non-String objects. Otherwise file parameters are written first, followed by the query
 * parameters as form-data fields. GET and DELETE only set the header and method.
 */
package com.app.baseframework.net.imp.params;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.bean.NameValuePair;
import com.app.baseframework.net.define.INetRequestBodyParser;
import com.app.baseframework.net.plug.RequestParamsUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.RandomUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 请求数据为复杂类型 文件 数据对象
 * 
 */
public class RequestBodyMult implements INetRequestBodyParser
{
	/** 区别不同的数据边界 */
	private String boundary;

	public RequestBodyMult()
	{

	}

	@Override
	public void doGet(NetRequest request, HttpURLConnection conn) throws Exception
	{
		parserContentTypeHeader(conn);
		conn.setRequestMethod("GET");
	}

	@Override
	public void doPost(NetRequest request, HttpURLConnection conn) throws Exception
	{
		// This must come first because it assigns the boundary that the file and form-data writes
		// below rely on.
		parserContentTypeHeader(conn);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);// 设置有输出
		conn.setDoInput(true);// 设置有输入

		OutputStream outputSteam = conn.getOutputStream();
		DataOutputStream dos = new DataOutputStream(outputSteam);
		
		// A non-null body short-circuits the multipart path, so neither files nor query parameters
		// are sent with it.
		if(request.getBody() != null)
		{
			RequestParamsUtil.writeStringParams(dos, null, null,
					(request.getBody() instanceof String) ? (String) request.getBody() : JsonUtil.getJsonStringByGson(request.getBody()));
			dos.flush();
			dos.close();
			return;
		}

		// A null file list is skipped. Entries whose value is neither a File nor an InputStream
		// fall through both branches and are not written.
		if (request.getFileParams() != null)
		{
			for (NameValuePair nameValuePair : request.getFileParams())
			{
				if (nameValuePair.getValue() instanceof File)
				{
					RequestParamsUtil
							.writeFileParams(dos, boundary, (File) nameValuePair.getValue(), nameValuePair.getFilename(), nameValuePair.getKey());
				} else if (nameValuePair.getValue() instanceof InputStream)
				{
					RequestParamsUtil
							.writeFileParams(dos, boundary, (InputStream) nameValuePair.getValue(), nameValuePair.getFilename(), nameValuePair.getKey());
				}
			}
		}

		// Form fields follow all file parts and use the same boundary as the header.
		RequestParamsUtil.writeFormDataParams(dos, request.getQueryParams(), boundary);

		dos.flush();
		dos.close();
	}

	@Override
	public void doPut(NetRequest request, HttpURLConnection conn) throws Exception
	{
		// As in doPost, the boundary must be generated here before the writes below use it.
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

		if (request.getFileParams() != null)
		{
			for (NameValuePair nameValuePair : request.getFileParams())
			{
				if (nameValuePair.getValue() instanceof File)
				{
					RequestParamsUtil
							.writeFileParams(dos, boundary, (File) nameValuePair.getValue(), nameValuePair.getFilename(), nameValuePair.getKey());
				} else if (nameValuePair.getValue() instanceof InputStream)
				{
					RequestParamsUtil
							.writeFileParams(dos, boundary, (InputStream) nameValuePair.getValue(), nameValuePair.getFilename(), nameValuePair.getKey());
				}
			}
		}

		RequestParamsUtil.writeFormDataParams(dos, request.getQueryParams(), boundary);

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
		// The field is overwritten on every call, so the header and the parts of one doPost or
		// doPut share a boundary only if no other call on this instance runs in between. Unlike
		// the JSON parser, the header is added without checking for an existing Content-Type.
		boundary = RandomUtil.getUnicode();
		conn.addRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
	}
}
