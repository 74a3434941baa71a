/*
 * Holds one shared MapEntryLite default instance for string-keyed maps with int64 values, built
 * once at class load.
 */
package com.google.api;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class comP_2 {
    public static final MapEntryLite aux;

    static {
        // The long default is passed boxed because the entry's value type is a generic object
        // parameter.
        aux = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.INT64, Long.valueOf(0L));
    }
}
