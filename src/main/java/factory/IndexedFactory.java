package factory;

/** A factory told apart from its siblings by the index it was made with. */
public final class IndexedFactory {
    public final int index;

    public IndexedFactory(int index) {
        this.index = index;
    }
}
