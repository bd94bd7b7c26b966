/*
 * Implements the stored version of FriendRealm, where every property read and write goes straight
 * to a row of the "class_FriendRealm" table instead of to Java fields. The static side sets up
 * that table. initTable creates its nine columns, and validateTable checks an existing table and
 * records where each column sits. The accessors depend on those recorded positions, so
 * validateTable must run before any proxy reads or writes. The remaining static methods build
 * stored objects from a JSONObject, from a streaming JsonReader, or from another FriendRealm.
 * Equality and hashing are based on the realm path, table name and row index, not on the field
 * values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wang.vs88.ws.realms.FriendRealm;

public class FriendRealmRealmProxy extends FriendRealm implements RealmObjectProxy {

    /**
     * Column positions are shared by all instances and assigned only in validateTable. Until then
     * they hold 0, so every accessor would hit column 0.
     */
    private static long INDEX_REMARK;
    private static long INDEX_UID;
    private static long INDEX_RELATIVE;
    private static long INDEX_MERCHANTNAME;
    private static long INDEX_FID;
    private static long INDEX_NICKNAME;
    private static long INDEX_USERNAME;
    private static long INDEX_DESCRIPTION;
    private static long INDEX_ICONURI;

    /**
     * The property names follow the same order in which initTable adds the columns. validateTable
     * iterates this list to fill columnIndices.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("uid");
        fieldNames.add("fid");
        fieldNames.add("userName");
        fieldNames.add("nickName");
        fieldNames.add("remark");
        fieldNames.add("iconUri");
        fieldNames.add("description");
        fieldNames.add("merchantName");
        fieldNames.add("relative");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Maps each name in FIELD_NAMES to its column position. It stays null until validateTable
     * succeeds, and each call to validateTable replaces it with a new map.
     */
    private static Map<String, Long> columnIndices;

    @Override
    @SuppressWarnings("cast")
    public String getUid() {
        // Checks that the owning realm is still usable before the row is touched. The same guard
        // starts every accessor below.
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
    public String getFid() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_FID);
    }

    @Override
    public void setFid(String value) {
        realm.checkIfValid();
        row.setString(INDEX_FID, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getUserName() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_USERNAME);
    }

    @Override
    public void setUserName(String value) {
        realm.checkIfValid();
        row.setString(INDEX_USERNAME, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getNickName() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_NICKNAME);
    }

    @Override
    public void setNickName(String value) {
        realm.checkIfValid();
        row.setString(INDEX_NICKNAME, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getRemark() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_REMARK);
    }

    @Override
    public void setRemark(String value) {
        realm.checkIfValid();
        row.setString(INDEX_REMARK, value);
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

    @Override
    @SuppressWarnings("cast")
    public String getDescription() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_DESCRIPTION);
    }

    @Override
    public void setDescription(String value) {
        realm.checkIfValid();
        row.setString(INDEX_DESCRIPTION, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getMerchantName() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_MERCHANTNAME);
    }

    @Override
    public void setMerchantName(String value) {
        realm.checkIfValid();
        row.setString(INDEX_MERCHANTNAME, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int getRelative() {
        realm.checkIfValid();
        // The column is stored as a long and narrowed to int here, keeping only the low 32 bits.
        // For example, a stored 4294967297 reads back as 1.
        return (int) row.getLong(INDEX_RELATIVE);
    }

    @Override
    public void setRelative(int value) {
        realm.checkIfValid();
        // Widening an int to long is lossless, so any int written here reads back unchanged
        // through getRelative.
        row.setLong(INDEX_RELATIVE, (long) value);
    }

    /**
     * Creates the table with nine columns only when it does not exist yet; otherwise the existing
     * table is returned as is. The column order matches FIELD_NAMES. An existing table's columns
     * are not inspected here, since that is what validateTable is for.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_FriendRealm")) {
            Table table = transaction.getTable("class_FriendRealm");
            table.addColumn(ColumnType.STRING, "uid");
            table.addColumn(ColumnType.STRING, "fid");
            table.addColumn(ColumnType.STRING, "userName");
            table.addColumn(ColumnType.STRING, "nickName");
            table.addColumn(ColumnType.STRING, "remark");
            table.addColumn(ColumnType.STRING, "iconUri");
            table.addColumn(ColumnType.STRING, "description");
            table.addColumn(ColumnType.STRING, "merchantName");
            table.addColumn(ColumnType.INTEGER, "relative");
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_FriendRealm");
    }

    /**
     * Rejects any table that does not match this class exactly and throws
     * RealmMigrationNeededException with the realm path. On success it fills columnIndices and the
     * INDEX_ fields. The checks run in this order: the table exists, it has exactly nine columns,
     * each expected name resolves, then each column has the right type. A table that has all nine
     * properties plus one extra column still fails the count check with "expected 9 but was 10".
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_FriendRealm")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The FriendRealm class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_FriendRealm");
        // The count must match exactly, which is what makes reading columns 0 to 8 below cover the
        // whole table.
        if (table.getColumnCount() != 9) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 9 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Builds a name-to-type map of the nine columns so the type checks further down can look
        // each property up by name.
        for (long i = 0; i < 9; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            // A result of -1 means no column with that name exists, which counts as a schema
            // mismatch.
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type FriendRealm");
            }
            columnIndices.put(fieldName, index);
        }

        // These assignments happen before the type checks. If a type check then throws, the
        // positions have already been updated from this table.
        INDEX_UID = table.getColumnIndex("uid");
        INDEX_FID = table.getColumnIndex("fid");
        INDEX_USERNAME = table.getColumnIndex("userName");
        INDEX_NICKNAME = table.getColumnIndex("nickName");
        INDEX_REMARK = table.getColumnIndex("remark");
        INDEX_ICONURI = table.getColumnIndex("iconUri");
        INDEX_DESCRIPTION = table.getColumnIndex("description");
        INDEX_MERCHANTNAME = table.getColumnIndex("merchantName");
        INDEX_RELATIVE = table.getColumnIndex("relative");

        if (!columnTypes.containsKey("uid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'uid'");
        }
        // All eight text properties must be STRING columns, and relative must be INTEGER. A
        // mismatch, such as an INTEGER uid, throws with the field named in the message.
        if (columnTypes.get("uid") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'uid'");
        }
        if (!columnTypes.containsKey("fid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'fid'");
        }
        if (columnTypes.get("fid") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'fid'");
        }
        if (!columnTypes.containsKey("userName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'userName'");
        }
        if (columnTypes.get("userName") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'userName'");
        }
        if (!columnTypes.containsKey("nickName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'nickName'");
        }
        if (columnTypes.get("nickName") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'nickName'");
        }
        if (!columnTypes.containsKey("remark")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'remark'");
        }
        if (columnTypes.get("remark") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'remark'");
        }
        if (!columnTypes.containsKey("iconUri")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'iconUri'");
        }
        if (columnTypes.get("iconUri") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'iconUri'");
        }
        if (!columnTypes.containsKey("description")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'description'");
        }
        if (columnTypes.get("description") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'description'");
        }
        if (!columnTypes.containsKey("merchantName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'merchantName'");
        }
        if (columnTypes.get("merchantName") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'merchantName'");
        }
        if (!columnTypes.containsKey("relative")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'relative'");
        }
        if (columnTypes.get("relative") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'relative'");
        }
    }

    public static String getTableName() {
        return "class_FriendRealm";
    }

    /**
     * Returns the same unmodifiable list on every call, so callers cannot add or remove names.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Returns null if called before validateTable has succeeded.
     */
    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * Always creates a new row through realm.createObject and then copies over each of the nine
     * keys that is present and not null. JSONObject.isNull is true both for a missing key and for
     * an explicit JSON null, so either one leaves that column at its default. getString turns a
     * non-string value into its text, while getInt throws JSONException when the value cannot be
     * read as a number.
     */
    public static FriendRealm createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        FriendRealm obj = null;
        obj = realm.createObject(FriendRealm.class);
        if (!json.isNull("uid")) {
            obj.setUid((String) json.getString("uid"));
        }
        if (!json.isNull("fid")) {
            obj.setFid((String) json.getString("fid"));
        }
        if (!json.isNull("userName")) {
            obj.setUserName((String) json.getString("userName"));
        }
        if (!json.isNull("nickName")) {
            obj.setNickName((String) json.getString("nickName"));
        }
        if (!json.isNull("remark")) {
            obj.setRemark((String) json.getString("remark"));
        }
        if (!json.isNull("iconUri")) {
            obj.setIconUri((String) json.getString("iconUri"));
        }
        if (!json.isNull("description")) {
            obj.setDescription((String) json.getString("description"));
        }
        if (!json.isNull("merchantName")) {
            obj.setMerchantName((String) json.getString("merchantName"));
        }
        if (!json.isNull("relative")) {
            obj.setRelative((int) json.getInt("relative"));
        }
        return obj;
    }

    /**
     * Reads one JSON object from the reader and writes the matching properties into a newly
     * created row. The reader must be positioned at the start of an object, and it ends just past
     * that object's closing brace. Unknown names are skipped together with their values, including
     * nested objects or arrays, so extra keys are tolerated.
     */
    public static FriendRealm createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        FriendRealm obj = null;
        obj = realm.createObject(FriendRealm.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("uid")) {
                // A JSON null is consumed with skipValue so the reader moves on to the next name;
                // the column keeps its default.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setUid((String) reader.nextString());
                }
            } else if (name.equals("fid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setFid((String) reader.nextString());
                }
            } else if (name.equals("userName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setUserName((String) reader.nextString());
                }
            } else if (name.equals("nickName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setNickName((String) reader.nextString());
                }
            } else if (name.equals("remark")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setRemark((String) reader.nextString());
                }
            } else if (name.equals("iconUri")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setIconUri((String) reader.nextString());
                }
            } else if (name.equals("description")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setDescription((String) reader.nextString());
                }
            } else if (name.equals("merchantName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setMerchantName((String) reader.nextString());
                }
            } else if (name.equals("relative")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    // The Android JsonReader throws NumberFormatException here for a value that is
                    // not an integer, such as 1.5.
                    obj.setRelative((int) reader.nextInt());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already stored in a realm with the same path is returned unchanged. Anything else,
     * including an object whose realm is null, is copied into the target realm as a new row.
     */
    public static FriendRealm copyOrUpdate(Realm realm, FriendRealm object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row and copies all nine properties from the source object. A null text
     * property becomes an empty string; for example, a null nickName is stored as "".
     */
    public static FriendRealm copy(Realm realm, FriendRealm newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        FriendRealm realmObject = realm.createObject(FriendRealm.class);
        // The source is registered in cache before its fields are copied, so it maps to the new
        // row from that point on.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setUid(newObject.getUid() != null ? newObject.getUid() : "");
        realmObject.setFid(newObject.getFid() != null ? newObject.getFid() : "");
        realmObject.setUserName(newObject.getUserName() != null ? newObject.getUserName() : "");
        realmObject.setNickName(newObject.getNickName() != null ? newObject.getNickName() : "");
        realmObject.setRemark(newObject.getRemark() != null ? newObject.getRemark() : "");
        realmObject.setIconUri(newObject.getIconUri() != null ? newObject.getIconUri() : "");
        realmObject.setDescription(newObject.getDescription() != null ? newObject.getDescription() : "");
        realmObject.setMerchantName(newObject.getMerchantName() != null ? newObject.getMerchantName() : "");
        realmObject.setRelative(newObject.getRelative());
        return realmObject;
    }

    /**
     * Overwrites all nine properties of an existing stored object with the values from newObject,
     * using the same null-to-empty-string rule as copy. Returns the same realmObject it was given.
     */
    static FriendRealm update(Realm realm, FriendRealm realmObject, FriendRealm newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setUid(newObject.getUid() != null ? newObject.getUid() : "");
        realmObject.setFid(newObject.getFid() != null ? newObject.getFid() : "");
        realmObject.setUserName(newObject.getUserName() != null ? newObject.getUserName() : "");
        realmObject.setNickName(newObject.getNickName() != null ? newObject.getNickName() : "");
        realmObject.setRemark(newObject.getRemark() != null ? newObject.getRemark() : "");
        realmObject.setIconUri(newObject.getIconUri() != null ? newObject.getIconUri() : "");
        realmObject.setDescription(newObject.getDescription() != null ? newObject.getDescription() : "");
        realmObject.setMerchantName(newObject.getMerchantName() != null ? newObject.getMerchantName() : "");
        realmObject.setRelative(newObject.getRelative());
        return realmObject;
    }

    /**
     * Produces text such as "FriendRealm = [{uid:u1},{fid:null},...,{relative:0}]", with null text
     * values written as "null". A proxy whose row is no longer valid yields "Invalid object"
     * without touching any column.
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("FriendRealm = [");
        stringBuilder.append("{uid:");
        stringBuilder.append(getUid() != null ? getUid() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fid:");
        stringBuilder.append(getFid() != null ? getFid() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userName:");
        stringBuilder.append(getUserName() != null ? getUserName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nickName:");
        stringBuilder.append(getNickName() != null ? getNickName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{remark:");
        stringBuilder.append(getRemark() != null ? getRemark() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{iconUri:");
        stringBuilder.append(getIconUri() != null ? getIconUri() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(getDescription() != null ? getDescription() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{merchantName:");
        stringBuilder.append(getMerchantName() != null ? getMerchantName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{relative:");
        stringBuilder.append(getRelative());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the realm path, table name and row index with the 17/31 scheme, using the same
     * three values that equals compares. The 64-bit row index is folded into 32 bits by XOR-ing
     * its high half into its low half; for example, row index 5 contributes 5.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same proxy class, so a FriendRealm that is not a proxy never equals a
        // proxy.
        if (o == null || getClass() != o.getClass()) return false;

        FriendRealmRealmProxy aFriendRealm = (FriendRealmRealmProxy)o;

        String realmName = realm.getPath();
        String otherRealmName = aFriendRealm.realm.getPath();
        // Two null paths count as equal here, and a null path never equals a non-null one. The
        // table name check below follows the same rule.
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aFriendRealm.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The final check is the row position. Two proxies for the same row of the same table in
        // the same realm are equal even if they are separate Java objects.
        if (row.getIndex() != aFriendRealm.row.getIndex()) return false;

        return true;
    }

}
