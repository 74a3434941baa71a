package COMF;

/**
 * Small shared helpers: the closing part of a toString, string concatenation, linear
 * interpolation, and running a queued event.
 */
public final class CookieHeaderBuilder {
    private CookieHeaderBuilder() {
    }

    /** Appends the last value and the closing char, and returns the whole text. */
    public static String appendClosing(StringBuilder sb, int value, char closing) {
        sb.append(value);
        sb.append(closing);
        return sb.toString();
    }

    /** Same as appendClosing. */
    public static String finish(StringBuilder sb, int value, char closing) {
        return appendClosing(sb, value, closing);
    }

    /** (end - start) * fraction + base; with base = start this goes from start to end. */
    public static float lerp(float end, float start, float fraction, float base) {
        return (end - start) * fraction + base;
    }

    public static String concat(String prefix, Object value) {
        return prefix + value;
    }

    /** Runs a queued event; the payload must be a Runnable. */
    public static void dispatch(Object payload) {
        ((Runnable) payload).run();
    }

    /** Takes a value that is only passed on for its side of the call; nothing is kept. */
    public static void ingest(Object value) {
    }
}
