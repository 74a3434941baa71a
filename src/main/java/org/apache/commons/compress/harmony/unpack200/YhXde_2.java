/*
 * Combines an index with three captured objects and forwards them to one of two static helpers
 * picked by the selector.
 */
package org.apache.commons.compress.harmony.unpack200;

import java.io.File;
import java.io.Serializable;
import java.util.Iterator;
import java.util.function.IntFunction;

import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.commons.io.monitor.FileEntry;

// Produces a value for an index from the captured state; the selector picks how.
public final class YhXde_2 implements IntFunction {
   public final int aux;
   public final Object Ahx;
   public final Serializable ahx;
   public final Object YhZ;

   /**
    * The three objects are loosely typed; each must match the type apply casts it to for the
    * chosen selector.
    */
   public YhXde_2(Object owner, Serializable argument, Object extra, int selector) {
      this.aux = selector;
      this.Ahx = owner;
      this.ahx = argument;
      this.YhZ = extra;
   }

   @Override
   public final Object apply(int index) {
      int selector = this.aux;
      Object extra = this.YhZ;
      Serializable argument = this.ahx;
      Object owner = this.Ahx;
      switch(selector) {
         case 0:
            // Selector 0 needs a MetadataBandGroup owner, an int array argument and an Iterator
            // extra.
            return MetadataBandGroup.aux((MetadataBandGroup)owner, (int[])argument, (Iterator)extra, index);
         default:
            // Any other selector needs a FileAlterationObserver owner, a FileEntry argument and a
            // File array extra.
            return FileAlterationObserver.YJN((FileAlterationObserver)owner, (FileEntry)argument, (File[])extra, index);
      }
   }
}
