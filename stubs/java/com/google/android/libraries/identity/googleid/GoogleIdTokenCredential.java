// Stand-in for Sign in with Google's GoogleIdTokenCredential (with its Kotlin companion): a Google ID token
// credential, carried in a CustomCredential's data.
package com.google.android.libraries.identity.googleid;

import android.net.Uri;
import android.os.Bundle;

import androidx.credentials.CustomCredential;

public final class GoogleIdTokenCredential extends CustomCredential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    public static final Companion Companion = new Companion();

    public GoogleIdTokenCredential(String id, String idToken, String displayName, Uri profilePictureUri) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, bundle(id, idToken, displayName, profilePictureUri));
    }

    private static Bundle bundle(String id, String idToken, String displayName, Uri profilePictureUri) {
        Bundle data = new Bundle();
        data.putString("id", id);
        data.putString("id_token", idToken);
        data.putString("display_name", displayName);
        data.putParcelable("profile_picture_uri", profilePictureUri);
        return data;
    }

    public String getIdToken() {
        return getData().getString("id_token");
    }

    public String getId() {
        return getData().getString("id");
    }

    public String getDisplayName() {
        return getData().getString("display_name");
    }

    public Uri getProfilePictureUri() {
        return getData().getParcelable("profile_picture_uri");
    }

    public static final class Companion {
        public GoogleIdTokenCredential createFrom(Bundle data) {
            // Nothing is checked in this stub: missing keys become null, where the library's
            // createFrom throws GoogleIdTokenParsingException.
            return new GoogleIdTokenCredential(data.getString("id"), data.getString("id_token"),
                    data.getString("display_name"), data.getParcelable("profile_picture_uri"));
        }
    }
}
