/*
 * Turns an int into another int through one of two static helpers, chosen by the selector set at
 * construction.
 */
package org.apache.commons.compress.harmony.pack200;

import java.util.function.IntUnaryOperator;

import org.apache.commons.io.build.AbstractStreamBuilder;

// Maps an int using the captured target; the selector picks the mapping.
public final class YJMde_2 implements IntUnaryOperator {
   public final int aux;
   public final Object Ahx;

   public YJMde_2(Object target, int selector) {
      this.aux = selector;
      this.Ahx = target;
   }

   @Override
   public final int applyAsInt(int value) {
      return switch(this.aux) {
         // Selector 0 needs the target to be a long array, passed with the value to BandSet.Ahx.
         case 0 -> BandSet.Ahx((long[])this.Ahx, value);
         // Any other selector needs an AbstractStreamBuilder target, or the cast throws
         // ClassCastException.
         default -> AbstractStreamBuilder.aux((AbstractStreamBuilder)this.Ahx, value);
      };
   }
}
