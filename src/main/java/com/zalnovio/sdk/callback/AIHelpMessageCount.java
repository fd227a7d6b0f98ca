/*
 * Callback that receives a message count from AIHelp.
 */
package com.zalnovio.sdk.callback;

public interface AIHelpMessageCount {
    void onMessageCountArrived(int count);
}
