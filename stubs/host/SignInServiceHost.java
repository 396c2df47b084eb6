// Stand-in for the sign-in service, a host that can't be had here. It signs in the accounts it
// was given, each with its accessor binder: an account it doesn't know fails the sign-in (4, sign-in
// required), and one whose accessor is null fails the account's resolution (5, invalid account).
package host;

import android.os.IBinder;

import common.ResolveAccountResponse;
import signin.SignInTaskHolder;
import status.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

public final class SignInServiceHost {
    private final Map<String, IBinder> accessors = new HashMap<>();

    public void addAccount(String account, IBinder accessor) {
        accessors.put(account, accessor);
    }

    public SignInTaskHolder signIn(String account) {
        if (!accessors.containsKey(account)) {
            return new SignInTaskHolder(new ConnectionResult(4), null);
        }
        IBinder accessor = accessors.get(account);
        return new SignInTaskHolder(new ConnectionResult(0),
                new ResolveAccountResponse(new ConnectionResult(accessor == null ? 5 : 0), accessor));
    }
}
