// Stands in for ObjectBox (io.objectbox): its native library is not served for Arm Linux.
package io.objectbox;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import io.objectbox.query.QueryBuilder;

/** The entities of one type: put (through the generated Cursor), get, query and remove. */
public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> entityInfo;

    Box(BoxStore store, EntityInfo<T> entityInfo) {
        this.store = store;
        this.entityInfo = entityInfo;
    }

    private Cursor<T> cursor() {
        return entityInfo.getCursorFactory().createCursor(new Transaction(), 0, store);
    }

    /** Stores the entity (a new one when its id is 0) and returns its id. */
    public long put(T entity) {
        return store.write(() -> cursor().put(entity));
    }

    public void put(Collection<T> entities) {
        store.write(() -> {
            Cursor<T> cursor = cursor();
            for (T entity : entities) {
                cursor.put(entity);
            }
            return null;
        });
    }

    public T get(long id) {
        synchronized (store) {
            BoxStore.Table<T> table = store.table(entityInfo.getEntityClass());
            Map<Integer, Object> row = table.rows.get(id);
            return row == null ? null : table.read(row);
        }
    }

    public List<T> getAll() {
        return find(row -> true, null);
    }

    public boolean remove(long id) {
        return store.write(() -> {
            BoxStore.Table<T> table = store.table(entityInfo.getEntityClass());
            boolean removed = table.rows.remove(id) != null;
            if (removed) {
                store.changed(table);
            }
            return removed;
        });
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    /**
     * The stand-in's query hook: the entities whose stored row (property id to value) passes the
     * filter, in id order or sorted by rows when an order is given.
     */
    public List<T> find(Predicate<Map<Integer, Object>> filter, Comparator<Map<Integer, Object>> order) {
        synchronized (store) {
            BoxStore.Table<T> table = store.table(entityInfo.getEntityClass());
            List<Map<Integer, Object>> rows = new ArrayList<>();
            for (Map<Integer, Object> row : table.rows.values()) {
                if (filter.test(row)) {
                    rows.add(row);
                }
            }
            if (order != null) {
                rows.sort(order);
            }
            List<T> entities = new ArrayList<>(rows.size());
            for (Map<Integer, Object> row : rows) {
                entities.add(table.read(row));
            }
            return entities;
        }
    }
}
