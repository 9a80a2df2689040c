// Stands in for ObjectBox (io.objectbox): its native library is not served for Arm Linux.
package io.objectbox;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Collects the model, the entities and the directory of a store, then builds it. */
public class BoxStoreBuilder {
    public static final String DEFAULT_NAME = "objectbox";

    final byte[] model;
    final List<EntityInfo<?>> entityInfoList = new ArrayList<>();
    File directory;

    public BoxStoreBuilder(byte[] model) {
        this.model = model;
    }

    public void entity(EntityInfo<?> entityInfo) {
        entityInfoList.add(entityInfo);
    }

    /** The store lives in {@code <files dir>/objectbox/objectbox} of the app. */
    public BoxStoreBuilder androidContext(Object context) {
        File base = new File(((Context) context).getFilesDir(), DEFAULT_NAME);
        directory = new File(base, DEFAULT_NAME);
        return this;
    }

    public BoxStoreBuilder directory(File directory) {
        this.directory = directory;
        return this;
    }

    public BoxStore build() {
        return new BoxStore(this);
    }
}
