// Stand-in for AndroidX Credential Manager's PasswordCredential.
package androidx.credentials;

import android.os.Bundle;

public final class PasswordCredential extends Credential {
    private final String id, password;

    public PasswordCredential(String id, String password) {
        // getData stays empty here; the library puts id and password into it.
        super("android.credentials.TYPE_PASSWORD_CREDENTIAL", new Bundle());
        this.id = id;
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }
}
