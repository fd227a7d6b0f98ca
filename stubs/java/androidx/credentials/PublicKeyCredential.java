// Stand-in for AndroidX Credential Manager's PublicKeyCredential (passkey).
package androidx.credentials;

import android.os.Bundle;

public final class PublicKeyCredential extends Credential {
    private final String authenticationResponseJson;

    public PublicKeyCredential(String authenticationResponseJson) {
        // getData stays empty here; the library stores the response JSON in it.
        super("androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL", new Bundle());
        this.authenticationResponseJson = authenticationResponseJson;
    }

    public String getAuthenticationResponseJson() {
        return authenticationResponseJson;
    }
}
