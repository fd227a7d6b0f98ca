// Stand-in for AndroidX Credential Manager's ClearCredentialException.
package androidx.credentials.exceptions;

public abstract class ClearCredentialException extends Exception {
}
