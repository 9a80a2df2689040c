// Stands in for ObjectBox (io.objectbox): its native library is not served for Arm Linux.
package io.objectbox.query;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import io.objectbox.Box;

/** A built query; each call reads the box as it is at that moment. */
public class Query<T> {
    private final Box<T> box;
    private final Predicate<Map<Integer, Object>> filter;
    private final Comparator<Map<Integer, Object>> order;

    Query(Box<T> box, Predicate<Map<Integer, Object>> filter, Comparator<Map<Integer, Object>> order) {
        this.box = box;
        this.filter = filter;
        this.order = order;
    }

    public List<T> find() {
        return box.find(filter, order);
    }

    public T findFirst() {
        List<T> found = find();
        return found.isEmpty() ? null : found.get(0);
    }
}
