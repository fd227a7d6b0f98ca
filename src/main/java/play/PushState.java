/*
 * One flag, computed once at class load by Kits.isLibraryImported on the Firebase Messaging class
 * name.
 */
package play;

import com.zalnovio.sdk.util.Kits;

/**
 * 推送状态：导入了 Firebase Messaging 时，onResume 把通知附带的数据转给游戏。
 */
public final class PushState {
    public static boolean enabled = Kits.isLibraryImported("com.google.firebase.messaging.FirebaseMessaging");
}
