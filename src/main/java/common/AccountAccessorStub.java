/*
 * Local account accessor that serves as its own binder.
 */
package common;

import android.os.Binder;
import android.os.IBinder;

/** The local side of an account accessor: its binder answers queryLocalInterface with itself. */
public class AccountAccessorStub extends Binder implements AccountAccessor {
    public static final String DESCRIPTOR = "com.google.android.gms.common.internal.IAccountAccessor";

    public AccountAccessorStub() {
        // Within one process, a lookup by DESCRIPTOR returns this object directly, skipping
        // marshalling.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
