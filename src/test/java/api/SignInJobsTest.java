/*
 * Robolectric tests for sign-in and connection jobs. Each job is a DispatchRunnable posted to the
 * main looper: kind 3 delivers a ConnectionResult to a PendingSignIn, kind 5 a sign-in to a
 * SignInCoordinator, and kind 4 a ListenerNotifier to a ListenerHolder. A fake client records what
 * it is handed, and apiClient records the failure the jobs report.
 */
package api;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import app.dispatch.DispatchRunnable;
import client.ConnectionClient;
import common.AccountAccessor;
import common.AccountAccessorProxy;
import common.AccountAccessorStub;
import host.SignInServiceHost;
import signin.SignInClient;
import status.ConnectionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    static final Set SCOPES = Collections.singleton("profile");

    /**
     * needsSignIn and denied steer the fake's answers; services logs each accessor and scope set
     * it is given, and disconnected keeps the last reason.
     */
    static class Client implements ConnectionClient {
        boolean needsSignIn, denied;
        final List<Object[]> services = new ArrayList<>();
        String disconnected;

        public boolean requiresSignIn() { return needsSignIn; }
        public void getRemoteService(AccountAccessor accessor, Set scopes) {
            if (denied) throw new SecurityException("denied");
            services.add(new Object[] {accessor, scopes});
        }
        public Set getDefaultScopes() { return SCOPES; }
        public void disconnect(String reason) { disconnected = reason; }
    }

    final ApiManager manager = new ApiManager();
    final ApiClient apiClient = new ApiClient();
    final Client client = new Client();
    /**
     * Failures for this pending sign-in are expected in apiClient.failure, the client the
     * initializer block registers under "key".
     */
    final PendingSignIn pending = new PendingSignIn(manager, "key", client);
    final SignInServiceHost host = new SignInServiceHost();
    final SignInClient signInClient = new SignInClient(new Binder());

    { manager.clientsByKey.put("key", apiClient); }

    /**
     * Idling right after posting makes the job, and anything it posts, finish before post returns.
     */
    static void post(Object target, int kind, Object argument) {
        new Handler(getMainLooper()).post(new DispatchRunnable(target, kind, argument));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Runs host's sign-in for the account and hands it to a new coordinator for pending with the
     * given scopes.
     */
    void signIn(String account, Set scopes) {
        post(host.signIn(account), 5, new SignInCoordinator(pending, signInClient, scopes));
        assertNull(signInClient.service);
    }

    @Test
    public void connectionResultReachesClient() {
        // A result of 0 connects pending and, with needsSignIn false, gives the client a null
        // accessor and the default scopes.
        post(new ConnectionResult(0), 3, pending);
        assertTrue(pending.connected);
        assertArrayEquals(new Object[] {null, SCOPES}, client.services.get(0));
        assertNull(apiClient.failure);

        // When the client refuses the service, the job disconnects it with that reason and fails
        // apiClient with code 10.
        client.denied = true;
        post(new ConnectionResult(0), 3, pending);
        assertEquals("Failed to get service from broker.", client.disconnected);
        assertEquals(10, apiClient.failure.errorCode);

        // Any other result reaches apiClient as the very same object.
        ConnectionResult error = new ConnectionResult(7);
        post(error, 3, pending);
        assertSame(error, apiClient.failure);

        // With no client under the key, a result of 7 leaves the new pending sign-in unconnected.
        manager.clientsByKey.clear();
        PendingSignIn gone = new PendingSignIn(manager, "key", client);
        post(new ConnectionResult(7), 3, gone);
        assertFalse(gone.connected);
    }

    @Test
    public void signInGivesAccessorToClient() {
        // With needsSignIn set, the signed-in accessor is stored on pending, but the client is
        // served only once a result of 0 arrives.
        client.needsSignIn = true;
        AccountAccessorStub local = new AccountAccessorStub();
        host.addAccount("a", local);
        signIn("a", SCOPES);
        assertSame(local, pending.accountAccessor);
        assertTrue(client.services.isEmpty());
        post(new ConnectionResult(0), 3, pending);
        assertArrayEquals(new Object[] {local, SCOPES}, client.services.get(0));

        // Once connected, a later sign-in serves the client at once; a plain remote binder arrives
        // wrapped in an AccountAccessorProxy over that binder.
        IBinder remote = new Binder();
        host.addAccount("b", remote);
        signIn("b", SCOPES);
        AccountAccessor proxy = (AccountAccessor) client.services.get(1)[0];
        assertTrue(proxy instanceof AccountAccessorProxy);
        assertSame(remote, proxy.asBinder());
        assertNull(apiClient.failure);
    }

    @Test
    public void signInFailuresFailTheClient() {
        // An account registered with a null accessor fails apiClient with code 5.
        host.addAccount("noAccessor", null);
        signIn("noAccessor", SCOPES);
        assertEquals(5, apiClient.failure.errorCode);

        host.addAccount("a", new AccountAccessorStub());
        // Null scopes fail with code 4 and leave no accessor on pending.
        signIn("a", null);
        assertEquals(4, apiClient.failure.errorCode);
        assertNull(pending.accountAccessor);

        apiClient.failure = null;
        signIn("unknown", SCOPES);
        assertEquals(4, apiClient.failure.errorCode);
        assertTrue(client.services.isEmpty());
    }

    @Test
    public void notifiesOnlyHeldListener() {
        List<Object> notified = new ArrayList<>();
        ListenerHolder holder = new ListenerHolder("listener");
        post(holder, 4, (ListenerNotifier) notified::add);
        // With the holder's listener nulled, the notifier is not called, so only the first
        // notification is recorded.
        holder.listener = null;
        post(holder, 4, (ListenerNotifier) notified::add);
        assertEquals(Collections.singletonList("listener"), notified);
    }
}
