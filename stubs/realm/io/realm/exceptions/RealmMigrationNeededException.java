// Stand-in for the Realm 0.8x engine (realm-android), which can't be had here: thrown when a
// table does not have the shape its model class needs.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        super(detailMessage + " (" + canonicalRealmPath + ")");
    }
}
