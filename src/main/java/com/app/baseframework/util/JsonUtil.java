/*
 * Wraps one shared Gson instance for turning objects into JSON text and back. It also builds a
 * JSON object from key-value pairs, reads asset files as text and pulls single fields with
 * org.json. The parsing methods return null or an empty string instead of throwing, so callers
 * must check the result. A Gson instance can be reused across threads, which lets this one static
 * field serve all callers.
 */
package com.app.baseframework.util;

import android.content.Context;

import com.app.baseframework.net.bean.NameValuePair;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Json解析工具，基于Gson
 */
public class JsonUtil {

    private static final Gson mGson = new Gson();

    public static Gson getGsonInstance() {
        return mGson;
    }

    /**
     * 对象转Json字符串
     */
    public static String getJsonStringByGson(Object object) {
        return mGson.toJson(object);
    }

    /**
     * Json字符串转对象：json为数组时返回clazz的List，为对象时返回clazz的实例；
     * json为空或解析出错时返回null
     */
    @SuppressWarnings("unchecked")
    public static <T> T getClazzByGson(String json, Class<?> clazz) {
        if (StringUtil.isBlank(json) || clazz == null) {
            return null;
        }
        try {
            // Parsing to a tree first lets the method choose between a list and a single object
            // before binding.
            JsonElement element = JsonParser.parseString(json);
            if (element.isJsonArray()) {
                // A top-level array binds to a List of clazz; for example, two objects with clazz
                // Item give a List of two Items. The unchecked cast means the caller's T must
                // match, or a ClassCastException appears at the call site.
                return (T) mGson.fromJson(element, TypeToken.getParameterized(List.class, clazz).getType());
            }
            return (T) mGson.fromJson(element, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 键值对列表转Json对象字符串，例如 [(path, "/a.png"), (errmsg, "")] 得到 {"path":"/a.png","errmsg":""}；
     * 键重复时后面的覆盖前面的
     */
    public static String getJsonStringByList(List<? extends NameValuePair> list) {
        JsonObject jsonObject = new JsonObject();
        if (list != null) {
            for (NameValuePair pair : list) {
                // Null pairs and pairs without a key are skipped, not written as entries.
                if (pair == null || pair.getKey() == null) {
                    continue;
                }
                Object value = pair.getValue();
                if (value == null) {
                    jsonObject.add(pair.getKey(), JsonNull.INSTANCE);
                } else if (value instanceof String) {
                    jsonObject.addProperty(pair.getKey(), (String) value);
                } else {
                    jsonObject.add(pair.getKey(), mGson.toJsonTree(value));
                }
            }
        }
        return mGson.toJson(jsonObject);
    }

    /**
     * 读取assets下的文件内容（UTF-8），读取失败返回null
     */
    public static String getJsonFile(Context context, String fileName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding only after all bytes are collected keeps multi-byte UTF-8 characters intact
            // when they are split across two buffer reads.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 取Json对象中key对应的值的字符串形式，例如 ({"data":"1"}, "data") 得到 "1"；
     * key不存在或json无法解析时返回""
     */
    public static String parserJsonString(String json, String key) {
        try {
            // optString converts numbers and booleans to text, so {"n":1} with key n gives "1".
            return new JSONObject(json).optString(key);
        } catch (Exception e) {
            return "";
        }
    }
}
