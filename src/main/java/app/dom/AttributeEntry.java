package app.dom;

/**
 * One attribute as handed out by AttributeIterator, with the list it came from.
 */
public final class AttributeEntry {
    public final String key;
    public final String value;
    public final AttributeList parent;

    public AttributeEntry(String key, String value, AttributeList parent) {
        this.key = key;
        this.value = value;
        this.parent = parent;
    }
}
