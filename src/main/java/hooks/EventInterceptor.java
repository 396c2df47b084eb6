package hooks;

/** Sees the events measurement logs; set once on the EventManager by its caller. */
public interface EventInterceptor {
}
