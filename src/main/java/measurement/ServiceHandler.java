/*
 * Implemented by MeasurementApp; FeatureFlags holds its app through this type.
 */
package measurement;

/** What measurement's parts need of their app: that it is ready, and its worker. */
public interface ServiceHandler {
    void checkReady();

    TaskExecutor getScheduler();
}
