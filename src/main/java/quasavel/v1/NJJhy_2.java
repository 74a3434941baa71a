/*
 * Holds the shared default protobuf map entry from string keys to Placement messages, with
 * Placement's default instance as the default value.
 */
package quasavel.v1;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class NJJhy_2 {
    public static final MapEntryLite aux;

    static {
        WireFormat.FieldType fieldType = WireFormat.FieldType.STRING;
        aux = MapEntryLite.newDefaultInstance(fieldType, "", WireFormat.FieldType.MESSAGE, InitializationResponseOuterClass.Placement.getDefaultInstance());
    }
}
