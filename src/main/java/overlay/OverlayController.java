/*
 * Forwards pause and focus events to ProgressDialogUtil, whose wanted flag decides whether the
 * dialog comes back.
 */
package overlay;

import com.zalnovio.sdk.util.ProgressDialogUtil;

/** 界面暂停时收起加载框，重新获得焦点时恢复仍在进行的加载框 */
public final class OverlayController {

    public static void onPause() {
        ProgressDialogUtil.getInstance().hide();
    }

    public static void onWindowFocused() {
        ProgressDialogUtil.getInstance().restore();
    }
}
