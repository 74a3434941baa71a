/*
 * Defers a FileUtils call on a directory, a boolean flag and a name array, all captured at
 * construction, until get runs.
 */
package org.apache.commons.io;

import java.io.File;

import org.apache.commons.io.function.IOSupplier;

// Supplies a value for the captured directory, flag and names; the selector picks the operation.
public final class YJMde_2 implements IOSupplier {
   public final int coI2;
   public final File cOm2gt5;
   public final boolean COm8;
   public final String[] coMY;

   public YJMde_2(File directory, boolean flag, String[] names, int selector) {
      this.coI2 = selector;
      this.cOm2gt5 = directory;
      this.COm8 = flag;
      // The array is held by reference, so changes to it before get runs are seen by the helper.
      this.coMY = names;
   }

   @Override
   public final Object get() {
      int selector = this.coI2;
      File directory = this.cOm2gt5;
      String[] names = this.coMY;
      boolean flag = this.COm8;
      return switch(selector) {
         // Selector 0 calls FileUtils.YJN; any other value calls FileUtils.ahx with the same three
         // arguments.
         case 0 -> FileUtils.YJN(directory, flag, names);
         default -> FileUtils.ahx(directory, flag, names);
      };
   }
}
