package util;

/** The request engine keeps enum values as ordinal + 1; this gives the ordinal back. */
public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    public static int ordinal(int value) {
        return value - 1;
    }
}
