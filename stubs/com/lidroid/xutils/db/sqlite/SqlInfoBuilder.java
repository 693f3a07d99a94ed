// Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: written from the project's callers.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

/**
 * Statements for one entity (mapping as in EntityTable), with every value as a bound argument. Run them with
 * DbUtils.execNonQuery(SqlInfo); the table must exist.
 */
public class SqlInfoBuilder {

    private SqlInfoBuilder() {
    }

    /** INSERT of all columns; an AUTOINCREMENT key is left to the database. */
    public static SqlInfo buildInsertSqlInfo(DbUtils db, Object entity) throws DbException {
        // The db argument is ignored here and the mapping is cached by class alone, while xUtils 2
        // keeps its table info per database name and class.
        return EntityTable.get(entity.getClass()).insertSqlInfo(entity, false);
    }

    /** INSERT OR REPLACE of all columns, with the key whenever it is set. */
    public static SqlInfo buildReplaceSqlInfo(DbUtils db, Object entity) throws DbException {
        return EntityTable.get(entity.getClass()).insertSqlInfo(entity, true);
    }

    /** UPDATE of all columns WHERE key = the entity's key. */
    public static SqlInfo buildUpdateSqlInfo(DbUtils db, Object entity) throws DbException {
        return EntityTable.get(entity.getClass()).updateSqlInfo(entity);
    }
}
