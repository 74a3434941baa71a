/*
 * Hands each string, with the captured MetadataBandGroup, to one of seven static MetadataBandGroup
 * helpers; selectors 0 to 5 each pick a different one and any other value goes to YJMde.
 */
package org.apache.commons.compress.harmony.pack200;

import java.util.function.Consumer;

// Hands each string to the captured metadata group; the selector picks the handler.
public final class cOPde_2 implements Consumer {
   public final int aux;
   /**
    * Fixed for the life of the instance; only the string changes between calls.
    */
   public final MetadataBandGroup Ahx;

   public cOPde_2(MetadataBandGroup group, int selector) {
      this.aux = selector;
      this.Ahx = group;
   }

   @Override
   public final void accept(Object value) {
      int selector = this.aux;
      MetadataBandGroup group = this.Ahx;
      // The cast runs before the switch, so a non-String value throws ClassCastException whatever
      // the selector.
      String text = (String)value;
      switch(selector) {
         case 0:
            MetadataBandGroup.YhZ(group, text);
            break;
         case 1:
            MetadataBandGroup.YJN(group, text);
            break;
         case 2:
            MetadataBandGroup.coJ(group, text);
            break;
         case 3:
            MetadataBandGroup.YhXde(group, text);
            break;
         case 4:
            MetadataBandGroup.YJKfr(group, text);
            break;
         case 5:
            MetadataBandGroup.CoYr4(group, text);
            break;
         default:
            MetadataBandGroup.YJMde(group, text);
      }
   }
}
