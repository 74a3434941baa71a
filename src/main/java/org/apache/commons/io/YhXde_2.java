/*
 * Carries out one of eight actions on each object it receives, chosen by the selector: deleting a
 * File now or at exit, closing or flushing a stream or writer, or telling an ObservableInputStream
 * observer it was closed or finished.
 */
package org.apache.commons.io;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Writer;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.input.ObservableInputStream;
import org.apache.commons.io.output.ThresholdingOutputStream;

// Deletes, closes, flushes or notifies the given object; the selector picks the action.
public final class YhXde_2 implements IOConsumer {
   public final int aux;

   public YhXde_2(int selector) {
      this.aux = selector;
   }

   @Override
   public final void accept(Object value) throws IOException {
      int selector = this.aux;
      switch(selector) {
         case 0:
            FileUtils.forceDelete((File)value);
            break;
         case 1:
            // Schedules deletion for JVM exit instead of deleting now.
            FileUtils.forceDeleteOnExit((File)value);
            break;
         case 2:
            IOUtils.Ahx((ThresholdingOutputStream)value);
            break;
         case 3:
            // Goes through IOUtils.close, unlike case 6, which calls Writer.close directly.
            IOUtils.close((Closeable)value);
            break;
         case 4:
            ((ObservableInputStream.Observer)value).closed();
            break;
         case 5:
            ((ObservableInputStream.Observer)value).finished();
            break;
         case 6:
            ((Writer)value).close();
            break;
         // Selector 7 and every other value flush the Writer without closing it.
         default:
            ((Writer)value).flush();
      }

   }
}
