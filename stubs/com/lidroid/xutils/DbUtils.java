// Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: written from the project's callers.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;

import com.lidroid.xutils.db.sqlite.EntityTable;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Entity access to one SQLite database file of the app (Context.openOrCreateDatabase(dbName)). create() keeps
 * one instance per database name until close(); a handle whose SQLiteDatabase was closed behind its back is
 * reopened on next use. Entities map as described in EntityTable. Reads of a missing table give null (lists,
 * single rows) or 0 (counts); save/saveAll/saveOrUpdate create the table when it is missing; update and the
 * deletes do nothing on a missing table. Every SQL failure is thrown as DbException.
 */
public class DbUtils {

    private static final HashMap<String, DbUtils> daoMap = new HashMap<String, DbUtils>();

    private final DaoConfig daoConfig;
    private SQLiteDatabase database;
    private boolean debug = false;

    private DbUtils(DaoConfig config) {
        this.daoConfig = config;
        this.database = open();
    }

    public static DbUtils create(DaoConfig daoConfig) {
        synchronized (daoMap) {
            DbUtils dao = daoMap.get(daoConfig.getDbName());
            // A cached handle of another Application instance (a new test run in the same JVM) is not reused.
            if (dao == null || dao.daoConfig.getContext() != daoConfig.getContext()) {
                dao = new DbUtils(daoConfig);
                daoMap.put(daoConfig.getDbName(), dao);
            } else {
                dao.db();
            }
            return dao;
        }
    }

    public DaoConfig getDaoConfig() {
        return daoConfig;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** The open database (reopened if it was closed). */
    public SQLiteDatabase getDatabase() {
        return db();
    }

    /** Closes the database and drops this instance from create()'s cache. */
    public void close() {
        synchronized (daoMap) {
            if (daoMap.get(daoConfig.getDbName()) == this) {
                daoMap.remove(daoConfig.getDbName());
            }
        }
        synchronized (this) {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    private SQLiteDatabase open() {
        return daoConfig.getContext().openOrCreateDatabase(daoConfig.getDbName(), Context.MODE_PRIVATE, null);
    }

    private synchronized SQLiteDatabase db() {
        if (database == null || !database.isOpen()) {
            database = open();
        }
        return database;
    }

    // ---- raw SQL

    public Cursor execQuery(String sql) throws DbException {
        return query(new SqlInfo(sql));
    }

    public Cursor execQuery(SqlInfo sqlInfo) throws DbException {
        return query(sqlInfo);
    }

    public void execNonQuery(String sql) throws DbException {
        exec(new SqlInfo(sql));
    }

    public void execNonQuery(SqlInfo sqlInfo) throws DbException {
        exec(sqlInfo);
    }

    /** Runs a query with its arguments bound by type (numbers as numbers, Strings as text). */
    private Cursor query(SqlInfo sqlInfo) throws DbException {
        debugSql(sqlInfo);
        final Object[] args = sqlInfo.getBindArgs();
        try {
            return db().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
                @Override
                public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
                                        SQLiteQuery query) {
                    // xUtils passes query arguments to rawQuery as strings, while here numbers,
                    // blobs and nulls are bound with their own SQLite types.
                    for (int i = 0; i < args.length; i++) {
                        bind(query, i + 1, args[i]);
                    }
                    return new SQLiteCursor(driver, editTable, query);
                }
            }, sqlInfo.getSql(), null, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private static void bind(SQLiteProgram program, int index, Object value) {
        value = EntityTable.toDbValue(value);
        if (value == null) {
            program.bindNull(index);
        } else if (value instanceof byte[]) {
            program.bindBlob(index, (byte[]) value);
        } else if (value instanceof Double || value instanceof Float) {
            program.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            program.bindLong(index, ((Number) value).longValue());
        } else {
            program.bindString(index, value.toString());
        }
    }

    private void exec(SqlInfo sqlInfo) throws DbException {
        debugSql(sqlInfo);
        try {
            Object[] args = sqlInfo.getBindArgs();
            if (args.length == 0) {
                db().execSQL(sqlInfo.getSql());
            } else {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    values[i] = EntityTable.toDbValue(args[i]);
                }
                db().execSQL(sqlInfo.getSql(), values);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void debugSql(SqlInfo sqlInfo) {
        if (debug) {
            LogUtils.d(sqlInfo.toString());
        }
    }

    // ---- reads

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        return tableExists(EntityTable.get(entityType));
    }

    private boolean tableExists(EntityTable table) throws DbException {
        return queryLong(new SqlInfo(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ? COLLATE NOCASE",
                table.getName())) > 0;
    }

    /** The first column of the first row as a number; 0 when there is no row. */
    private long queryLong(SqlInfo sqlInfo) throws DbException {
        Cursor cursor = query(sqlInfo);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
    }

    /** All matching rows (an empty list when none), or null when the table does not exist. */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector<T> selector) throws DbException {
        EntityTable table = EntityTable.get(selector.getEntityType());
        if (!tableExists(table)) {
            return null;
        }
        List<T> result = new ArrayList<T>();
        Cursor cursor = query(selector.toSqlInfo(table.getName(), "*", false));
        try {
            while (cursor.moveToNext()) {
                result.add((T) table.read(cursor));
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /** The first matching row (the query gets LIMIT 1), or null when none or the table does not exist. */
    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector<T> selector) throws DbException {
        EntityTable table = EntityTable.get(selector.getEntityType());
        if (!tableExists(table)) {
            return null;
        }
        return (T) readFirst(table, selector.toSqlInfo(table.getName(), "*", true));
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        EntityTable table = EntityTable.get(entityType);
        if (!tableExists(table)) {
            return null;
        }
        return (T) readFirst(table, table.findByIdSqlInfo(idValue));
    }

    private Object readFirst(EntityTable table, SqlInfo sqlInfo) throws DbException {
        Cursor cursor = query(sqlInfo);
        try {
            return cursor.moveToFirst() ? table.read(cursor) : null;
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
    }

    /** Number of matching rows; 0 when the table does not exist. */
    public long count(Selector<?> selector) throws DbException {
        EntityTable table = EntityTable.get(selector.getEntityType());
        if (!tableExists(table)) {
            return 0;
        }
        return queryLong(selector.toSqlInfo(table.getName(), "COUNT(*)", false));
    }

    public long count(Class<?> entityType) throws DbException {
        return count(Selector.from(entityType));
    }

    // ---- writes

    private static EntityTable tableOf(Object entity) throws DbException {
        if (entity == null) {
            throw new DbException("entity is null");
        }
        return EntityTable.get(entity.getClass());
    }

    /** INSERT; an AUTOINCREMENT key is left to the database and not written back. */
    public void save(Object entity) throws DbException {
        EntityTable table = tableOf(entity);
        exec(new SqlInfo(table.createTableSql()));
        exec(table.insertSqlInfo(entity, false));
    }

    public void saveAll(List<?> entities) throws DbException {
        for (Object entity : entities) {
            save(entity);
        }
    }

    /** INSERT OR REPLACE (with the key) when the entity's key is set, else INSERT. */
    public void saveOrUpdate(Object entity) throws DbException {
        EntityTable table = tableOf(entity);
        exec(new SqlInfo(table.createTableSql()));
        exec(table.insertSqlInfo(entity, table.getIdValue(entity) != null));
    }

    /** UPDATE of every column of the row with the entity's key. */
    public void update(Object entity) throws DbException {
        EntityTable table = tableOf(entity);
        if (tableExists(table)) {
            exec(table.updateSqlInfo(entity));
        }
    }

    public void delete(Object entity) throws DbException {
        EntityTable table = tableOf(entity);
        if (tableExists(table)) {
            exec(table.deleteByIdSqlInfo(table.getIdValue(entity)));
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        EntityTable table = EntityTable.get(entityType);
        if (!tableExists(table)) {
            return;
        }
        exec(table.deleteSqlInfo(whereBuilder));
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    public void deleteAll(List<?> entities) throws DbException {
        for (Object entity : entities) {
            delete(entity);
        }
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        EntityTable table = EntityTable.get(entityType);
        if (tableExists(table)) {
            exec(table.deleteByIdSqlInfo(idValue));
        }
    }

    /**
     * Which database file to open: dbName (default "default.db") under the app's database directory. The
     * version is only kept: callers pass the version the file already has.
     */
    public static class DaoConfig {
        private final Context context;
        private String dbName = "default.db";
        private int dbVersion = 1;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext();
        }

        public Context getContext() {
            return context;
        }

        public String getDbName() {
            return dbName;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            // xUtils compares this with the version stored in the file and, with no upgrade
            // listener, drops all tables when they differ; this stub never reads it.
            this.dbVersion = dbVersion;
        }
    }
}
