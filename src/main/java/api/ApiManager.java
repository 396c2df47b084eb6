/*
 * Client registry keyed by API key. ConcurrentHashMap allows concurrent access but rejects null
 * keys and values.
 */
package api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The clients of the APIs in use, each registered under its API key. */
public final class ApiManager {
    public final Map<String, ApiClient> clientsByKey = new ConcurrentHashMap<>();
}
