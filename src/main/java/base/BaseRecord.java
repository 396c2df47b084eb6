/*
 * Holds the fields shared by all records, each final and set only in the constructor. References
 * are stored as given, so later changes the caller makes to items or either map show through.
 */
package base;

import java.util.ArrayList;
import java.util.Map;

/** The slots that every record has; a subtype passes null for those it does not fill. */
public class BaseRecord {
    public final String id;
    public final String parentId;
    public final String label;
    public final ArrayList items;
    public final String source;
    public final Object extra;
    public final Object extra2;
    public final Object extra3;
    public final String type;
    public final Object extra4;
    public final Map attributes;
    public final Map attributes2;

    /**
     * Arguments follow field order. Several slots share a type, so a swapped argument still
     * compiles without error.
     */
    public BaseRecord(String id, String parentId, String label, ArrayList items, String source, Object extra, Object extra2,
            Object extra3, String type, Object extra4, Map attributes, Map attributes2) {
        this.id = id;
        this.parentId = parentId;
        this.label = label;
        this.items = items;
        this.source = source;
        this.extra = extra;
        this.extra2 = extra2;
        this.extra3 = extra3;
        this.type = type;
        this.extra4 = extra4;
        this.attributes = attributes;
        this.attributes2 = attributes2;
    }
}
