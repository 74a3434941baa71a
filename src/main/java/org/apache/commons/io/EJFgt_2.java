/*
 * Runs one of five FileUtils helpers on the captured file, but only when get is called.
 */
package org.apache.commons.io;

import java.io.File;

import org.apache.commons.io.function.IOSupplier;

// Supplies a value for the captured file; the selector picks the operation.
public final class EJFgt_2 implements IOSupplier {
   public final int coI2;
   public final File cOm2gt5;

   public EJFgt_2(File file, int selector) {
      this.coI2 = selector;
      this.cOm2gt5 = file;
   }

   @Override
   public final Object get() {
      int selector = this.coI2;
      File file = this.cOm2gt5;
      // Selectors 0 to 3 pick distinct helpers; 4 and every other value, negatives included, use
      // FileUtils.Ahx.
      return switch(selector) {
         case 0 -> FileUtils.YJKfr(file);
         case 1 -> FileUtils.cOC(file);
         case 2 -> FileUtils.YhZ(file);
         case 3 -> FileUtils.YJMde(file);
         default -> FileUtils.Ahx(file);
      };
   }
}
