// Stand-in for the Realm 0.8x engine (realm-android), which can't be had here: a query of
// equality conditions over one table, all of which a row must meet.
package io.realm;

import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Table table;
    private final List<Long> columns = new ArrayList<Long>();
    private final List<Object> values = new ArrayList<Object>();

    RealmQuery(Realm realm, Class<E> clazz, Table table) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = table;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, (Object) value);
    }

    public RealmQuery<E> equalTo(String fieldName, int value) {
        return equalTo(fieldName, (Object) (long) value);
    }

    private RealmQuery<E> equalTo(String fieldName, Object value) {
        columns.add(table.getColumnIndex(fieldName));
        values.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        List<E> found = new ArrayList<E>();
        for (long i = 0; i < table.size(); i++) {
            Row row = table.getRow(i);
            if (matches(row)) {
                found.add(realm.get(clazz, row));
            }
        }
        return new RealmResults<E>(found);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    private boolean matches(Row row) {
        for (int i = 0; i < columns.size(); i++) {
            Object value = values.get(i);
            Object cell = row.get(columns.get(i));
            if (value == null ? cell != null : !value.equals(cell)) {
                return false;
            }
        }
        return true;
    }
}
