/*
 * Maps NaviPoiMDL objects to and from the NAVI_POI_MDL table for greenDAO. createTable defines the
 * columns. The two bindValues methods write an entity into an insert or update statement, and
 * readKey and readEntity pull values back out of a query cursor. All of them rely on the same
 * column order, which Properties records by ordinal. After an insert, the base class calls
 * updateKeyAfterInsert so the entity carries its new row id.
 */
package cn.sollevia.js.sulutong.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NAVI_POI_MDL", written as the greenDAO generator writes it.
 */
public class NaviPoiMDLDao extends AbstractDao<NaviPoiMDL, Long> {

    public static final String TABLENAME = "NAVI_POI_MDL";

    /**
     * Properties of entity NaviPoiMDL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 are the cursor positions used by readEntity. Shifted by one, they are
         * the 1-based statement indexes used by bindValues. Moving a column means changing the
         * table, both bindValues methods and readEntity together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Startname = new Property(1, String.class, "startname", false, "STARTNAME");
        public final static Property Startlat = new Property(2, double.class, "startlat", false, "STARTLAT");
        public final static Property Startlon = new Property(3, double.class, "startlon", false, "STARTLON");
        public final static Property Endname = new Property(4, String.class, "endname", false, "ENDNAME");
        public final static Property Endlat = new Property(5, double.class, "endlat", false, "ENDLAT");
        public final static Property Endlon = new Property(6, double.class, "endlon", false, "ENDLON");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
    }

    public NaviPoiMDLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS, so running it on a database
        // that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The coordinate columns are REAL NOT NULL to match the primitive double fields, which can
        // never be null. The name and type columns accept NULL to match the nullable String
        // fields.
        db.execSQL("CREATE TABLE " + constraint + "\"NAVI_POI_MDL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STARTNAME\" TEXT," + // 1: startname
                "\"STARTLAT\" REAL NOT NULL ," + // 2: startlat
                "\"STARTLON\" REAL NOT NULL ," + // 3: startlon
                "\"ENDNAME\" TEXT," + // 4: endname
                "\"ENDLAT\" REAL NOT NULL ," + // 5: endlat
                "\"ENDLON\" REAL NOT NULL ," + // 6: endlon
                "\"TYPE\" TEXT);"); // 7: type
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NaviPoiMDL entity) {
        // Bindings are cleared first because the statement is reused. Any index left unbound
        // below, such as a null name, is then sent as NULL rather than as a value from the
        // previous entity.
        stmt.clearBindings();
        Long id = entity.id;
        // A null id leaves index 1 unbound, so the key column gets NULL and SQLite assigns the
        // next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String startname = entity.startname;
        if (startname != null) {
            stmt.bindString(2, startname);
        }
        // The primitive coordinates are always bound, so a coordinate never set on the entity is
        // stored as 0.0.
        stmt.bindDouble(3, entity.startlat);
        stmt.bindDouble(4, entity.startlon);
        String endname = entity.endname;
        if (endname != null) {
            stmt.bindString(5, endname);
        }
        stmt.bindDouble(6, entity.endlat);
        stmt.bindDouble(7, entity.endlon);
        String type = entity.type;
        if (type != null) {
            stmt.bindString(8, type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NaviPoiMDL entity) {
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String startname = entity.startname;
        if (startname != null) {
            stmt.bindString(2, startname);
        }
        stmt.bindDouble(3, entity.startlat);
        stmt.bindDouble(4, entity.startlon);
        String endname = entity.endname;
        if (endname != null) {
            stmt.bindString(5, endname);
        }
        stmt.bindDouble(6, entity.endlat);
        stmt.bindDouble(7, entity.endlon);
        String type = entity.type;
        if (type != null) {
            stmt.bindString(8, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns. offset lets those columns start part way
        // into a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NaviPoiMDL readEntity(Cursor cursor, int offset) {
        NaviPoiMDL entity = new NaviPoiMDL();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NaviPoiMDL entity, int offset) {
        // Nullable text columns are checked with isNull so a NULL comes back as null. The
        // coordinate columns are read directly because the table declares them NOT NULL.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.startname = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.startlat = cursor.getDouble(offset + 2);
        entity.startlon = cursor.getDouble(offset + 3);
        entity.endname = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.endlat = cursor.getDouble(offset + 5);
        entity.endlon = cursor.getDouble(offset + 6);
        entity.type = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
    }

    @Override
    protected final Long updateKeyAfterInsert(NaviPoiMDL entity, long rowId) {
        // Writes the generated rowId back into the entity so that later updates and deletes
        // address the same row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(NaviPoiMDL entity) {
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NaviPoiMDL entity) {
        // Only id decides whether the entity counts as already stored. Unlike getKey, this
        // dereferences entity without a null check, so it must be non-null.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
