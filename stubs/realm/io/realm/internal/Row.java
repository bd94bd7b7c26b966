// Stand-in for the Realm 0.8x engine (realm-android), which can't be had here: one row of a
// table; once removed from its table it is detached and can no longer be read or written.
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

public class Row {

    Table table;
    final List<Object> cells = new ArrayList<Object>();

    Row(Table table) {
        this.table = table;
    }

    public boolean isAttached() {
        return table != null;
    }

    public Table getTable() {
        return table;
    }

    public long getIndex() {
        checkAttached();
        return table.rows.indexOf(this);
    }

    public Object get(long columnIndex) {
        checkAttached();
        return cells.get((int) columnIndex);
    }

    public String getString(long columnIndex) {
        return (String) get(columnIndex);
    }

    public long getLong(long columnIndex) {
        return (Long) get(columnIndex);
    }

    public void setString(long columnIndex, String value) {
        set(columnIndex, value);
    }

    public void setLong(long columnIndex, long value) {
        set(columnIndex, value);
    }

    private void set(long columnIndex, Object value) {
        checkAttached();
        table.checkImmutable();
        cells.set((int) columnIndex, value);
    }

    private void checkAttached() {
        if (table == null) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted?");
        }
    }
}
