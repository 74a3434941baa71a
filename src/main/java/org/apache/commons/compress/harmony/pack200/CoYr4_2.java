/*
 * Applies one of three CpBands static helpers to each int, passing the captured list along:
 * selector 0 uses YJN, 1 uses EJFgt, and any other value uses YJKfr.
 */
package org.apache.commons.compress.harmony.pack200;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntUnaryOperator;

// Maps an int against the captured list; the selector picks the mapping.
public final class CoYr4_2 implements IntUnaryOperator {
   public final int aux;
   /**
    * Held by reference, not copied, so later changes to the list are seen by later calls.
    */
   public final List Ahx;

   public CoYr4_2(ArrayList list, int selector) {
      this.aux = selector;
      this.Ahx = list;
   }

   @Override
   public final int applyAsInt(int value) {
      int selector = this.aux;
      List list = this.Ahx;
      switch(selector) {
         case 0:
            return CpBands.YJN(value, list);
         case 1:
            return CpBands.EJFgt(value, list);
         default:
            return CpBands.YJKfr(value, list);
      }
   }
}
