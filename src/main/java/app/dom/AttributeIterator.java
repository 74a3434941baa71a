/*
 * Iterates an AttributeList's entries as AttributeEntry objects, skipping internal keys and
 * failing fast when the list changes behind it. The list size serves as the modification count:
 * hasNext and next compare it with the size recorded at construction, and remove keeps the two in
 * step.
 */
package app.dom;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class AttributeIterator implements Iterator {
    public final AttributeList attributes;
    /**
     * Holds the size seen at creation; an outside add or remove changes the size, so the next call
     * throws.
     */
    public int expectedModCount;
    public int pos;

    public AttributeIterator(AttributeList attributeList) {
        this.attributes = attributeList;
        this.expectedModCount = attributeList.size;
        this.pos = 0;
    }

    @Override
    public boolean hasNext() {
        if (attributes.size == this.expectedModCount) {
            // internal keys are skipped
            while (this.pos < attributes.size && AttributeList.isInternalKey(attributes.keys[this.pos])) {
                this.pos++;
            }
            if (this.pos < attributes.size) {
                return true;
            }
            return false;
        }
        throw new ConcurrentModificationException("Use Iterator#remove() instead to remove attributes while iterating.");
    }

    /**
     * Internal keys are not skipped here, so call hasNext first; it leaves pos already past them.
     */
    @Override
    public Object next() {
        if (this.attributes.size == this.expectedModCount) {
            int i10 = this.pos;
            if (i10 < this.attributes.size) {
                AttributeList attributeList = this.attributes;
                AttributeEntry entry = new AttributeEntry(attributeList.keys[i10], (String) attributeList.values[i10], this.attributes);
                this.pos++;
                return entry;
            }
            throw new NoSuchElementException();
        }
        throw new ConcurrentModificationException("Use Iterator#remove() instead to remove attributes while iterating.");
    }

    @Override
    public void remove() {
        // Steps back to the entry that next just returned, removes it, and lowers expectedModCount
        // so the smaller size still matches.
        int i10 = this.pos - 1;
        this.pos = i10;
        this.attributes.removeAt(i10);
        this.expectedModCount--;
    }
}
