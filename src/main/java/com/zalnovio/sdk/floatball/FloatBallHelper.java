/*
 * Keeps one clickable text view on the left edge of the current Activity's content that opens the
 * account page. show does nothing until init has run, rebuilds the view when the Activity has
 * changed, and hide only makes it gone; webViewReLoad reopens the account page if it is showing.
 */
package com.zalnovio.sdk.floatball;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import account.AccountPageOpener;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.LogTool;

/** 悬浮球：游戏画面左侧的小按钮，点开账号管理页 */
public final class FloatBallHelper {
    private static final FloatBallHelper INSTANCE = new FloatBallHelper();
    // sdk_config 应用后才可显示
    private volatile boolean ready;
    /**
     * Bound to the Activity it was created in; show compares its context with AwInSDK.mActivity to
     * decide whether to rebuild it.
     */
    private TextView ball;

    public static FloatBallHelper get() {
        return INSTANCE;
    }

    public void init() {
        ready = true;
    }

    public void show() {
        Activity activity = AwInSDK.mActivity;
        if (!ready || ContextUtil.isDestroy(activity)) {
            LogTool.w("悬浮球未初始化");
            return;
        }
        // Activity 重建后换一个新的
        if (ball == null || ball.getContext() != activity) {
            // The old view is only hidden, not removed, before a new one is added to the new
            // Activity's content.
            hide();
            ball = new TextView(activity);
            ball.setText("\u25CF");
            ball.setTextSize(28);
            ball.setPadding(24, 24, 24, 24);
            ball.setOnClickListener(v -> AccountPageOpener.open());
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(ball, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        ball.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (ball != null) {
            // The view stays attached, so the next show only has to make it visible again.
            ball.setVisibility(View.GONE);
        }
    }

    /** 账号页开着时按保存的最新用户重新打开 */
    public void webViewReLoad() {
        AlertDialog page = AccountPageOpener.page;
        if (page != null && page.isShowing()) {
            page.dismiss();
            AccountPageOpener.open();
        }
    }
}
