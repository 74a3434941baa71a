/*
 * Holds one shared Boolean default, set to false when the class is loaded.
 */
package app.perf;

public abstract class FlagDefaults {
    public static final Boolean DEFAULT_FLAG;
    static{
        DEFAULT_FLAG = Boolean.FALSE;
    }
}
