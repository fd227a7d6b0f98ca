/*
 * Wraps fastjson: toJson, toMap and toList log and fall back on failure, while toBean lets parse
 * errors reach the caller.
 */
package com.zalnovio.sdk.util.fastjson;

import com.alibaba.fastjson.JSON;
import com.zalnovio.sdk.util.LogTool;

import java.util.List;
import java.util.Map;

public final class FastJsonUtils {

    public static String toJson(Object obj) {
        try {
            return JSON.toJSONString(obj);
        } catch (RuntimeException e) {
            LogTool.e(e);
            // The fallback is toString output, which need not be valid JSON.
            return String.valueOf(obj);
        }
    }

    /** 不是 JSON 对象时为 null */
    public static Map<String, Object> toMap(String json) {
        try {
            // The JSONObject returned is itself a Map.
            return JSON.parseObject(json);
        } catch (RuntimeException e) {
            LogTool.e(e);
            return null;
        }
    }

    /** 不是 JSON 数组时为 null */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        try {
            // Each element is bound to clazz; SPUtils turns a null result into an empty list.
            return JSON.parseArray(json, clazz);
        } catch (RuntimeException e) {
            LogTool.e(e);
            return null;
        }
    }

    public static <T> T toBean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
