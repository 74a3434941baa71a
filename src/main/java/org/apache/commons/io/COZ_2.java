package org.apache.commons.io;

import java.util.function.Supplier;

import org.apache.commons.compress.archivers.zip.Ahx_2;

// Thread-local whose initial value comes from the captured supplier.
public final class COZ_2 extends ThreadLocal {
   public final Supplier aux;

   public COZ_2(Ahx_2 supplier) {
      this.aux = supplier;
   }

   /**
    * Runs the first time each thread calls get(), so each thread gets its own value from the
    * supplier.
    */
   @Override
   public final Object initialValue() {
      return this.aux.get();
   }
}
