// Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: written from the project's callers.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A SELECT on the table of one entity class: conditions (see WhereBuilder), raw expression text, ordering and a
 * limit.
 */
public class Selector<T> {

    private final Class<T> entityType;
    private WhereBuilder whereBuilder;
    private final StringBuilder orderBy = new StringBuilder();
    private int limit = 0;

    private Selector(Class<T> entityType) {
        this.entityType = entityType;
    }

    public static <T> Selector<T> from(Class<T> entityType) {
        return new Selector<T>(entityType);
    }

    public Selector<T> where(String columnName, String op, Object value) {
        whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector<T> and(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            whereBuilder = WhereBuilder.b(columnName, op, value);
        } else {
            whereBuilder.and(columnName, op, value);
        }
        return this;
    }

    /** Appends the text to the WHERE clause as it is; the caller supplies any leading "and". */
    public Selector<T> expr(String expr) {
        if (whereBuilder == null) {
            whereBuilder = new WhereBuilder();
        }
        whereBuilder.expr(expr);
        return this;
    }

    public Selector<T> orderBy(String columnName, boolean desc) {
        if (orderBy.length() > 0) {
            orderBy.append(", ");
        }
        orderBy.append(columnName).append(desc ? " DESC" : " ASC");
        return this;
    }

    public Selector<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<T> getEntityType() {
        return entityType;
    }

    /**
     * Builds "SELECT select FROM table [WHERE ..] [ORDER BY ..] [LIMIT n]". With first set the limit is a single
     * LIMIT 1 whatever limit() was given.
     */
    public SqlInfo toSqlInfo(String tableName, String select, boolean first) {
        StringBuilder sql = new StringBuilder("SELECT ").append(select).append(" FROM ")
                .append(EntityTable.quote(tableName));
        List<Object> args = new ArrayList<Object>();
        if (whereBuilder != null && !whereBuilder.isEmpty()) {
            sql.append(" WHERE ").append(whereBuilder.getSql());
            args.addAll(whereBuilder.getArgs());
        }
        if (orderBy.length() > 0) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (first) {
            sql.append(" LIMIT 1");
        } else if (limit > 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return new SqlInfo(sql.toString(), args.toArray());
    }

    /**
     * Returns the SQL with ? marks followed by the bound values in brackets, so the text does not
     * run as it is, while xUtils 2 returns the statement with its values written in.
     */
    @Override
    public String toString() {
        return toSqlInfo(EntityTable.get(entityType).getName(), "*", false).toString();
    }
}
