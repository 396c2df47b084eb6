/*
 * Public identity fields filled in by the owner; only clientVersion is fixed at construction.
 */
package measurement;

import java.util.List;

/** Who this app is: package, installer, version and its ids. Start-up fills and initializes it. */
public final class AppIdentity extends Component {
    public final long clientVersion;
    public String packageName;
    public String installerPackageName;
    public String versionName;
    public int versionCode;
    public long versionTimestamp;
    public String googleAppId;
    public String admobAppId;
    public String gaAppId;
    public List safelistedEvents;
    public int instantApp;

    public AppIdentity(MeasurementApp app, long clientVersion) {
        super(app);
        this.clientVersion = clientVersion;
    }

    @Override
    protected final boolean onInitialize() {
        // Returning false stops initialize from counting or marking this component, so the owner
        // must set initialized before the getters work.
        return false;
    }

    public final String getGoogleAppId() {
        // Throws IllegalStateException until initialized is set.
        checkInitialized();
        return googleAppId;
    }

    public final String getAppPackageName() {
        checkInitialized();
        return packageName;
    }
}
