/*
 * Defers one of five operations on the captured target until get is called; the selector decides
 * both the operation and the type the target must have.
 */
package org.apache.commons.io;

import java.util.function.Supplier;

import org.apache.commons.io.input.CharSequenceInputStream;
import org.apache.commons.io.input.ReaderInputStream;
import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableSupplier;

// Supplies a value from the captured target; the selector picks how.
public final class CoB_2 implements Supplier {
   public final int aux;
   public final Object Ahx;

   public CoB_2(Object target, int selector) {
      this.aux = selector;
      this.Ahx = target;
   }

   @Override
   public final Object get() {
      int selector = this.aux;
      Object target = this.Ahx;
      return switch(selector) {
         // Selector 0 expects a String and passes it to IOCase.Ahx.
         case 0 -> IOCase.Ahx((String)target);
         case 1 -> CharSequenceInputStream.Builder.ahx((CharSequenceInputStream.Builder)target);
         case 2 -> ReaderInputStream.Builder.Ahx((ReaderInputStream.Builder)target);
         // Selectors 3 and 4 take two different FailableSupplier types, the Functions one and the
         // lang3.function one, so the target must match its selector.
         case 3 -> Functions.CoB((Functions.FailableSupplier)target);
         default -> Failable.coVde((FailableSupplier)target);
      };
   }
}
