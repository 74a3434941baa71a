/*
 * Consumes ints by handing them to the captured target: selectors 0 through 2 add to an IntList,
 * and any other value appends a band coding specifier to a SegmentHeader.
 */
package org.apache.commons.compress.harmony.pack200;

import java.util.function.IntConsumer;

// Passes each int to the captured target; the selector picks how.
public final class YJN_2 implements IntConsumer {
   public final int aux;
   public final Object Ahx;

   public YJN_2(Object target, int selector) {
      this.aux = selector;
      this.Ahx = target;
   }

   @Override
   public final void accept(int value) {
      Object target = this.Ahx;
      int selector = this.aux;
      // The three IntList cases behave the same; a wrong target type fails only when accept runs,
      // not at construction.
      switch(selector) {
         case 0:
            ((IntList)target).add(value);
            break;
         case 1:
            ((IntList)target).add(value);
            break;
         case 2:
            ((IntList)target).add(value);
            break;
         default:
            ((SegmentHeader)target).appendBandCodingSpecifier(value);
      }
   }
}
