/*
 * Sets up the greenDAO database that holds one entity table and hands out sessions over it.
 * openSession builds an upgrading open helper, opens the database writable, wraps it in a master
 * whose constructor registers the DAO class, and returns a session built from that registration.
 * On first open the helper creates the table. On a schema version change it drops and recreates
 * the table, discarding stored rows. The static create and drop helpers leave the table SQL to the
 * DAO.
 */
package com.jalvolor.taipulibrary.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class SearchDatabaseMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helpers; raising it triggers onUpgrade, which wipes
     * the table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        SearchRiCiEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        SearchRiCiEntityDao.dropTable(db, ifExists);
    }
    
    /**
     * Each call makes a new helper and master; the helper is not kept, so callers hold only the
     * session.
     */
    public static SearchSession openSession(Context context, String name) {
        DatabaseOpenHelper helper = new UpgradingOpenHelper(context, name);
        Database db = helper.getWritableDb();
        return new SearchDatabaseMaster(db).createSession();
    }

    public SearchDatabaseMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public SearchDatabaseMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which SearchSession reads; without it, the session's
        // config lookup returns null.
        registerDaoClass(SearchRiCiEntityDao.class);
    }

    @Override
    public AbstractDaoSession newSession() {
        return createSession();

    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType identityScopeType) {

        return createSession(identityScopeType);

    }

    public SearchSession createSession() {
        // The default scope is Session, so entities loaded by key within one session are cached
        // and reused.
        return new SearchSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public SearchSession createSession(IdentityScopeType identityScopeType) {
        return new SearchSession(db, identityScopeType, daoConfigMap);
    }

    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false drops the IF NOT EXISTS guard, since onCreate runs only for a newly created
            // database.
            createAllTables(db, false);
        }
    }
    
    public static class UpgradingOpenHelper extends SchemaOpenHelper {
        public UpgradingOpenHelper(Context context, String name) {
            super(context, name);
        }

        public UpgradingOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // An upgrade keeps no data: tables are dropped if present and then rebuilt by
            // onCreate.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
