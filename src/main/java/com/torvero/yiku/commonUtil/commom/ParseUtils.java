/*
 * Wraps one shared Gson instance to turn server JSON into objects or typed lists. Parse errors are
 * swallowed, so callers test for null or an empty list instead of catching exceptions.
 */
package com.torvero.yiku.commonUtil.commom;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 解析 (Gson): 字段名即服务器返回的键名
 */
public class ParseUtils {
    private static final Gson GSON = new Gson();

    /**
     * 解析对象, 空串或格式错误时返回 null
     */
    public static <T> T parseJsonObject(String json, Class<T> cls) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析数组, 从不返回 null: 空串或格式错误时返回空列表
     */
    public static <T> List<T> parseJsonArray(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (json == null || json.trim().length() == 0) {
            return list;
        }
        try {
            // The parameterized List<cls> type makes Gson build cls instances; with a bare
            // List.class the elements would come out as maps.
            List<T> parsed = GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
            if (parsed != null) {
                for (T t : parsed) {
                    // Null entries are skipped, so "[{...},null]" yields one item.
                    if (t != null) {
                        list.add(t);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
