/*
 * Implements seven interfaces by reading the one captured target as whatever type each method
 * needs: an output stream for accept and the one-argument apply, a StringBuilder for coVde, a Type
 * for getType, and a RandomAccessFile for the three-argument apply. Only get reads the selector;
 * the other methods ignore it. Which methods a caller may use therefore depends on the captured
 * target, and a mismatch shows up as ClassCastException only when the method runs.
 */
package org.apache.commons.io;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.util.List;

import dom.CDataNode;
import dom.DataNode;
import app.dom.Node;
import dom.NodeConstants;
import dom.TextNode;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.function.IOTriConsumer;
import org.apache.commons.io.function.IOTriFunction;
import org.apache.commons.io.input.CharSequenceInputStream;
import org.apache.commons.io.input.SequenceReader;
import org.apache.commons.io.input.UncheckedBufferedReader;
import org.apache.commons.io.input.UncheckedFilterInputStream;
import org.apache.commons.io.input.UncheckedFilterReader;
import org.apache.commons.io.output.ThresholdingOutputStream;
import org.apache.commons.io.output.UncheckedFilterOutputStream;
import org.apache.commons.io.output.UnsynchronizedByteArrayOutputStream;
import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.reflect.TypeUtils;
import org.apache.commons.lang3.reflect.Typed;

import visitor.NodeVisitor;

// Adapts the captured target to several functional interfaces; get() uses the selector.
public final class COX_2 implements IOFunction, IOTriFunction, IOSupplier, IOTriConsumer, Functions.FailableSupplier, Typed, NodeVisitor {
   public final int coI2;
   public final Object cOm2gt5;

   public COX_2(Object target, int selector) {
      this.coI2 = selector;
      this.cOm2gt5 = target;
   }

   @Override
   public final void accept(Object buffer, Object offset, Object length) {
      // Unboxes offset and length, so a null for either throws NullPointerException before
      // UncheckedFilterOutputStream.aux is reached.
      UncheckedFilterOutputStream.aux((UncheckedFilterOutputStream)this.cOm2gt5, (byte[])buffer, (Integer)offset, (Integer)length);
   }

   @Override
   public final Object apply(Object stream) {
      // The target must be an UnsynchronizedByteArrayOutputStream and the argument a
      // ThresholdingOutputStream.
      return IOUtils.ahx((UnsynchronizedByteArrayOutputStream)this.cOm2gt5, (ThresholdingOutputStream)stream);
   }

   /**
    * Appends the text of text, data and CDATA nodes to the captured StringBuilder; other node
    * kinds and the index add nothing.
    */
   @Override
   public final void coVde(Node node, int index) {
      StringBuilder builder = (StringBuilder)this.cOm2gt5;
      List nodeList = NodeConstants.NODE_LIST;
      if (node instanceof TextNode) {
         builder.append(((TextNode)node).getText());
      } else if (node instanceof DataNode) {
         builder.append(((DataNode)node).getText());
      } else if (node instanceof CDataNode) {
         builder.append(((CDataNode)node).getText());
      }
   }

   @Override
   public final Object get() {
      int selector = this.coI2;
      Object target = this.cOm2gt5;
      // Selectors 2 to 6 each call a builder or reader helper on the target; 0, 1, negatives and
      // values above 6 take the default.
      return switch(selector) {
         case 2 -> CharSequenceInputStream.Builder.Ahx((CharSequenceInputStream.Builder)target);
         case 3 -> SequenceReader.aux((SequenceReader)target);
         case 4 -> UncheckedBufferedReader.Builder.Ahx((UncheckedBufferedReader.Builder)target);
         case 5 -> UncheckedFilterInputStream.Builder.Ahx((UncheckedFilterInputStream.Builder)target);
         case 6 -> UncheckedFilterReader.Builder.Ahx((UncheckedFilterReader.Builder)target);
         // The default treats the target as a FailableCallable and calls it, so anything it throws
         // leaves get unchanged.
         default -> ((Functions.FailableCallable<?, RuntimeException>)target).call();
      };
   }

   @Override
   public final Type getType() {
      // The target must be a Type; TypeUtils.aux computes the result.
      return TypeUtils.aux((Type)this.cOm2gt5);
   }

   @Override
   public final Object apply(Object buffer, Object offset, Object length) throws IOException {
      // Returns the boxed byte count from RandomAccessFile.read, which is -1 at end of file; a
      // null offset or length throws NullPointerException on unboxing.
      return ((RandomAccessFile)this.cOm2gt5).read((byte[])buffer, ((Integer)offset).intValue(), ((Integer)length).intValue());
   }
}
