// Stands in for ObjectBox (io.objectbox): its native library is not served for Arm Linux.
package io.objectbox.query;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import io.objectbox.Box;
import io.objectbox.Property;

/** Conditions on stored property values, all of which must hold, and an optional order. */
public class QueryBuilder<T> {
    private final Box<T> box;
    private final List<Predicate<Map<Integer, Object>>> conditions = new ArrayList<>();
    private Comparator<Map<Integer, Object>> order;

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    /** For integer, long and boolean properties (a boolean is stored as 1 or 0). */
    public QueryBuilder<T> equal(Property<T> property, long value) {
        conditions.add(row -> row.get(property.id) instanceof Number
                && ((Number) row.get(property.id)).longValue() == value);
        return this;
    }

    public QueryBuilder<T> equal(Property<T> property, String value) {
        conditions.add(row -> Objects.equals(row.get(property.id), value));
        return this;
    }

    public QueryBuilder<T> order(Property<T> property) {
        return orderBy(property, false);
    }

    public QueryBuilder<T> orderDesc(Property<T> property) {
        return orderBy(property, true);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private QueryBuilder<T> orderBy(Property<T> property, boolean descending) {
        Comparator<Map<Integer, Object>> next = Comparator.comparing(
                row -> (Comparable) row.get(property.id), Comparator.nullsFirst(Comparator.naturalOrder()));
        next = descending ? next.reversed() : next;
        order = order == null ? next : order.thenComparing(next);
        return this;
    }

    public Query<T> build() {
        // In this stub, build() copies the conditions and leaves the builder open, so more
        // conditions can be added and built again. ObjectBox instead closes its QueryBuilder on
        // build() and throws on any later use.
        List<Predicate<Map<Integer, Object>>> all = new ArrayList<>(conditions);
        return new Query<>(box, row -> {
            for (Predicate<Map<Integer, Object>> condition : all) {
                if (!condition.test(row)) {
                    return false;
                }
            }
            return true;
        }, order);
    }
}
