// Stand-in for the Realm 0.8x engine (realm-android), which can't be had here. The tables live in
// memory, one set per configuration path, for as long as the process runs. Like Realm, an instance
// belongs to the thread that got it, writes need a transaction, and the generated proxy of a model
// class (io.realm.<Model>RealmProxy) sets up and checks its table on first use.
package io.realm;

import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Realm {

    private static final Map<String, ImplicitTransaction> FILES = new HashMap<String, ImplicitTransaction>();
    private static final ThreadLocal<Map<String, Realm>> REALMS = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<String, Realm>();
        }
    };

    private final String path;
    private final ImplicitTransaction transaction;
    private final Thread thread = Thread.currentThread();
    private final Set<Class<? extends RealmObject>> validated = new HashSet<Class<? extends RealmObject>>();

    private Realm(String path, ImplicitTransaction transaction) {
        this.path = path;
        this.transaction = transaction;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        String path = configuration.getPath();
        Realm realm = REALMS.get().get(path);
        if (realm == null) {
            synchronized (FILES) {
                ImplicitTransaction file = FILES.get(path);
                if (file == null) {
                    file = new ImplicitTransaction(path);
                    FILES.put(path, file);
                }
                realm = new Realm(path, file);
            }
            REALMS.get().put(path, realm);
        }
        return realm;
    }

    public String getPath() {
        return path;
    }

    void checkIfValid() {
        if (thread != Thread.currentThread()) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    public void beginTransaction() {
        checkIfValid();
        transaction.promoteToWrite();
    }

    public void commitTransaction() {
        checkIfValid();
        transaction.commitAndContinueAsRead();
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkIfValid();
        Table table = getTable(clazz);
        return get(clazz, table.getRow(table.addEmptyRow()));
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(this, clazz, getTable(clazz));
    }

    /** The proxy bound to the row, as Realm hands out model objects. */
    <E extends RealmObject> E get(Class<E> clazz, Row row) {
        try {
            E object = clazz.cast(proxyClass(clazz).getDeclaredConstructor().newInstance());
            object.realm = this;
            object.row = row;
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create the proxy of " + clazz.getName(), e);
        }
    }

    private Table getTable(Class<? extends RealmObject> clazz) {
        if (!validated.contains(clazz)) {
            try {
                Class<?> proxy = proxyClass(clazz);
                proxy.getMethod("initTable", ImplicitTransaction.class).invoke(null, transaction);
                proxy.getMethod("validateTable", ImplicitTransaction.class).invoke(null, transaction);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not set up the table of " + clazz.getName(), e);
            }
            validated.add(clazz);
        }
        return transaction.getTable("class_" + clazz.getSimpleName());
    }

    private static Class<?> proxyClass(Class<? extends RealmObject> clazz) throws ClassNotFoundException {
        return Class.forName("io.realm." + clazz.getSimpleName() + "RealmProxy");
    }
}
