/*
 * Holds the shared default protobuf map entry whose keys and values are both strings, built once
 * in the static initializer.
 */
package quasavel.v1;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class coVde_2 {
    public static final MapEntryLite aux;

    static {
        WireFormat.FieldType fieldType = WireFormat.FieldType.STRING;
        aux = MapEntryLite.newDefaultInstance(fieldType, "", fieldType, "");
    }
}
