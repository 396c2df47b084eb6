package common;

import android.os.IInterface;

/** Gives a signed-in client access to the account, locally or through a binder. */
public interface AccountAccessor extends IInterface {
}
