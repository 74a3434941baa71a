/*
 * Forwards two arguments to a java.nio.file.Files method, or in case 0 to a FileUtils helper,
 * chosen by the selector fixed at construction. Both arguments are cast to the chosen method's
 * parameter types, so each selector needs its own pair, such as a Path and a LinkOption array. Any
 * IOException from the call propagates unchanged.
 */
package org.apache.commons.io;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.DirectoryStream;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.UserPrincipal;
import java.util.Set;

import org.apache.commons.io.function.IOBiFunction;

// Runs one java.nio.file.Files operation chosen by the selector.
public final class YJN_2 implements IOBiFunction {
   public final int aux;

   public YJN_2(int selector) {
      this.aux = selector;
   }

   @Override
   public final Object apply(Object first, Object second) throws IOException {
      int selector = this.aux;
      return switch(selector) {
         // Selector 0 takes a Path and an IOException and hands both to FileUtils.coVde.
         case 0 -> FileUtils.coVde((Path)first, (IOException)second);
         case 1 -> Files.getLastModifiedTime((Path)first, (LinkOption[])second);
         case 2 -> Files.createDirectory((Path)first, (FileAttribute[])second);
         // The only case whose first argument is a String prefix rather than a Path.
         case 3 -> Files.createTempDirectory((String)first, (FileAttribute[])second);
         case 4 -> Files.createLink((Path)first, (Path)second);
         // Cases 5 to 7 return the Path that the Files setter hands back.
         case 5 -> Files.setPosixFilePermissions((Path)first, (Set)second);
         case 6 -> Files.setOwner((Path)first, (UserPrincipal)second);
         case 7 -> Files.setLastModifiedTime((Path)first, (FileTime)second);
         case 8 -> Files.newBufferedWriter((Path)first, (OpenOption[])second);
         case 9 -> Files.newBufferedReader((Path)first, (Charset)second);
         // Cases 10 and 18 both open a directory stream, filtered by a DirectoryStream.Filter or
         // by a glob string; the caller must close it.
         case 10 -> Files.newDirectoryStream((Path)first, (DirectoryStream.Filter)second);
         case 11 -> Files.getOwner((Path)first, (LinkOption[])second);
         case 12 -> Files.walkFileTree((Path)first, (FileVisitor)second);
         // Walk and lines return lazy streams backed by open files, which the caller must close.
         case 13 -> Files.walk((Path)first, (FileVisitOption[])second);
         case 14 -> Files.copy((Path)first, (OutputStream)second);
         case 15 -> Files.lines((Path)first, (Charset)second);
         case 16 -> Files.createFile((Path)first, (FileAttribute[])second);
         case 17 -> Files.newInputStream((Path)first, (OpenOption[])second);
         case 18 -> Files.newDirectoryStream((Path)first, (String)second);
         // The boolean result comes back boxed as a Boolean.
         case 19 -> Files.isSameFile((Path)first, (Path)second);
         case 20 -> Files.readAllLines((Path)first, (Charset)second);
         case 21 -> Files.newOutputStream((Path)first, (OpenOption[])second);
         case 22 -> Files.createDirectories((Path)first, (FileAttribute[])second);
         case 23 -> Files.newByteChannel((Path)first, (OpenOption[])second);
         // Selector 24, every value above it and any negative value read POSIX permissions.
         default -> Files.getPosixFilePermissions((Path)first, (LinkOption[])second);
      };
   }
}
