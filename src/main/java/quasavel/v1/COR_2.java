/*
 * Holds the shared default protobuf map entry for string-keyed maps with uint32 values, built once
 * in the static initializer.
 */
package quasavel.v1;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class COR_2 {
    public static final MapEntryLite aux;

    static {
        WireFormat.FieldType fieldType = WireFormat.FieldType.STRING;
        aux = MapEntryLite.newDefaultInstance(fieldType, "", WireFormat.FieldType.UINT32, 0);
    }
}
