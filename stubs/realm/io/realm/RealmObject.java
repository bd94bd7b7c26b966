// Stand-in for the Realm 0.8x engine (realm-android), which can't be had here: the base of the
// model classes; a proxy made by Realm is bound to its row through these fields.
package io.realm;

import io.realm.internal.Row;

public abstract class RealmObject {

    protected Row row;
    protected Realm realm;

    public void removeFromRealm() {
        realm.checkIfValid();
        row.getTable().remove(row.getIndex());
    }

    public boolean isValid() {
        return row != null && row.isAttached();
    }
}
