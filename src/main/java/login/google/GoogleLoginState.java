/*
 * Starts Play Games server-side access for the selected login type and hands the result to
 * GameCenterLoginCallback.
 */
package login.google;

import com.google.android.gms.games.PlayGames;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ToastUtil;

/** Play 游戏登录：向 Play 游戏服务要服务端授权码，结果到 GameCenterLoginCallback */
public final class GoogleLoginState {
    // sdk_config login_param.googlePlayClientId
    public static volatile String playClientId;
    // 0-登录 1-绑定 2-解绑 3-保存进度 4-快捷登录
    public static volatile int loginType;

    public static void login(int type) {
        // Recorded before the client id check, so the type is set even when no request is sent.
        loginType = type;
        if (Kits.Empty.check(playClientId)) {
            ToastUtil.toast("GooglePlayClientId is empty~!");
            return;
        }
        // The loading dialog is shown before the request; this method does not close it.
        ProgressDialogUtil.getInstance().show();
        PlayGames.getGamesSignInClient(AwInSDK.mActivity)
                .requestServerSideAccess(playClientId, false)
                .addOnCompleteListener(new GameCenterLoginCallback());
    }
}
