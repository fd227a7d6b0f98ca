/*
 * Receives the integer status of a game order query.
 */
package com.zalnovio.sdk.callback;

public interface GameIndentListener {
    void onResult(int status);
}
