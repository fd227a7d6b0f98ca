/*
 * Static helpers grouped by concern: class presence checks, key-sorted map copies, opening a URL,
 * emptiness tests, and package metadata lookups through ContextUtil's shared context.
 */
package com.zalnovio.sdk.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

public final class Kits {

    /** 按类名判断是否导入了某个依赖库 */
    public static boolean isLibraryImported(String className) {
        // Class.forName also runs the class's static initializer; any Throwable, including linkage
        // errors, means false.
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** 按 key 排序（签名用） */
    public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
        // Returns a new TreeMap in natural String order, so {b=2, a=1} becomes {a=1, b=2}. A null
        // map gives an empty one, the input is never modified, and keys must be non-null for
        // TreeMap.
        return map == null ? new TreeMap<>() : new TreeMap<>(map);
    }

    public static final class App {
        public static void openBrowser(Context context, String url) {
            if (context == null || Empty.check(url)) return;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Needed when the context is not an Activity, such as an Application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // If no app can view the URL, the exception is logged and nothing else happens.
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogTool.e(e);
            }
        }
    }

    public static final class Empty {
        /** null、空字符串、空集合/Map/数组 */
        public static boolean check(Object obj) {
            if (obj == null) return true;
            if (obj instanceof CharSequence) return ((CharSequence) obj).length() == 0;
            if (obj instanceof Collection) return ((Collection<?>) obj).isEmpty();
            if (obj instanceof Map) return ((Map<?, ?>) obj).isEmpty();
            // Arrays of any component type are measured through reflection; any other object, such
            // as the Integer 0, counts as non-empty.
            if (obj.getClass().isArray()) return Array.getLength(obj) == 0;
            return false;
        }
    }

    public static final class Package {
        /** AndroidManifest application 下的 meta-data；数字值也按字符串返回 */
        public static String getAppMetaData(String name) {
            Context context = ContextUtil.context();
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                // A missing bundle or key gives null; other values are stringified, e.g. an
                // integer 42 gives "42".
                Object value = meta == null ? null : meta.get(name);
                return value == null ? null : String.valueOf(value);
            } catch (PackageManager.NameNotFoundException e) {
                LogTool.e(e);
                return null;
            }
        }

        public static String getVersionName() {
            Context context = ContextUtil.context();
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                LogTool.e(e);
                // An unknown package yields an empty string rather than null.
                return "";
            }
        }

        public static boolean isApplicationInstall(Context context, String packageName) {
            try {
                // Flags 0 asks for basic info only; a failed lookup is the only way to get false.
                context.getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }
}
