/*
 * An immutable record of one screen: an id, a name and a class name, all set at construction.
 */
package measurement;

/** The screen the app shows. */
public final class ScreenView {
    public final long id;
    public final String name;
    public final String className;

    public ScreenView(long id, String name, String className) {
        this.id = id;
        this.name = name;
        this.className = className;
    }
}
