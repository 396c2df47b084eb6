/*
 * Pairs the outcome of resolving an account with its accessor's binder. Both are stored as given,
 * and nothing here rejects null.
 */
package common;

import android.os.IBinder;

import status.ConnectionResult;

/** The resolved account: the result of resolving it and the binder of its accessor. */
public final class ResolveAccountResponse {
    public final ConnectionResult connectionResult;
    public final IBinder accountAccessorBinder;

    public ResolveAccountResponse(ConnectionResult connectionResult, IBinder accountAccessorBinder) {
        this.connectionResult = connectionResult;
        this.accountAccessorBinder = accountAccessorBinder;
    }
}
