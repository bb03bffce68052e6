/*
 * Maps User objects to rows of the USER table and back for greenDAO. createTable and dropTable
 * manage the table. bindValues writes an entity into an insert or update statement, and readEntity
 * builds or refills an entity from a cursor; both pass the two list fields through User's
 * converters, which hold them as text. After an insert, updateKeyAfterInsert gives the entity its
 * row id. Column order must match across Properties, the CREATE statement, bindValues and
 * readEntity.
 */
package com.zaltavia.module_db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zaltavia.module_db.entity.Collection;
import com.zaltavia.module_db.entity.Search;
import com.zaltavia.module_db.entity.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/**
 * DAO of table "USER" (entity {@link User}), written the way greenDAO's generator writes it.
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /** Columns of the table; names as greenDAO derives them from the entity fields. */
    public static class Properties {
        /**
         * Ordinal 0 is the key column, and the true flag marks it as the primary key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property SearchList = new Property(2, String.class, "searchList", false, "SEARCH_LIST");
        public final static Property CollectionList = new Property(3, String.class, "collectionList", false, "COLLECTION_LIST");
    }

    /**
     * Each DAO has one instance of each converter, shared by every bind and read.
     */
    private final User.SearchListConverter searchListConverter = new User.SearchListConverter();
    private final User.CollectionListConverter collectionListConverter = new User.CollectionListConverter();

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists the statement reads CREATE TABLE IF NOT EXISTS, so running it on a database
     * that has the table does nothing instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"USER_ID\" TEXT," +
                "\"SEARCH_LIST\" TEXT," +
                "\"COLLECTION_LIST\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clears what an earlier entity left on a reused statement, so a field skipped below
        // because it is null goes in as NULL.
        stmt.clearBindings();
        Long id = entity.get_id();
        if (id != null) {
            // Bind indices start at one, so index n is the column of Properties ordinal n-1; for
            // example, user_id has ordinal 1 and binds at 2.
            stmt.bindLong(1, id);
        }
        String userId = entity.getUser_id();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        List<Search> searchList = entity.getSearchList();
        if (searchList != null) {
            // The whole list goes in as one text value. An empty list still passes through the
            // converter; only a null list leaves the column NULL.
            stmt.bindString(3, searchListConverter.convertToDatabaseValue(searchList));
        }
        List<Collection> collectionList = entity.getCollectionList();
        if (collectionList != null) {
            stmt.bindString(4, collectionListConverter.convertToDatabaseValue(collectionList));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Reads the four columns from offset on, in Properties order; a NULL column gives null, so
        // the converters never receive NULL text.
        return new User(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : searchListConverter.convertToEntityProperty(cursor.getString(offset + 2)),
                cursor.isNull(offset + 3) ? null : collectionListConverter.convertToEntityProperty(cursor.getString(offset + 3)));
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.set_id(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearchList(cursor.isNull(offset + 2) ? null : searchListConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setCollectionList(cursor.isNull(offset + 3) ? null : collectionListConverter.convertToEntityProperty(cursor.getString(offset + 3)));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Hands the new SQLite row id back to the entity, so a later update finds its row; for
        // example, the first row of an empty table gets 1.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(User entity) {
        // A null _id marks an entity that has not been inserted yet, and the AUTOINCREMENT column
        // then picks its id.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
