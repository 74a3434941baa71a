/*
 * Builds a result for an index from the captured string array and one extra argument, through one
 * of three static helpers picked by the selector.
 */
package org.apache.commons.compress.harmony.pack200;

import java.io.Serializable;
import java.util.function.IntFunction;

import org.apache.commons.lang3.StringUtils;

// Produces a value for an index from the captured strings; the selector picks how.
public final class coJ_2 implements IntFunction {
   public final int aux;
   public final Object ahx;
   public final String[] Ahx;

   /**
    * This form always sets selector 0, pairing the strings with a ClassBands instance.
    */
   public coJ_2(ClassBands classBands, String[] strings) {
      this.aux = 0;
      this.ahx = classBands;
      this.Ahx = strings;
   }

   /**
    * The argument must fit the selector: 1 needs an int array, and any value other than 0 or 1
    * needs a String, since apply casts it that way.
    */
   public coJ_2(String[] strings, Serializable argument, int selector) {
      this.aux = selector;
      this.Ahx = strings;
      this.ahx = argument;
   }

   @Override
   public final Object apply(int index) {
      int selector = this.aux;
      String[] strings = this.Ahx;
      Object argument = this.ahx;
      switch(selector) {
         case 0:
            return ClassBands.YJN((ClassBands)argument, strings, index);
         case 1:
            // Fully qualified because this package has its own BandSet; this case calls the
            // unpack200 one.
            return org.apache.commons.compress.harmony.unpack200.BandSet.aux(index, strings, (int[])argument);
         default:
            return StringUtils.aux((String)argument, strings, index);
      }
   }
}
