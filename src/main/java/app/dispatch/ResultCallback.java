/*
 * Takes one value of any type; the caller decides what it holds.
 */
package app.dispatch;

public interface ResultCallback {
    void accept(Object value);
}
