/*
 * Adds nothing to BaseProxy. Calls go through the given binder with the descriptor first, and
 * version is passed on unchanged.
 */
package common;

import android.os.IBinder;

import com.google.android.gms.internal.measurement.BaseProxy;

/** An account accessor in another process, reached through its binder. */
public final class AccountAccessorProxy extends BaseProxy implements AccountAccessor {
    public AccountAccessorProxy(IBinder binder, String descriptor, int version) {
        super(binder, descriptor, version);
    }
}
