// Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: written from the project's callers.
package com.lidroid.xutils.db.sqlite;

import android.database.Cursor;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.annotation.Unique;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How an entity class maps to a table. Table name: @Table(name), else the simple class name. Columns: the
 * fields of the class and its superclasses, named by @Column(column) or else the field name; static, transient,
 * @Transient fields and fields of other types than String, numbers, booleans, Date and byte[] are left out. The
 * key is the @Id field (its column, else its field name), else a field named "id"; an integer key without
 * @NoAutoIncrement is AUTOINCREMENT. Values go through getX()/isX() and setX(..) when the class has them with
 * the field's type, else straight to the field. A Date is stored as epoch milliseconds, a boolean as 1 or 0.
 */
public final class EntityTable {

    private static final Map<Class<?>, EntityTable> TABLES = new ConcurrentHashMap<Class<?>, EntityTable>();

    private final Class<?> type;
    private final String name;
    private final Property id;
    private final boolean autoIncrement;
    private final List<Property> columns = new ArrayList<Property>();
    private final Map<String, Property> byColumn = new HashMap<String, Property>();

    public static EntityTable get(Class<?> type) {
        EntityTable table = TABLES.get(type);
        if (table == null) {
            table = new EntityTable(type);
            TABLES.put(type, table);
        }
        return table;
    }

    private EntityTable(Class<?> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        // Without @Table the name here is the simple class name, while xUtils 2 uses the full
        // class name with each '.' replaced by '_', so the two name the same class's table
        // differently.
        name = table != null && table.name().length() > 0 ? table.name() : type.getSimpleName();

        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            chain.add(c);
        }
        // The key: the nearest @Id field, else the nearest field named "id".
        Field idField = null;
        Field namedId = null;
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                if (!isMapped(field)) {
                    continue;
                }
                if (idField == null && field.isAnnotationPresent(Id.class)) {
                    idField = field;
                }
                // Only a field named exactly "id" is the fallback key here, while xUtils 2 also
                // takes a field named "_id".
                if (namedId == null && field.getName().equals("id")) {
                    namedId = field;
                }
            }
        }
        if (idField == null) {
            idField = namedId;
        }
        // Superclass fields come first.
        Collections.reverse(chain);
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                if (field != idField && isMapped(field)) {
                    fields.add(field);
                }
            }
        }

        if (idField != null) {
            Id idAnnotation = idField.getAnnotation(Id.class);
            String column = idAnnotation != null && idAnnotation.column().length() > 0
                    ? idAnnotation.column() : idField.getName();
            id = new Property(type, idField, column);
            Class<?> t = idField.getType();
            autoIncrement = !idField.isAnnotationPresent(NoAutoIncrement.class)
                    && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
            byColumn.put(column.toLowerCase(Locale.US), id);
        } else {
            id = null;
            autoIncrement = false;
        }

        // A subclass field wins over an inherited one of the same column name.
        Map<String, Property> seen = new HashMap<String, Property>();
        List<Property> ordered = new ArrayList<Property>();
        for (Field field : fields) {
            Column column = field.getAnnotation(Column.class);
            String columnName = column != null && column.column().length() > 0 ? column.column() : field.getName();
            String key = columnName.toLowerCase(Locale.US);
            if (id != null && key.equals(id.column.toLowerCase(Locale.US))) {
                continue;
            }
            Property property = new Property(type, field, columnName);
            Property old = seen.put(key, property);
            if (old != null) {
                ordered.set(ordered.indexOf(old), property);
            } else {
                ordered.add(property);
            }
        }
        columns.addAll(ordered);
        for (Property p : columns) {
            byColumn.put(p.column.toLowerCase(Locale.US), p);
        }
    }

    private static boolean isMapped(Field field) {
        int mod = field.getModifiers();
        return !Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()
                && !field.isAnnotationPresent(Transient.class) && isSupported(field.getType());
    }

    private static boolean isSupported(Class<?> t) {
        return t == String.class || t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == float.class || t == Float.class
                || t == double.class || t == Double.class || t == Date.class || t == byte[].class;
    }

    public String getName() {
        return name;
    }

    /** Wraps a table or column name in double quotes (callers use names such as "key"). */
    static String quote(String name) {
        return "\"" + name.trim().replace("\"", "\"\"") + "\"";
    }

    /** Converts a Java value to what SQLite stores: Date to epoch ms, Boolean to 1/0, char to text. */
    public static Object toDbValue(Object value) {
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Character) {
            return value.toString();
        }
        return value;
    }

    public String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
        boolean first = true;
        if (id != null) {
            sql.append(quote(id.column)).append(' ').append(id.sqlType()).append(" PRIMARY KEY");
            if (autoIncrement) {
                sql.append(" AUTOINCREMENT");
            }
            first = false;
        }
        for (Property p : columns) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(quote(p.column)).append(' ').append(p.sqlType());
            if (p.unique) {
                sql.append(" UNIQUE");
            }
        }
        return sql.append(')').toString();
    }

    private Property requireId() throws DbException {
        if (id == null) {
            throw new DbException(type.getName() + " has no id field");
        }
        return id;
    }

    /** The entity's key as stored, or null when it has none yet (null, or 0 for an AUTOINCREMENT key). */
    public Object getIdValue(Object entity) throws DbException {
        Object value = requireId().get(entity);
        if (autoIncrement && value instanceof Number && ((Number) value).longValue() == 0) {
            return null;
        }
        return value;
    }

    /**
     * INSERT of every column. The key is written when it is not AUTOINCREMENT; with replace (INSERT OR REPLACE)
     * it is written whenever it is set.
     */
    public SqlInfo insertSqlInfo(Object entity, boolean replace) throws DbException {
        List<String> names = new ArrayList<String>();
        List<Object> values = new ArrayList<Object>();
        if (id != null) {
            Object idValue = getIdValue(entity);
            if (!autoIncrement || (replace && idValue != null)) {
                names.add(id.column);
                values.add(idValue);
            }
        }
        for (Property p : columns) {
            names.add(p.column);
            values.add(p.get(entity));
        }
        StringBuilder sql = new StringBuilder(replace ? "INSERT OR REPLACE INTO " : "INSERT INTO ")
                .append(quote(name)).append(" (");
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                sql.append(", ");
                marks.append(", ");
            }
            sql.append(quote(names.get(i)));
            marks.append('?');
        }
        sql.append(") VALUES (").append(marks).append(')');
        return new SqlInfo(sql.toString(), values.toArray());
    }

    /** UPDATE of every column but the key, WHERE key = the entity's key (which must be set). */
    public SqlInfo updateSqlInfo(Object entity) throws DbException {
        Object idValue = getIdValue(entity);
        if (idValue == null) {
            throw new DbException("update: " + type.getName() + " has no id value");
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(name)).append(" SET ");
        List<Object> values = new ArrayList<Object>();
        for (int i = 0; i < columns.size(); i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(quote(columns.get(i).column)).append(" = ?");
            values.add(columns.get(i).get(entity));
        }
        sql.append(" WHERE ").append(quote(id.column)).append(" = ?");
        values.add(idValue);
        return new SqlInfo(sql.toString(), values.toArray());
    }

    /** "DELETE FROM table WHERE key = ?" for the given key value. */
    public SqlInfo deleteByIdSqlInfo(Object idValue) throws DbException {
        return new SqlInfo("DELETE FROM " + quote(name) + " WHERE " + quote(requireId().column) + " = ?",
                idValue);
    }

    /** "DELETE FROM table [WHERE ..]"; no condition deletes every row. */
    public SqlInfo deleteSqlInfo(WhereBuilder whereBuilder) {
        String sql = "DELETE FROM " + quote(name);
        if (whereBuilder == null || whereBuilder.isEmpty()) {
            return new SqlInfo(sql);
        }
        return new SqlInfo(sql + " WHERE " + whereBuilder.getSql(), whereBuilder.getArgs().toArray());
    }

    /** "SELECT * FROM table WHERE key = ? LIMIT 1". */
    public SqlInfo findByIdSqlInfo(Object idValue) throws DbException {
        return new SqlInfo("SELECT * FROM " + quote(name) + " WHERE " + quote(requireId().column)
                + " = ? LIMIT 1", idValue);
    }

    /** A new entity filled from the cursor's current row; cursor columns without a field are ignored. */
    public Object read(Cursor cursor) throws DbException {
        Object entity;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            entity = constructor.newInstance();
        } catch (Exception e) {
            throw new DbException(e);
        }
        int count = cursor.getColumnCount();
        for (int i = 0; i < count; i++) {
            Property p = byColumn.get(cursor.getColumnName(i).toLowerCase(Locale.US));
            if (p != null) {
                p.set(entity, cursor, i);
            }
        }
        return entity;
    }

    private static final class Property {
        final String column;
        final Field field;
        final Class<?> fieldType;
        final Method getter;
        final Method setter;
        final boolean unique;

        Property(Class<?> entityType, Field field, String column) {
            this.column = column;
            this.field = field;
            this.fieldType = field.getType();
            this.unique = field.isAnnotationPresent(Unique.class);
            field.setAccessible(true);
            String cap = Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1);
            Method g = findMethod(entityType, "get" + cap);
            if (g == null && (fieldType == boolean.class || fieldType == Boolean.class)) {
                g = findMethod(entityType, "is" + cap);
            }
            getter = g != null && g.getReturnType() == fieldType ? g : null;
            setter = findMethod(entityType, "set" + cap, fieldType);
        }

        private static Method findMethod(Class<?> c, String name, Class<?>... params) {
            try {
                return c.getMethod(name, params);
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        String sqlType() {
            Class<?> t = fieldType;
            if (t == String.class) {
                return "TEXT";
            }
            if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                return "REAL";
            }
            if (t == byte[].class) {
                return "BLOB";
            }
            return "INTEGER";
        }

        /** The field's value (DbUtils converts it with toDbValue when it binds it). */
        Object get(Object entity) throws DbException {
            try {
                return getter != null ? getter.invoke(entity) : field.get(entity);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            } catch (InvocationTargetException e) {
                throw new DbException(e.getCause());
            }
        }

        void set(Object entity, Cursor cursor, int index) throws DbException {
            Object value = cursor.isNull(index) ? null : read(cursor, index);
            if (value == null && fieldType.isPrimitive()) {
                return;
            }
            try {
                if (setter != null) {
                    setter.invoke(entity, value);
                } else {
                    field.set(entity, value);
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            } catch (InvocationTargetException e) {
                throw new DbException(e.getCause());
            }
        }

        private Object read(Cursor cursor, int i) {
            Class<?> t = fieldType;
            if (t == String.class) {
                return cursor.getString(i);
            }
            if (t == int.class || t == Integer.class) {
                return cursor.getInt(i);
            }
            if (t == long.class || t == Long.class) {
                return cursor.getLong(i);
            }
            if (t == short.class || t == Short.class) {
                return cursor.getShort(i);
            }
            if (t == byte.class || t == Byte.class) {
                return (byte) cursor.getInt(i);
            }
            if (t == boolean.class || t == Boolean.class) {
                return cursor.getLong(i) != 0;
            }
            if (t == float.class || t == Float.class) {
                return cursor.getFloat(i);
            }
            if (t == double.class || t == Double.class) {
                return cursor.getDouble(i);
            }
            if (t == Date.class) {
                return new Date(cursor.getLong(i));
            }
            return cursor.getBlob(i);
        }
    }
}
