/*
 * Keeps the sign-in service binder in a volatile field, so other threads see the null that
 * disconnect writes.
 */
package signin;

import android.os.IBinder;

/** The connection to the sign-in service; it holds the service's binder until disconnected. */
public final class SignInClient {
    public volatile IBinder service;

    public SignInClient(IBinder service) {
        this.service = service;
    }

    public final void disconnect() {
        service = null;
    }
}
