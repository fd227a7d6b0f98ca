// Stand-in for AndroidX Credential Manager's ClearCredentialStateRequest.
package androidx.credentials;

public final class ClearCredentialStateRequest {
}
