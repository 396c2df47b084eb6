package common;

import android.os.IBinder;

import com.google.android.gms.internal.measurement.x_2;

/** An account accessor in another process, reached through its binder. */
public final class AccountAccessorProxy extends x_2 implements AccountAccessor {
    public AccountAccessorProxy(IBinder binder, String descriptor, int version) {
        super(binder, descriptor, version);
    }
}
