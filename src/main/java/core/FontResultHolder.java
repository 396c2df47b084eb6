/*
 * volatile, so clearing the callback on one thread is seen at once by other threads.
 */
package core;

import widget.FontCallback;

/** Holds the callback that a retrieved font goes to, until the callback is cleared. */
public final class FontResultHolder {
    public volatile FontCallback callback;

    public FontResultHolder(FontCallback callback) {
        this.callback = callback;
    }
}
