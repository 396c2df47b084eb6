/*
 * Only EMPTY can exist, since the constructor is private. toString gives its name for log text.
 */
package context;

/** The context a task runs in; EMPTY carries no tags. */
public final class Tags {
    public static final Tags EMPTY = new Tags("EmptyContext");
    private final String name;

    private Tags(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return name;
    }
}
