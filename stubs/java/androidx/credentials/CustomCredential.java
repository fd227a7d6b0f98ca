// Stand-in for AndroidX Credential Manager's CustomCredential (a provider's own credential type).
package androidx.credentials;

import android.os.Bundle;

public class CustomCredential extends Credential {
    /**
     * Unlike the library, an empty type is not rejected here.
     */
    public CustomCredential(String type, Bundle data) {
        super(type, data);
    }
}
