/*
 * Defers opening the captured URL until get, so no stream exists at construction.
 */
package org.apache.commons.io;

import java.io.IOException;
import java.net.URL;

import org.apache.commons.io.function.IOSupplier;

// Opens a stream on the captured URL; every selector does the same.
public final class CoYr4_2 implements IOSupplier {
   public final int coI2;
   public final URL cOm2gt5;

   public CoYr4_2(URL url, int selector) {
      this.coI2 = selector;
      this.cOm2gt5 = url;
   }

   @Override
   public final Object get() throws IOException {
      // Each call opens a new stream that the caller must close; an IOException from
      // URL.openStream propagates.
      int selector = this.coI2;
      URL url = this.cOm2gt5;
      return switch(selector) {
         case 0 -> url.openStream();
         case 1 -> url.openStream();
         case 2 -> url.openStream();
         default -> url.openStream();
      };
   }
}
