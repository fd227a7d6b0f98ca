/*
 * Adapts AIHelp's unread-count callback to the game's AIHelpMessageCount, passing totalCount
 * straight through; with a null listener given at construction, every count is dropped.
 */
package support;

import com.zalnovio.sdk.callback.AIHelpMessageCount;

import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

/**
 * 把 AIHelp 的未读消息数转给游戏的 AIHelpMessageCount。
 */
public final class AiHelpUnreadListener implements OnMessageCountArrivedCallback {
    public final AIHelpMessageCount listener;

    public AiHelpUnreadListener(AIHelpMessageCount listener) {
        this.listener = listener;
    }

    @Override
    public void onMessageCountArrived(int totalCount) {
        if (listener != null) {
            listener.onMessageCountArrived(totalCount);
        }
    }
}
