/*
 * Called once the player confirms quitting the game.
 */
package com.zalnovio.sdk.callback;

/** 退出游戏确认 */
public interface ExitListener {
    void onExit();
}
