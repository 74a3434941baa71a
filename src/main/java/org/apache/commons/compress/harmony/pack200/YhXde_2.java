/*
 * Forwards each key and value, together with the captured map and argument, to one of two static
 * helpers picked by the selector.
 */
package org.apache.commons.compress.harmony.pack200;

import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import org.apache.commons.lang3.concurrent.BackgroundInitializer;
import org.apache.commons.lang3.concurrent.MultiBackgroundInitializer;

// Handles one map entry with the captured state; the selector picks the handler.
public final class YhXde_2 implements BiConsumer {
   public final int aux;
   public final Map Ahx;
   public final Object ahx;

   /**
    * Parameter order differs from field order: the second parameter becomes the argument field and
    * the third the map.
    */
   public YhXde_2(int selector, Object argument, Map map) {
      this.aux = selector;
      this.Ahx = map;
      this.ahx = argument;
   }

   @Override
   public final void accept(Object key, Object value) {
      Map map = this.Ahx;
      Object argument = this.ahx;
      switch(this.aux) {
         case 0:
            // Selector 0 expects Integer keys and values and a List argument.
            BandSet.ahx(map, (List)argument, (Integer)key, (Integer)value);
            break;
         default:
            // Any other selector expects String keys, BackgroundInitializer values and a Map
            // argument.
            MultiBackgroundInitializer.Ahx(map, (Map)argument, (String)key, (BackgroundInitializer)value);
      }
   }
}
