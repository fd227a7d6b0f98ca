// Stand-in for Firebase Cloud Messaging's RemoteMessage: a push message made from its extras.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    /** The message's data, as it came. */
    public final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
