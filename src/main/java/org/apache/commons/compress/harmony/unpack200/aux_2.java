/*
 * Maps an int through one of two static helpers, passing the captured owner and argument alongside
 * it.
 */
package org.apache.commons.compress.harmony.unpack200;

import java.util.List;
import java.util.function.IntUnaryOperator;

import org.apache.commons.compress.harmony.unpack200.bytecode.BCIRenumberedAttribute;

// Maps an int using the captured state; the selector picks the mapping.
public final class aux_2 implements IntUnaryOperator {
   public final int aux;
   public final Object Ahx;
   public final Object ahx;

   /**
    * The selector comes first here, and the owner and argument follow in field order.
    */
   public aux_2(int selector, Object owner, Object argument) {
      this.aux = selector;
      this.Ahx = owner;
      this.ahx = argument;
   }

   @Override
   public final int applyAsInt(int value) {
      int selector = this.aux;
      Object argument = this.ahx;
      Object owner = this.Ahx;
      switch(selector) {
         case 0:
            // Selector 0 needs a ClassBands owner and an AttributeLayout array argument.
            return ClassBands.ahx((ClassBands)owner, (AttributeLayout[])argument, value);
         default:
            // Any other selector needs a List owner and an int array argument.
            return BCIRenumberedAttribute.aux((List)owner, (int[])argument, value);
      }
   }
}
