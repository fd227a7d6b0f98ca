// Stand-in for AndroidX Credential Manager's CredentialManager (with its Kotlin companion).
package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import java.util.concurrent.Executor;

public interface CredentialManager {
    Companion Companion = new Companion();

    final class Companion {
        /**
         * The library's create returns a manager that asks the device's credential providers; this
         * stub always returns CredentialManagerImpl with its built-in test user.
         */
        public CredentialManager create(Context context) {
            return new CredentialManagerImpl(context);
        }
    }

    void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                            Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback);

    void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                   Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback);
}
