/*
 * Enum of result cases, each constant holding a fixed int tag.
 */
package app.status;

public enum ResultCase {
    ERROR(4),
    RESPONSE(5),
    RESULT_NOT_SET(0);
    
    private final int value;

    private ResultCase(int value) {
        this.value = value;
    }
}
