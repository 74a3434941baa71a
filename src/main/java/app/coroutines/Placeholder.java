/*
 * Empty final class with no members, state or behavior of its own.
 */
package app.coroutines;

public final class Placeholder {
}
