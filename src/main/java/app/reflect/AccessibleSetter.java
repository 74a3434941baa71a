package app.reflect;

import com.google.gson.internal.JavaVersion;

import java.lang.reflect.AccessibleObject;

/**
 * The implementation is chosen once, when the class is initialized; callers share INSTANCE.
 */
public abstract class AccessibleSetter {
  // Chooses the implementation by the major Java version.
  public static final AccessibleSetter INSTANCE = JavaVersion.aux < 9 ? new LegacyAccessibleSetter()
      : new ModernAccessibleSetter();

  public abstract void makeAccessible(AccessibleObject ao);
}
