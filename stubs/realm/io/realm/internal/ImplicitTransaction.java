// Stand-in for the Realm 0.8x engine (realm-android), which can't be had here: the tables stored
// at one Realm path, and the write lock a transaction holds on them (one writing thread at a time).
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

    public synchronized void promoteToWrite() {
        if (writer == Thread.currentThread()) {
            throw new IllegalStateException("Nested transactions are not allowed. Use commitTransaction() after each beginTransaction().");
        }
        while (writer != null) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Interrupted while waiting for the write lock of " + path, e);
            }
        }
        writer = Thread.currentThread();
    }

    public synchronized void commitAndContinueAsRead() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Not in a transaction: commitTransaction() without beginTransaction()");
        }
        writer = null;
        notifyAll();
    }

    synchronized boolean isWritable() {
        return writer == Thread.currentThread();
    }
}
