// Stands in for ObjectBox (io.objectbox): its native library is not served for Arm Linux.
package io.objectbox;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes the schema that MyObjectBox declares as model bytes (one statement a line), which
 * BoxStore reads back to check the registered entities and to learn which ids are assignable.
 */
public class ModelBuilder {
    /** Property flag: the id may be set by the app (@Id(assignable = true)). */
    static final int ID_SELF_ASSIGNABLE = 128;

    private final StringBuilder model = new StringBuilder();

    private ModelBuilder line(Object... parts) {
        for (Object part : parts) {
            model.append(part).append(' ');
        }
        model.append('\n');
        return this;
    }

    public ModelBuilder lastEntityId(int id, long uid) {
        return line("lastEntityId", id, uid);
    }

    public ModelBuilder lastIndexId(int id, long uid) {
        return line("lastIndexId", id, uid);
    }

    public ModelBuilder lastRelationId(int id, long uid) {
        return line("lastRelationId", id, uid);
    }

    public EntityBuilder entity(String name) {
        line("entity", name);
        return new EntityBuilder();
    }

    public byte[] build() {
        return model.toString().getBytes(StandardCharsets.UTF_8);
    }

    public class EntityBuilder {
        public EntityBuilder id(int id, long uid) {
            line("entityId", id, uid);
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            line("lastPropertyId", id, uid);
            return this;
        }

        public EntityBuilder flags(int flags) {
            line("entityFlags", flags);
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            line("property", name, type);
            return new PropertyBuilder();
        }

        public ModelBuilder entityDone() {
            return line("entityDone");
        }
    }

    public class PropertyBuilder {
        public PropertyBuilder id(int id, long uid) {
            line("propertyId", id, uid);
            return this;
        }

        public PropertyBuilder flags(int flags) {
            line("propertyFlags", flags);
            return this;
        }

        public PropertyBuilder indexId(int id, long uid) {
            line("indexId", id, uid);
            return this;
        }
    }

    /** One entity of the model: its id, and each property name with its id and flags. */
    static final class Entity {
        int id;
        final Map<String, int[]> properties = new HashMap<>();
    }

    /** Reads model bytes written by {@link #build()}, by entity name. */
    static Map<String, Entity> read(byte[] bytes) {
        Map<String, Entity> entities = new HashMap<>();
        Entity entity = null;
        int[] property = null;
        for (String statement : new String(bytes, StandardCharsets.UTF_8).split("\n")) {
            String[] word = statement.trim().split(" ");
            switch (word[0]) {
                case "entity":
                    entity = new Entity();
                    entities.put(word[1], entity);
                    break;
                case "entityId":
                    entity.id = Integer.parseInt(word[1]);
                    break;
                case "property":
                    property = new int[2];
                    entity.properties.put(word[1], property);
                    break;
                case "propertyId":
                    property[0] = Integer.parseInt(word[1]);
                    break;
                case "propertyFlags":
                    property[1] = Integer.parseInt(word[1]);
                    break;
                default:
                    break;
            }
        }
        return entities;
    }
}
