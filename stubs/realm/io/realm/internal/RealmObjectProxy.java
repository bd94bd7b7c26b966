// Stand-in for the Realm 0.8x engine (realm-android), which can't be had here: the marker of the
// generated proxy classes.
package io.realm.internal;

public interface RealmObjectProxy {
}
