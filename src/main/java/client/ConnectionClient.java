/*
 * Contract for an API client: whether it needs sign-in, its default scopes, fetching its remote
 * service, and disconnecting with a reason.
 */
package client;

import common.AccountAccessor;

import java.util.Set;

/** An API's client, handed in by its caller. */
public interface ConnectionClient {
    boolean requiresSignIn();

    void getRemoteService(AccountAccessor accountAccessor, Set scopes);

    Set getDefaultScopes();

    void disconnect(String reason);
}
