/*
 * Component that reads the device model and release version from Build when started.
 */
package measurement;

import android.os.Build;

/** The device measurement runs on, read when it starts. */
public final class DeviceInfo extends Component {
    public String model;
    public String osVersion;

    public DeviceInfo(MeasurementApp app) {
        super(app);
    }

    public final void start() {
        // A second start throws, because initialize does.
        initialize();
    }

    @Override
    protected final boolean onInitialize() {
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        return true;
    }
}
