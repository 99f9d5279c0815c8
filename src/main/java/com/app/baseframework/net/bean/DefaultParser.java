/*
 * The four public fields hold the response envelope, and iParser turns them into a result. A false
 * success throws with the stored message and code. Missing or JSON null data gives null, and a
 * primitive gives its unquoted text, e.g. abc rather than "abc", while objects and arrays give
 * JSON text.
 */
package com.app.baseframework.net.bean;

import com.google.gson.JsonElement;

/**
 * 默认解析类，对应服务端通用的返回格式 {success, message, messageCode, data}：
 * 成功时返回data的文本(对象/数组为JSON文本)，失败时抛出NetException(message, messageCode)
 */
public class DefaultParser implements IHttpBaseParser {

    private static final long serialVersionUID = 1L;

    public boolean success;

    public String message;

    public String messageCode;

    public JsonElement data;

    @Override
    public Object iParser() throws NetException {
        if (!success) {
            throw new NetException(message, messageCode);
        }
        if (data == null || data.isJsonNull()) {
            return null;
        }
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }
}
