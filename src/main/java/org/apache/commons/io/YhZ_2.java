/*
 * Static one-line wrappers: three forward to java.nio.file.Files and one builds a Duration.
 */
package org.apache.commons.io;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.time.Duration;
import java.util.HashSet;

import org.apache.commons.io.file.AccumulatorPathVisitor;

// Static helpers around java.nio.file.Files and Duration.
public abstract class YhZ_2 {
   public static void NJJhy(Path start, HashSet opts, int maxDepth, AccumulatorPathVisitor visitor) throws IOException {
      // Visits at most maxDepth levels below start, with opts choosing visit options such as
      // following links; exceptions propagate.
      Files.walkFileTree(start, opts, maxDepth, visitor);
   }

   public static Duration cOPde() {
      // The result is negative, so isNegative returns true for it.
      return Duration.ofMillis(-1L);
   }

   public static void nJH(Path dir, FileAttribute[] attributes) throws IOException {
      // Fails if dir already exists or its parent is missing, unlike createDirectories.
      Files.createDirectory(dir, attributes);
   }

   public static void nJY(Path s, Path t, CopyOption[] opts) throws IOException {
      // Without a REPLACE_EXISTING option, an existing target makes the copy fail.
      Files.copy(s, t, opts);
   }
}
