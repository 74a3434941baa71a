package media;

import enums.EnumEntriesList;

/**
 * Builds the entries list of an enum class from its constants (read back by
 * EnumEntriesSerialized.readResolve).
 */
public final class EnumEntriesFactory {
    private EnumEntriesFactory() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static EnumEntriesList create(Enum[] entries) {
        return new EnumEntriesList(entries);
    }
}
