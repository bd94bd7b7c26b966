// Stand-in for the Realm 0.8x engine (realm-android), which can't be had here: the configuration
// only names the Realm's path, which keys the in-memory store.
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {

    private final String path;

    private RealmConfiguration(Builder builder) {
        path = new File(builder.folder, builder.fileName).getAbsolutePath();
    }

    public String getPath() {
        return path;
    }

    public static class Builder {

        private final File folder;
        private String fileName = "default.realm";

        public Builder(Context context) {
            folder = context.getFilesDir();
        }

        public Builder name(String filename) {
            fileName = filename;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
