/*
 * An immutable carrier for the values the host passes at start-up. MeasurementApp's constructor
 * copies customAppId, origin and resourcePackage from it, but does not read clientVersion or
 * initParams.
 */
package measurement;

import com.google.android.gms.internal.measurement.InitParams;

/** How the host starts measurement: its client version, init parameters and the app id to use. */
public final class ServiceConfig {
    public final long clientVersion;
    public final InitParams initParams;
    public final String customAppId;
    public final String origin;
    public final String resourcePackage;

    public ServiceConfig(long clientVersion, InitParams initParams, String customAppId, String origin, String resourcePackage) {
        this.clientVersion = clientVersion;
        this.initParams = initParams;
        this.customAppId = customAppId;
        this.origin = origin;
        this.resourcePackage = resourcePackage;
    }
}
