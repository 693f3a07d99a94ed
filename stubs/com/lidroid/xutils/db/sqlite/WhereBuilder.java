// Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: written from the project's callers.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A WHERE clause built from (column, operator, value) conditions. Column names and operators are used as the
 * caller wrote them; each value becomes a bound argument of its own type (a String stays text, a number stays a
 * number, a Date becomes epoch milliseconds, a boolean 1 or 0), so a padded String such as " 0 " compares the way
 * the same quoted literal would.
 */
public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder result = new WhereBuilder();
        result.append(null, columnName, op, value);
        return result;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        append("AND", columnName, op, value);
        return this;
    }

    /** Appends the text as it is (the caller writes any leading AND/OR). */
    WhereBuilder expr(String expr) {
        sql.append(' ').append(expr);
        return this;
    }

    private void append(String conj, String columnName, String op, Object value) {
        if (conj != null && sql.length() > 0) {
            sql.append(' ').append(conj).append(' ');
        }
        sql.append(columnName).append(' ');
        String trimmed = op.trim();
        if (value == null) {
            if (trimmed.equals("=") || trimmed.equals("==") || trimmed.equalsIgnoreCase("IS")) {
                sql.append("IS NULL");
            } else if (trimmed.equals("<>") || trimmed.equals("!=") || trimmed.equalsIgnoreCase("IS NOT")) {
                sql.append("IS NOT NULL");
            } else {
                sql.append(trimmed).append(" NULL");
            }
        } else {
            // Values become bound ? arguments here, while xUtils 2 writes them into the SQL as
            // literals and expands IN lists.
            sql.append(trimmed).append(" ?");
            args.add(value);
        }
    }

    public boolean isEmpty() {
        return sql.length() == 0;
    }

    public String getSql() {
        return sql.toString();
    }

    public List<Object> getArgs() {
        return args;
    }

    /**
     * Gives the clause plus its argument list, while xUtils 2 gives the clause alone.
     */
    @Override
    public String toString() {
        return sql + " " + args;
    }
}
