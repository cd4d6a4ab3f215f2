/*
 * Maps SearchRiCiEntity to the SQLite table SEARCH_RI_CI_ENTITY for greenDAO, with column 0 as the
 * autoincrement _id key and column 1 as the KEYWORD text. The AbstractDao base class calls
 * bindValues to fill insert and update statements. It calls readEntity and readKey to build
 * objects from cursor rows starting at a given offset. After an insert, it calls
 * updateKeyAfterInsert to copy the new row id back into the entity.
 */
package com.jalvolor.taipulibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalvolor.taipulibrary.dao.entity.SearchRiCiEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 搜索历史表 SEARCH_RI_CI_ENTITY 的 DAO
 */
public class SearchRiCiEntityDao extends AbstractDao<SearchRiCiEntity, Long> {

    public static final String TABLENAME = "SEARCH_RI_CI_ENTITY";

    public static class Properties {
        /**
         * Ordinals must match the column order in createTable and equal the bind index minus one:
         * Id is ordinal 0 and bound at 1, Keyword is ordinal 1 and bound at 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Keyword = new Property(1, String.class, "keyword", false, "KEYWORD");
    }

    public SearchRiCiEntityDao(DaoConfig config, SearchSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_RI_CI_ENTITY\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"KEYWORD\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_RI_CI_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchRiCiEntity entity) {
        // Clearing first matters because statements are reused: a null id or keyword is simply not
        // bound, and clearBindings makes it NULL instead of leaving the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchRiCiEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public SearchRiCiEntity readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so a query that places this entity at offset 3
        // reads the id from column 3 and the keyword from column 4.
        return new SearchRiCiEntity(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, SearchRiCiEntity entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setKeyword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchRiCiEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchRiCiEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SearchRiCiEntity entity) {
        // Unlike getKey, this dereferences entity directly, so it must not be passed null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
