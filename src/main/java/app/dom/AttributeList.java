package app.dom;

/**
 * A node's attributes as two parallel arrays of keys and values; size counts the slots in use.
 */
public class AttributeList {
    public int size;
    public String[] keys = new String[0];
    public Object[] values = new Object[0];

    /**
     * Keys starting with '/' are kept for the parser's own use and hidden from iteration.
     */
    public static boolean isInternalKey(String key) {
        return key != null && key.length() > 1 && key.charAt(0) == '/';
    }

    // Closes the gap left by the removed attribute, keeping the order of the others.
    public void removeAt(int index) {
        int moved = size - index - 1;
        if (moved > 0) {
            System.arraycopy(keys, index + 1, keys, index, moved);
            System.arraycopy(values, index + 1, values, index, moved);
        }
        size--;
        keys[size] = null;
        values[size] = null;
    }
}
