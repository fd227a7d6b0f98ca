/*
 * Builds the common request fields and joins a map into a k=v query-style string.
 */
package com.zalnovio.sdk.util;

import com.zalnovio.sdk.Constants;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class HttpUtil {
    // 每个接口都带的公共参数
    public static HashMap<String, Object> getBaseParamsMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("app_id", String.valueOf(Constants.APP_ID));
        map.put("channel_id", String.valueOf(Constants.CHANNEL_ID));
        map.put("device_id", String.valueOf(Constants.OAID));
        map.put("version", String.valueOf(Kits.Package.getVersionName()));
        map.put("sdk_version", "2.2.3.1");
        map.put("platform", "android");
        map.put("language", Locale.getDefault().getLanguage());
        // Unix time in whole seconds, e.g. 12345678 ms gives "12345".
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return map;
    }

    // 按 map 的顺序拼成 k=v&k=v（空值不参与）
    public static String getParamStr(Map<String, Object> map) {
        // Only null values are skipped; an empty string still yields "k=". Order follows the map's
        // iteration, so pass a sorted map such as Kits.sortMapByKey's result when order matters.
        // Example: {a=1, b=null, c=x} gives "a=1&c=x".
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
