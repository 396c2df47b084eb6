/*
 * An immutable error code. toString prints it; for example, code 7 prints as
 * ConnectionResult{errorCode=7}.
 */
package status;

/** The outcome of connecting to a service: 0 for success, otherwise an error code. */
public final class ConnectionResult {
    public final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public final String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
