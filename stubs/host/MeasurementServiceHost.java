// Stand-in for the remote measurement service, a host that can't be had here: a Binder that
// reads each call in the order MeasurementServiceProxy writes it, keeps what each app sends, and
// answers the data calls from what it holds. Tests and the start register it as the bound service.
package host;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.measurement.EventData;
import app.measurement.MeasurementParcel;

import measurement.ClientInfo;
import measurement.ConditionalUserProperty;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class MeasurementServiceHost extends Binder {
    public static final String DESCRIPTOR = "com.google.android.gms.measurement.internal.IMeasurementService";

    /** What the service holds for one app, by package. */
    public static final class App {
        public boolean initialized;
        public int sessions;
        public int configFetches;
        public String instanceId;
        public Bundle defaults;
        public String screen;
        public final List<EventData> events = new ArrayList<>();
        public final Map<String, MeasurementParcel> userProperties = new LinkedHashMap<>();
        public final Map<String, ConditionalUserProperty> conditionalProperties = new LinkedHashMap<>();
    }

    public final Map<String, App> apps = new HashMap<>();

    public synchronized App app(String packageName) {
        return apps.computeIfAbsent(packageName, name -> new App());
    }

    private static <T> T read(Parcel data, Parcelable.Creator<T> creator) {
        return data.readInt() != 0 ? creator.createFromParcel(data) : null;
    }

    private App app(Parcel data) {
        return app(read(data, ClientInfo.CREATOR).packageName);
    }

    @Override
    protected synchronized boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        switch (code) {
            case 1: {
                EventData event = read(data, EventData.CREATOR);
                app(data).events.add(event);
                return true;
            }
            case 2: {
                MeasurementParcel property = read(data, MeasurementParcel.CREATOR);
                app(data).userProperties.put(property.name, property);
                return true;
            }
            case 4:
                app(data).initialized = true;
                return true;
            case 6:
                app(data).sessions++;
                return true;
            case 9: {
                EventData event = read(data, EventData.CREATOR);
                reply.writeByteArray(exported(app(data.readString()), event.name));
                return true;
            }
            case 10: {
                long id = data.readLong();
                String name = data.readString();
                String className = data.readString();
                app(data.readString()).screen = id + " " + name + " " + className;
                return true;
            }
            case 11: {
                App app = app(data);
                if (app.instanceId == null) {
                    app.instanceId = UUID.randomUUID().toString().replace("-", "");
                }
                reply.writeString(app.instanceId);
                return true;
            }
            case 12: {
                ConditionalUserProperty property = read(data, ConditionalUserProperty.CREATOR);
                Map<String, ConditionalUserProperty> properties = app(data).conditionalProperties;
                if (property.property.getValue() == null) {
                    properties.remove(property.property.name);
                } else {
                    properties.put(property.property.name, property);
                }
                return true;
            }
            case 14: {
                data.readString();
                String name = data.readString();
                data.readInt();
                reply.writeTypedList(named(app(data).userProperties, name));
                return true;
            }
            case 15: {
                String packageName = data.readString();
                data.readString();
                String name = data.readString();
                data.readInt();
                List<MeasurementParcel> found = new ArrayList<>();
                for (App app : held(packageName)) {
                    found.addAll(named(app.userProperties, name));
                }
                reply.writeTypedList(found);
                return true;
            }
            case 16: {
                data.readString();
                String name = data.readString();
                reply.writeTypedList(named(app(data).conditionalProperties, name));
                return true;
            }
            case 17: {
                String packageName = data.readString();
                data.readString();
                String name = data.readString();
                List<ConditionalUserProperty> found = new ArrayList<>();
                for (App app : held(packageName)) {
                    found.addAll(named(app.conditionalProperties, name));
                }
                reply.writeTypedList(found);
                return true;
            }
            case 18: {
                App app = app(data);
                app.events.clear();
                app.userProperties.clear();
                app.conditionalProperties.clear();
                app.instanceId = null;
                return true;
            }
            case 19: {
                Bundle defaults = read(data, Bundle.CREATOR);
                app(data).defaults = defaults;
                return true;
            }
            case 20:
                app(data).configFetches++;
                return true;
            default:
                return false;
        }
    }

    /** The apps asked for: one by package, or every app when the package is null. */
    private List<App> held(String packageName) {
        return packageName == null ? new ArrayList<>(apps.values()) : List.of(app(packageName));
    }

    /** The values under name, or all of them when name is null. */
    private static <T> List<T> named(Map<String, T> values, String name) {
        List<T> found = new ArrayList<>();
        for (Map.Entry<String, T> entry : values.entrySet()) {
            if (name == null || name.equals(entry.getKey())) {
                found.add(entry.getValue());
            }
        }
        return found;
    }

    /** The app's logged events of that name, one line each with its parameters (key=value), or null when none. */
    private static byte[] exported(App app, String name) {
        StringBuilder lines = new StringBuilder();
        for (EventData event : app.events) {
            if (event.name.equals(name)) {
                lines.append(event.name);
                for (String key : event.params.keySet()) {
                    lines.append(' ').append(key).append('=').append(event.params.get(key));
                }
                lines.append('\n');
            }
        }
        return lines.length() == 0 ? null : lines.toString().getBytes(StandardCharsets.UTF_8);
    }
}
