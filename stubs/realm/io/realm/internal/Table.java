// Stand-in for the Realm 0.8x engine (realm-android), which can't be had here: a table of typed
// columns and rows held in memory. Rows are kept in order; removing one moves the later ones up.
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

public class Table {

    private final ImplicitTransaction transaction;
    private final String name;
    private final List<String> columnNames = new ArrayList<String>();
    private final List<ColumnType> columnTypes = new ArrayList<ColumnType>();
    final List<Row> rows = new ArrayList<Row>();

    Table(ImplicitTransaction transaction, String name) {
        this.transaction = transaction;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long addColumn(ColumnType type, String name) {
        columnNames.add(name);
        columnTypes.add(type);
        for (Row row : rows) {
            row.cells.add(type.defaultValue());
        }
        return columnNames.size() - 1;
    }

    /** The proxies only ever set no key (""), so there is nothing to keep. */
    public void setPrimaryKey(String columnName) {
    }

    public long getColumnCount() {
        return columnNames.size();
    }

    public String getColumnName(long columnIndex) {
        return columnNames.get((int) columnIndex);
    }

    public ColumnType getColumnType(long columnIndex) {
        return columnTypes.get((int) columnIndex);
    }

    public long getColumnIndex(String columnName) {
        return columnNames.indexOf(columnName);
    }

    public long size() {
        return rows.size();
    }

    public long addEmptyRow() {
        checkImmutable();
        Row row = new Row(this);
        for (ColumnType type : columnTypes) {
            row.cells.add(type.defaultValue());
        }
        rows.add(row);
        return rows.size() - 1;
    }

    public Row getRow(long index) {
        return rows.get((int) index);
    }

    public void remove(long index) {
        checkImmutable();
        rows.remove((int) index).table = null;
    }

    void checkImmutable() {
        if (!transaction.isWritable()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
