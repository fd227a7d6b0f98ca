/*
 * Looks up string resources by name at run time.
 */
package com.zalnovio.sdk.util;

import android.content.Context;

public final class ResourceUtil {

    /** 按名字取 string 资源，找不到时返回名字本身 */
    public static String getString(String name) {
        Context context = ContextUtil.context();
        if (context == null) return name;
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier returns 0 when the name is missing, e.g. an unknown "foo" makes the method
        // return "foo".
        if (id == 0) {
            LogTool.w("missing string resource: " + name);
            return name;
        }
        return context.getString(id);
    }
}
