/*
 * Carries a Google ID token to the UI thread and performs the server token login with channel 2.
 */
package login.google;

import server.ServerLogin;

public final class TokenLoginRunnable implements Runnable {
    public final String token;

    public TokenLoginRunnable(String token) {
        this.token = token;
    }

    @Override
    public void run() {
        ServerLogin.loginWithToken(2, token, "");
    }
}
