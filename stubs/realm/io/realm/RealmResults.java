// Stand-in for the Realm 0.8x engine (realm-android), which can't be had here: the objects a
// query found, as a list; clear() deletes them from the Realm.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> objects;

    RealmResults(List<E> objects) {
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    @Override
    public void clear() {
        for (E object : objects) {
            object.removeFromRealm();
        }
        objects.clear();
    }
}
