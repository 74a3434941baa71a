package id;

/**
 * Marker for the project's own iterators and iterables (ranges, progressions, multi-source
 * sequences). It declares nothing.
 */
public interface Cursor2 {
}
