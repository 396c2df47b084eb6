/*
 * Tracks one client's connection inside an ApiManager under its apiKey. connected, accountAccessor
 * and scopes are public and filled from outside as sign-in proceeds; nothing here sets them.
 */
package api;

import client.ConnectionClient;
import common.AccountAccessor;
import status.ConnectionResult;

import java.util.Set;

/** A client's connection that may wait for sign-in to give it an account accessor. */
public final class PendingSignIn {
    public final ApiManager manager;
    public final String apiKey;
    public final ConnectionClient client;
    public boolean connected;
    public AccountAccessor accountAccessor;
    public Set scopes;

    public PendingSignIn(ApiManager manager, String apiKey, ConnectionClient client) {
        this.manager = manager;
        this.apiKey = apiKey;
        this.client = client;
    }

    /** A failed sign-in fails the connection of the client registered under the API key. */
    public final void onSignInFailed(ConnectionResult result) {
        ApiClient apiClient = manager.clientsByKey.get(apiKey);
        // With no client registered under the key, the failure is dropped. Otherwise it is
        // recorded with a null cause.
        if (apiClient != null) {
            apiClient.onConnectionFailed(result, null);
        }
    }
}
