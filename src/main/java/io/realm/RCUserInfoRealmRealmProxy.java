// Stand-in for the proxy Realm's annotation processor generates for RCUserInfoRealm (the
// processor can't run here): binds the model's accessors to its row in table class_RCUserInfoRealm,
// which initTable sets up, as FriendRealmRealmProxy does for FriendRealm.
package io.realm;

import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import wang.vs88.ws.realms.RCUserInfoRealm;

public class RCUserInfoRealmRealmProxy extends RCUserInfoRealm implements RealmObjectProxy {

    private static long INDEX_UID;
    private static long INDEX_NAME;
    private static long INDEX_ICONURI;

    @Override
    public String getUid() {
        realm.checkIfValid();
        return row.getString(INDEX_UID);
    }

    @Override
    public void setUid(String value) {
        realm.checkIfValid();
        row.setString(INDEX_UID, value);
    }

    @Override
    public String getName() {
        realm.checkIfValid();
        return row.getString(INDEX_NAME);
    }

    @Override
    public void setName(String value) {
        realm.checkIfValid();
        row.setString(INDEX_NAME, value);
    }

    @Override
    public String getIconUri() {
        realm.checkIfValid();
        return row.getString(INDEX_ICONURI);
    }

    @Override
    public void setIconUri(String value) {
        realm.checkIfValid();
        row.setString(INDEX_ICONURI, value);
    }

    public static void initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RCUserInfoRealm")) {
            Table table = transaction.getTable("class_RCUserInfoRealm");
            table.addColumn(ColumnType.STRING, "uid");
            table.addColumn(ColumnType.STRING, "name");
            table.addColumn(ColumnType.STRING, "iconUri");
        }
    }

    /** The table is always the one initTable made in this process, so only its column indexes are taken. */
    public static void validateTable(ImplicitTransaction transaction) {
        Table table = transaction.getTable("class_RCUserInfoRealm");
        INDEX_UID = table.getColumnIndex("uid");
        INDEX_NAME = table.getColumnIndex("name");
        INDEX_ICONURI = table.getColumnIndex("iconUri");
    }
}
