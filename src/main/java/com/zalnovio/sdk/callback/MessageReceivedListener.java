/*
 * Hands a received Firebase Cloud Messaging message on to the game.
 */
package com.zalnovio.sdk.callback;

import com.google.firebase.messaging.RemoteMessage;

public interface MessageReceivedListener {
    void onMessageReceived(RemoteMessage message);
}
