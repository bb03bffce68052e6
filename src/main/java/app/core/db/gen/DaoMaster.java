/*
 * Opens the local greenDAO database at schema version 1 and hands out DaoSession objects over it.
 * The constructors register UserDao, so its config sits in daoConfigMap, and each newSession
 * passes that map to DaoSession. OpenHelper creates the tables when the database is first opened.
 * DevOpenHelper drops and recreates them on an upgrade, so every stored row is lost.
 */
package app.core.db.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaltavia.module_db.dao.UserDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the local greenDAO schema (the USER table), written the way greenDAO's generator
 * writes it: opens the database and hands out sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The same value goes to AbstractDaoMaster and to DatabaseOpenHelper. Raising it, for example
     * from 1 to 2, makes existing databases run onUpgrade, and with DevOpenHelper that wipes the
     * USER table.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * onCreate passes false here, because it runs only on a database that has no tables yet.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // This must run before any newSession call, because DaoSession reads UserDao's config from
        // daoConfigMap.
        registerDaoClass(UserDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With the default Session identity scope, one session returns the same entity object for
        // the same key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables on first open. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    /** Drops and recreates all tables on a schema upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Passing true keeps the upgrade from failing when a table is already missing.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
