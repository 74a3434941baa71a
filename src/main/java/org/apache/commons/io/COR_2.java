/*
 * Passes each File, with two filters fixed at construction, to one of two FileUtils helpers chosen
 * by the selector.
 */
package org.apache.commons.io;

import java.io.File;

import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.function.IOFunction;

// Applies the two captured filters to a file; the selector picks the operation.
public final class COR_2 implements IOFunction {
   public final int coI2;
   /**
    * Goes first to the helper in both cases, so swapping the constructor arguments swaps the
    * filters' roles.
    */
   public final IOFileFilter cOm2gt5;
   public final IOFileFilter COm8;

   public COR_2(IOFileFilter firstFilter, IOFileFilter secondFilter, int selector) {
      this.coI2 = selector;
      this.cOm2gt5 = firstFilter;
      this.COm8 = secondFilter;
   }

   @Override
   public final Object apply(Object value) {
      int selector = this.coI2;
      IOFileFilter firstFilter = this.cOm2gt5;
      IOFileFilter secondFilter = this.COm8;
      // The cast runs before the switch, so a non-File input throws ClassCastException with either
      // selector.
      File file = (File)value;
      switch(selector) {
         case 0:
            return FileUtils.EJFgt(firstFilter, secondFilter, file);
         default:
            return FileUtils.nJF(firstFilter, secondFilter, file);
      }
   }
}
