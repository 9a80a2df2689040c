// Stands in for ObjectBox (io.objectbox): its native library is not served for Arm Linux.
package io.objectbox;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the generated Cursors. Their put(entity) hands the values over in collect calls of a
 * fixed shape (property id, value pairs; id 0 = slot unused); the call flagged PUT_FLAG_FIRST
 * starts a row, the one flagged PUT_FLAG_COMPLETE stores it under its id and returns that id.
 */
public abstract class Cursor<T> {
    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 2;

    protected final Transaction tx;
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStoreForEntities;

    private Map<Integer, Object> row;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStoreForEntities = boxStore;
    }

    public abstract long getId(T entity);

    public abstract long put(T entity);

    /**
     * The cursor handle argument of the collect methods is ignored: ObjectBox hands the values to
     * its native cursor, while this stub gathers them in a Java map until the completing call
     * passes the row to BoxStore.putRow.
     */
    private long collect(long keyOrId, int flags, Object... idsAndValues) {
        if ((flags & PUT_FLAG_FIRST) != 0 || row == null) {
            row = new HashMap<>();
        }
        for (int i = 0; i < idsAndValues.length; i += 2) {
            int propertyId = (Integer) idsAndValues[i];
            if (propertyId != 0) {
                row.put(propertyId, idsAndValues[i + 1]);
            }
        }
        if ((flags & PUT_FLAG_COMPLETE) == 0) {
            return 0;
        }
        Map<Integer, Object> complete = row;
        row = null;
        return boxStoreForEntities.putRow(entityInfo.getEntityClass(), keyOrId, complete);
    }

    protected long collect400000(long cursor, long keyOrId, int flags,
                                 int idStr1, String valueStr1, int idStr2, String valueStr2,
                                 int idStr3, String valueStr3, int idStr4, String valueStr4) {
        return collect(keyOrId, flags, idStr1, valueStr1, idStr2, valueStr2,
                idStr3, valueStr3, idStr4, valueStr4);
    }

    protected long collect313311(long cursor, long keyOrId, int flags,
                                 int idStr1, String valueStr1, int idStr2, String valueStr2,
                                 int idStr3, String valueStr3, int idBytes1, byte[] valueBytes1,
                                 int idLong1, long valueLong1, int idLong2, long valueLong2,
                                 int idLong3, long valueLong3,
                                 int idInt1, int valueInt1, int idInt2, int valueInt2,
                                 int idInt3, int valueInt3,
                                 int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        return collect(keyOrId, flags, idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3,
                idBytes1, valueBytes1, idLong1, valueLong1, idLong2, valueLong2, idLong3, valueLong3,
                idInt1, valueInt1, idInt2, valueInt2, idInt3, valueInt3,
                idFloat1, valueFloat1, idDouble1, valueDouble1);
    }

    protected long collect004000(long cursor, long keyOrId, int flags,
                                 int idLong1, long valueLong1, int idLong2, long valueLong2,
                                 int idLong3, long valueLong3, int idLong4, long valueLong4) {
        return collect(keyOrId, flags, idLong1, valueLong1, idLong2, valueLong2,
                idLong3, valueLong3, idLong4, valueLong4);
    }
}
