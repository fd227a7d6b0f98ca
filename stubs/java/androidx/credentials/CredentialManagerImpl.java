// Stand-in for AndroidX Credential Manager's implementation together with the device's Google account provider:
// a Sign in with Google request is answered with a Google ID token for the device's test user (made from Build
// and ANDROID_ID) for the requested server client id; a test sets testCancel.
package androidx.credentials;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.provider.Settings;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.Executor;

public final class CredentialManagerImpl implements CredentialManager {
    public static boolean testCancel;
    private final Context context;

    CredentialManagerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                   Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        executor.execute(() -> {
            // Only the first option counts and cancellationSignal is never checked; the library
            // offers every option and honours cancellation.
            CredentialOption option = request.getCredentialOptions().isEmpty() ? null : request.getCredentialOptions().get(0);
            if (testCancel) {
                callback.onError(new GetCredentialCancellationException("activity is cancelled by the user."));
            } else if (!(option instanceof GetSignInWithGoogleOption)) {
                callback.onError(new NoCredentialException("No credentials available"));
            } else {
                callback.onResult(new GetCredentialResponse(googleUser(((GetSignInWithGoogleOption) option).getServerClientId())));
            }
        });
    }

    @Override
    public void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                          Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        // Always reports success without clearing anything, whereas the library asks providers to
        // clear their state.
        executor.execute(() -> callback.onResult(null));
    }

    private GoogleIdTokenCredential googleUser(String audience) {
        UUID user = UUID.nameUUIDFromBytes(("google|" + Build.FINGERPRINT + "|"
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)).getBytes());
        String sub = "1" + String.format("%020d", Math.abs(user.getMostSignificantBits() % 100000000000000000L));
        String tag = user.toString().substring(0, 8);
        String email = "test." + tag + "@gmail.com", name = "Test User " + tag;
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String payload = "{\"iss\":\"https://accounts.google.com\",\"aud\":\"" + audience + "\",\"sub\":\"" + sub
                + "\",\"email\":\"" + email + "\",\"name\":\"" + name + "\"}";
        // The third part is a name-based UUID, not an RS256 signature, so this token would fail
        // verification against Google's keys.
        String idToken = b64.encodeToString("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(UUID.nameUUIDFromBytes((payload + user).getBytes()).toString().getBytes());
        return new GoogleIdTokenCredential(email, idToken, name, Uri.parse("https://lh3.googleusercontent.com/a/" + sub));
    }
}
