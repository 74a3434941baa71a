/*
 * Maps an object to an int by selector: 0 and 1 call Archive.SegmentUnit helpers on a class reader
 * or packing file, 2 unboxes an Integer, and any other value passes a String to
 * MetadataBandGroup.EJFgt.
 */
package org.apache.commons.compress.harmony.pack200;

import java.util.function.ToIntFunction;

// Maps an object to an int; the selector picks the mapping.
public final class aux_2 implements ToIntFunction {
   public final int aux;

   public aux_2(int selector) {
      this.aux = selector;
   }

   @Override
   public final int applyAsInt(Object value) {
      switch(this.aux) {
         case 0:
            return Archive.SegmentUnit.aux((Pack200ClassReader)value);
         case 1:
            return Archive.SegmentUnit.Ahx((Archive.PackingFile)value);
         case 2:
            // Unboxing a null Integer here throws NullPointerException.
            return (Integer)value;
         default:
            String text = (String)value;
            return MetadataBandGroup.EJFgt(text);
      }
   }
}
