package cz.alrenex.androidskeleton.utils;

/**
 * value is what toString returns and what FavoriteUtils sends as the type in its favorite API
 * calls.
 */
public enum FavoriteType {

    CATEGORY("categories"),
    REGION("regions"),
    SOURCE("sources");

    // here we can get this value as a string instead of enum
    public final String value;

    FavoriteType(String value) {
        this.value = value;
    }

    @Override public String toString() {
        return this.value;
    }
}
