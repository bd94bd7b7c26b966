// Stand-in for the Realm 0.8x engine (realm-android), which can't be had here: the tables stored
// at one Realm path, and the thread whose transaction may change them.
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

public class ImplicitTransaction {

    private final String path;
    private final Map<String, Table> tables = new HashMap<String, Table>();
    private Thread writer;

    public ImplicitTransaction(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public synchronized boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    public synchronized Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(this, name);
            tables.put(name, table);
        }
        return table;
    }

    /** The app writes from its main thread only, so a transaction already open is one never committed. */
    public synchronized void promoteToWrite() {
        if (writer != null) {
            throw new IllegalStateException("Nested transactions are not allowed. Use commitTransaction() after each beginTransaction().");
        }
        writer = Thread.currentThread();
    }

    public synchronized void commitAndContinueAsRead() {
        writer = null;
    }

    synchronized boolean isWritable() {
        return writer == Thread.currentThread();
    }
}
