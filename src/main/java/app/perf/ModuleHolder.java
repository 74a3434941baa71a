/*
 * Declares an empty final class with no members or behavior.
 */
package app.perf;

public final class ModuleHolder {
}
