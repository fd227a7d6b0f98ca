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
            return String.valueOf(obj);
        }
    }

    public static Map<String, Object> toMap(String json) {
        return JSON.parseObject(json);
    }

    public static <T> List<T> toList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public static <T> T toBean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
