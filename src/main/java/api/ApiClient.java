/*
 * Records the result and the exception that ended the connection. A later failure overwrites both,
 * and PendingSignIn passes a null cause.
 */
package api;

import status.ConnectionResult;

/** An API's connection as the manager tracks it; it keeps the failure that ended it. */
public final class ApiClient {
    public ConnectionResult failure;
    public Exception failureCause;

    public final void onConnectionFailed(ConnectionResult result, Exception cause) {
        this.failure = result;
        this.failureCause = cause;
    }
}
