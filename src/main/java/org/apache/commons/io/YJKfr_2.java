/*
 * Defers a FileUtils call on two captured files until get: selector 0 calls cOPde and any other
 * value calls aux.
 */
package org.apache.commons.io;

import java.io.File;

import org.apache.commons.io.function.IOSupplier;

// Supplies a value for the two captured files; the selector picks the operation.
public final class YJKfr_2 implements IOSupplier {
   public final int coI2;
   public final File cOm2gt5;
   public final File COm8;

   public YJKfr_2(File firstFile, File secondFile, int selector) {
      this.coI2 = selector;
      this.cOm2gt5 = firstFile;
      this.COm8 = secondFile;
   }

   @Override
   public final Object get() {
      int selector = this.coI2;
      File secondFile = this.COm8;
      File firstFile = this.cOm2gt5;
      return switch(selector) {
         // Both helpers get the files in constructor order, so swapping them at construction swaps
         // the arguments.
         case 0 -> FileUtils.cOPde(firstFile, secondFile);
         default -> FileUtils.aux(firstFile, secondFile);
      };
   }
}
