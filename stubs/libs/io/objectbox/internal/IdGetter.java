// Stands in for ObjectBox (io.objectbox): its native library is not served for Arm Linux.
package io.objectbox.internal;

/** Reads the id of an entity; each generated {@code X_} class holds one. */
public interface IdGetter<T> {
    long getId(T object);
}
