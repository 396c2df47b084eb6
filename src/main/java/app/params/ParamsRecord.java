/*
 * Extends the base record with an origin, a second entry list and a name. The constructor forwards
 * the other arguments to the base and passes null for four base slots.
 */
package app.params;

import base.BaseRecord;

import java.util.ArrayList;
import java.util.Map;

public final class ParamsRecord extends BaseRecord {
    public final String origin;
    public final ArrayList entries;
    public final String name;


    public ParamsRecord(String str, String str2, String str3, ArrayList arrayList, String str4, Map map, Map map2, String str5, String type, ArrayList arrayList2, String str6) {
        super(str, str2, str3, arrayList, str4, null, null, null, type, null, map, map2);
        this.origin = str5;
        this.entries = arrayList2;
        this.name = str6;
    }
}
