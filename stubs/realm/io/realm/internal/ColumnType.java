// Stand-in for the Realm 0.8x engine (realm-android), which can't be had here: the column types
// the project's tables use, with the value a new row starts with ("" and 0, as in Realm 0.8x).
package io.realm.internal;

public enum ColumnType {
    INTEGER(0L),
    STRING("");

    private final Object defaultValue;

    ColumnType(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    Object defaultValue() {
        return defaultValue;
    }
}
