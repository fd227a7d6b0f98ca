/*
 * Keeps at most one non-cancellable progress dialog, tied to the Activity it was shown on. Every
 * public call runs on the main thread. wanted records whether a caller still needs the dialog, so
 * hide can put it away on pause and restore brings it back only while work is pending.
 */
package com.zalnovio.sdk.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import com.zalnovio.sdk.AwInSDK;

/** 当前 Activity 上的加载框；任意线程可调用，没有 Activity 时什么也不做 */
public final class ProgressDialogUtil {
    private static final ProgressDialogUtil INSTANCE = new ProgressDialogUtil();
    private ProgressDialog dialog;
    // show() 之后、close() 之前为 true
    private boolean wanted;

    public static ProgressDialogUtil getInstance() {
        return INSTANCE;
    }

    public void show() {
        onMain(() -> {
            Activity activity = AwInSDK.mActivity;
            if (ContextUtil.isDestroy(activity)) return;
            wanted = true;
            // A dialog owned by an earlier Activity is dismissed and replaced.
            if (dialog == null || dialog.getOwnerActivity() != activity) {
                dismiss();
                dialog = new ProgressDialog(activity);
                dialog.setOwnerActivity(activity);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
            if (!dialog.isShowing()) dialog.show();
        });
    }

    public void close() {
        onMain(() -> {
            wanted = false;
            dismiss();
        });
    }

    /** 界面暂停时收起（不改变 wanted） */
    public void hide() {
        onMain(() -> {
            if (dialog != null && dialog.isShowing()) dialog.hide();
        });
    }

    /** 回到前台时，仍在加载的加载框重新显示 */
    public void restore() {
        onMain(() -> {
            // Does nothing after close, since close clears wanted and drops the dialog.
            if (wanted && dialog != null && !dialog.isShowing() && !ContextUtil.isDestroy(dialog.getOwnerActivity())) {
                dialog.show();
            }
        });
    }

    private void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                LogTool.e(e);
            }
            dialog = null;
        }
    }

    private static void onMain(Runnable r) {
        // Runs inline on the main thread; otherwise it is posted, so background calls run later in
        // the order they were posted.
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MainLooper.getInstance().post(r);
    }
}
