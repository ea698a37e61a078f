/*
 * Stand-in for LitePal 1.x (org.litepal.crud.DataSupport): a model class is a table named after
 * the class, with the auto-increment key "id" and one column per field of type String, int, long,
 * boolean, float or double (boxed or not), unless @Column(ignore = true); a field named id holds
 * the key. Runs on Android's own SQLite through org.litepal.LitePal. Own code.
 */
package org.litepal.crud;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.annotation.Column;

public abstract class DataSupport {

    /**
     * Inserts this object as a new row; false when it breaks a unique column.
     */
    public boolean save() {
        // In this stub every call inserts a new row, even for an object that was saved before or
        // read by findAll, so that object gets a second row and a new id. LitePal's own save
        // updates the row of an object it has already stored.
        List<Field> columns = columns(getClass());
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (Field field : columns) {
            names.append(names.length() > 0 ? "," : "").append('"').append(field.getName()).append('"');
            marks.append(marks.length() > 0 ? "," : "").append('?');
        }
        SQLiteStatement statement = database(getClass()).compileStatement("INSERT INTO " + table(getClass())
                + " (" + names + ") VALUES (" + marks + ")");
        try {
            for (int i = 0; i < columns.size(); i++) {
                Object value = columns.get(i).get(this);
                if (value == null) {
                    statement.bindNull(i + 1);
                } else if (value instanceof Boolean) {
                    statement.bindLong(i + 1, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    statement.bindDouble(i + 1, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    statement.bindLong(i + 1, ((Number) value).longValue());
                } else {
                    statement.bindString(i + 1, (String) value);
                }
            }
            long rowId = statement.executeInsert();
            Field idField = idField(getClass());
            if (rowId != -1 && idField != null) {
                setValue(idField, this, rowId);
            }
            return rowId != -1;
        } catch (SQLException e) {
            return false;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            statement.close();
        }
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = database(modelClass).rawQuery("SELECT * FROM " + table(modelClass) + " ORDER BY id", null);
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = columns(modelClass);
            Field idField = idField(modelClass);
            if (idField != null) {
                fields.add(idField);
            }
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field == idField ? "id" : field.getName());
                    if (cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(model, cursor.getString(index));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(model, cursor.getLong(index) != 0);
                    } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
                        setValue(field, model, cursor.getDouble(index));
                    } else {
                        setValue(field, model, cursor.getLong(index));
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public static int count(Class<?> modelClass) {
        return (int) DatabaseUtils.longForQuery(database(modelClass), "SELECT COUNT(*) FROM " + table(modelClass), null);
    }

    /**
     * conditions: a where clause with ? marks (e.g. "vedio_id=?"), then its values; none deletes
     * every row.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return database(modelClass).delete(table(modelClass), where, args);
    }

    private static String table(Class<?> modelClass) {
        return '"' + modelClass.getSimpleName() + '"';
    }

    /**
     * The database, with the model's table made if it is not there yet.
     */
    private static SQLiteDatabase database(Class<?> modelClass) {
        // In this stub a table that already exists is left as it is, so a field added to the model
        // later gets no column. LitePal instead adds columns when the version in its litepal.xml
        // rises.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(modelClass)
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            Column column = field.getAnnotation(Column.class);
            sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
            if (column != null && column.unique()) {
                sql.append(" UNIQUE");
            }
        }
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL(sql.append(")").toString());
        return db;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> columns = new ArrayList<Field>();
        for (Field field : modelClass.getDeclaredFields()) {
            Column column = field.getAnnotation(Column.class);
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())
                    || field.getName().equalsIgnoreCase("id") || sqlType(field.getType()) == null
                    || (column != null && column.ignore())) {
                continue;
            }
            field.setAccessible(true);
            columns.add(field);
        }
        return columns;
    }

    private static Field idField(Class<?> modelClass) {
        for (Field field : modelClass.getDeclaredFields()) {
            Class<?> type = field.getType();
            if (field.getName().equalsIgnoreCase("id") && (type == long.class || type == Long.class
                    || type == int.class || type == Integer.class)) {
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }

    /**
     * In this stub fields of other types, such as java.util.Date or short, make no column: save
     * drops them and findAll leaves them unset. LitePal maps those types to columns as well.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    /**
     * Sets a number into a field of any of the number types above.
     */
    private static void setValue(Field field, Object model, double value) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            field.set(model, (int) value);
        } else if (type == long.class || type == Long.class) {
            field.set(model, (long) value);
        } else if (type == float.class || type == Float.class) {
            field.set(model, (float) value);
        } else {
            field.set(model, value);
        }
    }
}
