/*
 * Delegates compare to one of two static helpers chosen at construction, casting both arguments to
 * the type that helper takes, so mixed types throw ClassCastException.
 */
package org.apache.commons.compress.harmony.pack200;

import java.util.Comparator;

// Comparator whose ordering is chosen by the selector value.
public final class COR_2 implements Comparator {
   public final int coI2;

   public COR_2(int selector) {
      this.coI2 = selector;
   }

   @Override
   public final int compare(Object first, Object second) {
      switch(this.coI2) {
         case 0:
            return PackingUtils.aux((Archive.PackingFile)first, (Archive.PackingFile)second);
         default:
            return ClassBands.YhZ((NewAttributeBands)first, (NewAttributeBands)second);
      }
   }
}
