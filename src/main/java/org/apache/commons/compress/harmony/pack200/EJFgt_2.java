package org.apache.commons.compress.harmony.pack200;

import java.util.function.Function;

// Extracts an index from a constant pool entry; the selector picks which one.
public final class EJFgt_2 implements Function {
   public final int coI2;

   public EJFgt_2(int selector) {
      this.coI2 = selector;
   }

   @Override
   public final Object apply(Object entry) {
      // Selectors 0 and 1 expect a CPMethodOrField and any other value a CPClass. An entry of the
      // wrong type throws ClassCastException.
      switch(this.coI2) {
         case 0:
            return ((CPMethodOrField)entry).getIndexInClass();
         case 1:
            return ((CPMethodOrField)entry).getIndexInClassForConstructor();
         default:
            return ClassBands.YhXde((CPClass)entry);
      }
   }
}
