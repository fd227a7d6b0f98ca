// Stand-in for AndroidX Credential Manager's NoCredentialException (no credential for the request).
package androidx.credentials.exceptions;

public final class NoCredentialException extends GetCredentialException {
    public NoCredentialException(String message) {
        super(message);
    }
}
