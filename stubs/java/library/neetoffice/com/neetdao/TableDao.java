// Part of the stand-in for the outside local-database library: the Dao that DatabaseHelper hands
// out, mapping one annotated class to one table.
package library.neetoffice.com.neetdao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Table = the class's simple name. Columns = the @Id field and the @DatabaseField fields of the
 * class and its superclasses; other fields are not stored. Rows are built with the no-argument
 * constructor.
 */
final class TableDao<T> implements Dao<T> {

    private final SQLiteOpenHelper helper;
    private final Class<T> type;
    private final String table;
    private final List<Field> fields = new ArrayList<>();
    private final List<String> columns = new ArrayList<>();
    private Field idField;
    private String idColumn;
    private final String createSql;

    TableDao(SQLiteOpenHelper helper, Class<T> type) {
        this.helper = helper;
        this.type = type;
        this.table = type.getSimpleName();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Id id = field.getAnnotation(Id.class);
                DatabaseField databaseField = field.getAnnotation(DatabaseField.class);
                String column;
                String declaration;
                if (id != null) {
                    column = id.value();
                    idField = field;
                    idColumn = column;
                    if (field.getType() == Long.class) {
                        declaration = "INTEGER PRIMARY KEY AUTOINCREMENT";
                    } else {
                        declaration = columnType(field) + " PRIMARY KEY";
                    }
                } else if (databaseField != null) {
                    // Upper case, because the app looks the column up by that name in a cursor,
                    // where names match case-sensitively (DatabaseUpgradeHelper: "_ENCRYPTED").
                    column = databaseField.columnName().isEmpty()
                            ? "_" + field.getName().toUpperCase(Locale.ROOT) : databaseField.columnName();
                    declaration = columnType(field);
                } else {
                    continue;
                }
                field.setAccessible(true);
                if (!fields.isEmpty()) {
                    sql.append(", ");
                }
                sql.append(column).append(' ').append(declaration);
                fields.add(field);
                columns.add(column);
            }
        }
        createSql = sql.append(")").toString();
    }

    private static String columnType(Field field) {
        Class<?> t = field.getType();
        if (t == String.class) {
            return "TEXT";
        }
        if (t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        throw new IllegalArgumentException("Cannot store field " + field);
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    void createTable(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    @Override
    public void create() {
        createTable(db());
    }

    @Override
    public void drop() {
        db().execSQL("DROP TABLE IF EXISTS " + table);
    }

    @Override
    public long insert(T entity) {
        return db().insertOrThrow(table, null, toValues(entity));
    }

    @Override
    public long insertOrReplace(T entity) {
        return db().replaceOrThrow(table, null, toValues(entity));
    }

    @Override
    public int update(T entity) {
        Where key = keyOf(entity);
        return db().update(table, toValues(entity), key.getSelection(), key.getArgs());
    }

    @Override
    public int delete(T entity) {
        return delete(keyOf(entity));
    }

    /**
     * A null condition deletes every row.
     */
    int delete(Where where) {
        if (where == null) {
            return db().delete(table, null, null);
        }
        return db().delete(table, where.getSelection(), where.getArgs());
    }

    @Override
    public T one() {
        List<T> rows = query(null, null, 1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public List<T> list() {
        return query(null, null, -1);
    }

    @Override
    public int count() {
        return (int) DatabaseUtils.queryNumEntries(db(), table);
    }

    @Override
    public QueryBuilder<T> queryBuilder() {
        return new QueryBuilder<>(this);
    }

    /**
     * A null condition or order is left out; a negative limit means no limit.
     */
    List<T> query(Where where, String orderBy, int limit) {
        Cursor cursor = db().query(table, columns.toArray(new String[0]),
                where == null ? null : where.getSelection(),
                where == null ? null : where.getArgs(),
                null, null, orderBy, limit < 0 ? null : String.valueOf(limit));
        try {
            List<T> rows = new ArrayList<>();
            while (cursor.moveToNext()) {
                rows.add(read(cursor));
            }
            return rows;
        } finally {
            cursor.close();
        }
    }

    private Where keyOf(T entity) {
        return Where.eq(idColumn, get(idField, entity));
    }

    /**
     * A null key is left out, so SQLite assigns one.
     */
    private ContentValues toValues(T entity) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            String column = columns.get(i);
            Object value = get(field, entity);
            if (value == null) {
                if (field != idField) {
                    values.putNull(column);
                }
            } else if (value instanceof Boolean) {
                values.put(column, (Boolean) value ? 1 : 0);
            } else if (value instanceof Double) {
                values.put(column, (Double) value);
            } else if (value instanceof Number) {
                values.put(column, ((Number) value).longValue());
            } else {
                values.put(column, (String) value);
            }
        }
        return values;
    }

    private T read(Cursor cursor) {
        T entity;
        try {
            entity = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + type.getName(), e);
        }
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            Class<?> t = field.getType();
            Object value;
            if (cursor.isNull(i)) {
                if (t.isPrimitive()) {
                    continue;
                }
                value = null;
            } else if (t == String.class) {
                value = cursor.getString(i);
            } else if (t == int.class || t == Integer.class) {
                value = cursor.getInt(i);
            } else if (t == long.class || t == Long.class) {
                value = cursor.getLong(i);
            } else if (t == boolean.class || t == Boolean.class) {
                value = cursor.getInt(i) != 0;
            } else {
                value = cursor.getDouble(i);
            }
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return entity;
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
