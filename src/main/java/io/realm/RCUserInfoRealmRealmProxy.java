package io.realm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.HashMap;
import java.util.Map;

import wang.vs88.ws.realms.RCUserInfoRealm;

public class RCUserInfoRealmRealmProxy extends RCUserInfoRealm implements RealmObjectProxy {

    private static long INDEX_UID;
    private static long INDEX_NAME;
    private static long INDEX_ICONURI;

    @Override
    @SuppressWarnings("cast")
    public String getUid() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_UID);
    }

    @Override
    public void setUid(String value) {
        realm.checkIfValid();
        row.setString(INDEX_UID, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getName() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_NAME);
    }

    @Override
    public void setName(String value) {
        realm.checkIfValid();
        row.setString(INDEX_NAME, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getIconUri() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_ICONURI);
    }

    @Override
    public void setIconUri(String value) {
        realm.checkIfValid();
        row.setString(INDEX_ICONURI, value);
    }

    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RCUserInfoRealm")) {
            Table table = transaction.getTable("class_RCUserInfoRealm");
            table.addColumn(ColumnType.STRING, "uid");
            table.addColumn(ColumnType.STRING, "name");
            table.addColumn(ColumnType.STRING, "iconUri");
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_RCUserInfoRealm");
    }

    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RCUserInfoRealm")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RCUserInfoRealm class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RCUserInfoRealm");
        if (table.getColumnCount() != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        if (!columnTypes.containsKey("uid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'uid'");
        }
        if (columnTypes.get("uid") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'uid'");
        }
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'name'");
        }
        if (columnTypes.get("name") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'name'");
        }
        if (!columnTypes.containsKey("iconUri")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'iconUri'");
        }
        if (columnTypes.get("iconUri") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'iconUri'");
        }

        INDEX_UID = table.getColumnIndex("uid");
        INDEX_NAME = table.getColumnIndex("name");
        INDEX_ICONURI = table.getColumnIndex("iconUri");
    }

}
