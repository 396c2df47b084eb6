/*
 * Binds one PendingSignIn to the SignInClient and the scopes for its sign-in. All three are final,
 * set once at construction and stored as given.
 */
package api;

import signin.SignInClient;

import java.util.Set;

/** Signs a pending client in through the sign-in client and hands it the result. */
public final class SignInCoordinator {
    public final PendingSignIn pendingSignIn;
    public final SignInClient signInClient;
    public final Set scopes;

    public SignInCoordinator(PendingSignIn pendingSignIn, SignInClient signInClient, Set scopes) {
        this.pendingSignIn = pendingSignIn;
        this.signInClient = signInClient;
        this.scopes = scopes;
    }
}
