// Stands in for ObjectBox (io.objectbox): its native library is not served for Arm Linux.
package io.objectbox;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** What the generated {@code X_} classes tell the store about one entity. */
public interface EntityInfo<T> {
    Class<T> getEntityClass();

    String getDbName();

    Property<T>[] getAllProperties();

    Property<T> getIdProperty();

    IdGetter<T> getIdGetter();

    CursorFactory<T> getCursorFactory();

    int getEntityId();

    String getEntityName();
}
