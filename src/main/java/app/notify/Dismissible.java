/*
 * Callback contract with a single dismiss method taking one boolean.
 */
package app.notify;

public interface Dismissible {
    void dismiss(boolean value);
}
