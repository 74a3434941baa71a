/*
 * Holds one shared MapEntryLite default instance for map fields whose keys and values are both
 * strings, built once when the class loads.
 */
package com.google.api;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class CoM9_2 {
    public static final MapEntryLite aux;

    static {
        final WireFormat.FieldType string = WireFormat.FieldType.STRING;
        aux = MapEntryLite.newDefaultInstance(string, "", string, "");
    }
}
