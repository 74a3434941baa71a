/*
 * Immutable string wrapper whose equality and hash come from the string's content, with EMPTY as a
 * shared instance for the empty string.
 */
package app.resource;

public final class ValueKey {
    public final String value;

    public static final ValueKey EMPTY = new ValueKey("");

    public ValueKey(String str) {
        this.value = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // A null value makes this and hashCode throw NullPointerException.
        return value.equals(((ValueKey) obj).value);
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }
}
