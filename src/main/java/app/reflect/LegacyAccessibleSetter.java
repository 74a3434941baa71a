/*
 * Grants reflective access by calling setAccessible(true) directly on the given member.
 */
package app.reflect;

import java.lang.reflect.AccessibleObject;

public final class LegacyAccessibleSetter extends AccessibleSetter {
  @Override public final void makeAccessible(AccessibleObject ao) {
    ao.setAccessible(true);
  }
}
