/*
 * An immutable pair set at construction from a ConnectionResult and a ResolveAccountResponse. The
 * constructor checks neither, so either may be null.
 */
package signin;

import common.ResolveAccountResponse;
import status.ConnectionResult;

/** The sign-in service's answer: the sign-in result and, on success, the resolved account. */
public final class SignInTaskHolder {
    public final ConnectionResult connectionResult;
    public final ResolveAccountResponse resolveAccountResponse;

    public SignInTaskHolder(ConnectionResult connectionResult, ResolveAccountResponse resolveAccountResponse) {
        this.connectionResult = connectionResult;
        this.resolveAccountResponse = resolveAccountResponse;
    }
}
