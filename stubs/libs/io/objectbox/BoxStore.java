// Stands in for ObjectBox (io.objectbox): its native library is not served for Arm Linux.
package io.objectbox;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Supplier;

/**
 * Keeps the entities of the registered types in memory, one table of rows (property id to value)
 * per entity, and writes each changed table to its own file in the store's directory after every
 * write, so that a store built anew on the same directory finds them again.
 */
public class BoxStore implements Closeable {
    private final File directory;
    private final Map<Class<?>, Table<?>> tables = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private final Set<Table<?>> changed = new LinkedHashSet<>();
    private int writeDepth;
    private boolean closed;

    BoxStore(BoxStoreBuilder builder) {
        directory = builder.directory;
        if (directory == null) {
            throw new IllegalStateException("No directory: call androidContext(..) or directory(..)");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IllegalStateException("Cannot create the store directory " + directory);
        }
        Map<String, ModelBuilder.Entity> model = ModelBuilder.read(builder.model);
        for (EntityInfo<?> info : builder.entityInfoList) {
            tables.put(info.getEntityClass(), new Table<>(info, model.get(info.getDbName())));
        }
    }

    /**
     * Unlike ObjectBox, which throws IllegalStateException when the directory still belongs to an
     * open store, this stub deletes every file and subfolder without that check.
     */
    public static boolean deleteAllFiles(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteAllFiles(file);
                }
                file.delete();
            }
        }
        return !directory.exists() || directory.delete();
    }

    /** Deletes the store that a builder given this context and name (null: the default) opens. */
    public static boolean deleteAllFiles(Object androidContext, String customDbNameOrNull) {
        File base = new File(((android.content.Context) androidContext).getFilesDir(), BoxStoreBuilder.DEFAULT_NAME);
        return deleteAllFiles(new File(base, customDbNameOrNull == null ? BoxStoreBuilder.DEFAULT_NAME : customDbNameOrNull));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            box = new Box<>(this, table(entityClass).info);
            boxes.put(entityClass, box);
        }
        return box;
    }

    /**
     * Unlike ObjectBox, whose close releases the store's native resources, this stub only sets a
     * flag, so later calls of table() throw; each table's file was already written at the end of
     * its write.
     */
    public synchronized void close() {
        closed = true;
    }

    @SuppressWarnings("unchecked")
    synchronized <T> Table<T> table(Class<T> entityClass) {
        if (closed) {
            throw new IllegalStateException("Store is closed");
        }
        Table<T> table = (Table<T>) tables.get(entityClass);
        if (table == null) {
            throw new IllegalArgumentException(entityClass + " is not a registered entity");
        }
        return table;
    }

    /** Runs a write; the changed tables reach their files when the outermost write ends. */
    synchronized <R> R write(Supplier<R> work) {
        writeDepth++;
        try {
            return work.get();
        } finally {
            // Unlike an ObjectBox transaction, which is rolled back when its work throws, rows
            // that were put before the exception stay in memory, and their tables are still
            // written here.
            if (--writeDepth == 0) {
                for (Table<?> table : changed) {
                    table.save();
                }
                changed.clear();
            }
        }
    }

    synchronized long putRow(Class<?> entityClass, long id, Map<Integer, Object> row) {
        Table<?> table = table(entityClass);
        if (id == 0) {
            id = Math.max(table.lastId, table.rows.isEmpty() ? 0 : table.rows.lastKey()) + 1;
        } else if (!table.idAssignable && id > table.lastId) {
            throw new IllegalArgumentException("ID " + id + " of " + entityClass.getSimpleName()
                    + " is not assignable: put new objects with ID 0");
        }
        table.lastId = Math.max(table.lastId, id);
        row.put(table.info.getIdProperty().id, id);
        table.rows.put(id, row);
        changed.add(table);
        return id;
    }

    synchronized void changed(Table<?> table) {
        changed.add(table);
    }

    /** The rows of one entity, by id, with the entity fields that read them back. */
    final class Table<T> {
        final EntityInfo<T> info;
        final boolean idAssignable;
        final Field[] fields;
        final File file;
        TreeMap<Long, Map<Integer, Object>> rows = new TreeMap<>();
        long lastId;

        @SuppressWarnings("unchecked")
        Table(EntityInfo<T> info, ModelBuilder.Entity model) {
            this.info = info;
            if (model == null || model.id != info.getEntityId()) {
                throw new IllegalStateException("Entity " + info.getDbName() + " with id "
                        + info.getEntityId() + " is not in the model");
            }
            Property<T>[] properties = info.getAllProperties();
            fields = new Field[properties.length];
            for (int i = 0; i < properties.length; i++) {
                int[] declared = model.properties.get(properties[i].dbName);
                if (declared == null || declared[0] != properties[i].id) {
                    throw new IllegalStateException(properties[i] + " of " + info.getDbName()
                            + " is not in the model");
                }
                fields[i] = field(info.getEntityClass(), properties[i].name);
            }
            idAssignable = (model.properties.get(info.getIdProperty().dbName)[1]
                    & ModelBuilder.ID_SELF_ASSIGNABLE) != 0;
            file = new File(directory, info.getDbName() + ".table");
            if (file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(
                        new BufferedInputStream(new FileInputStream(file)))) {
                    lastId = in.readLong();
                    rows = (TreeMap<Long, Map<Integer, Object>>) in.readObject();
                } catch (IOException | ClassNotFoundException e) {
                    throw new IllegalStateException("Cannot read " + file, e);
                }
            }
        }

        private Field field(Class<?> type, String name) {
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                try {
                    Field field = c.getDeclaredField(name);
                    field.setAccessible(true);
                    return field;
                } catch (NoSuchFieldException ignored) {
                    // look in the superclass
                }
            }
            throw new IllegalStateException(type.getName() + " has no field " + name);
        }

        void save() {
            File temporary = new File(directory, file.getName() + ".new");
            try (ObjectOutputStream out = new ObjectOutputStream(
                    new BufferedOutputStream(new FileOutputStream(temporary)))) {
                out.writeLong(lastId);
                out.writeObject(rows);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + file, e);
            }
            if (!temporary.renameTo(file)) {
                throw new IllegalStateException("Cannot write " + file);
            }
        }

        /** Makes a new entity holding the values of the row. */
        T read(Map<Integer, Object> row) {
            try {
                java.lang.reflect.Constructor<T> constructor =
                        info.getEntityClass().getDeclaredConstructor();
                constructor.setAccessible(true);
                T entity = constructor.newInstance();
                Property<T>[] properties = info.getAllProperties();
                for (int i = 0; i < properties.length; i++) {
                    set(entity, fields[i], row.get(properties[i].id));
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make a " + info.getEntityName(), e);
            }
        }

        private void set(T entity, Field field, Object value) throws IllegalAccessException {
            Class<?> type = field.getType();
            if (!type.isPrimitive()) {
                field.set(entity, value);
            } else if (value == null) {
                return;
            } else if (type == boolean.class) {
                field.setBoolean(entity, ((Number) value).longValue() != 0);
            } else if (type == int.class) {
                field.setInt(entity, ((Number) value).intValue());
            } else if (type == long.class) {
                field.setLong(entity, ((Number) value).longValue());
            } else if (type == float.class) {
                field.setFloat(entity, ((Number) value).floatValue());
            } else if (type == double.class) {
                field.setDouble(entity, ((Number) value).doubleValue());
            }
        }
    }
}
