/*
 * Thin wrappers over one shared Gson instance.
 */
package cn.com.talvonia.smgoptimusprime.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 开发工具使用的 Json 转换
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String jsonFromObject(Object object) {
        return GSON.toJson(object);
    }

    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        // TypeToken.getParameterized builds the List-of-clazz type at runtime, because a plain
        // List<T> would lose T to erasure. A null json gives null.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
