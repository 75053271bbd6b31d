/*
 * Replacement for the LitePal ORM library, which no registry here serves: only the members this
 * app calls, doing real SQLite work. Each model class gets a table named after it, with an
 * INTEGER id and a column for each of its public instance fields, made when the class is first
 * used. Conditions are "column = ?" text whose values are bound as SQL parameters.
 */
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {

    private static SQLiteDatabase database;
    private static final Set<Class<?>> tables = new HashSet<>();

    public static synchronized void initialize(Context context) {
        if (database == null) {
            // The name litepal.db and version 1 are fixed here, and assets/litepal.xml is never
            // read; LitePal itself takes the database name, version and mapped classes from that
            // file.
            database = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        }
    }

    public static Where where(String... conditions) {
        return new Where(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return where().find(modelClass);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String clause = conditions.length > 0 ? conditions[0] : null;
        return db(modelClass).delete(table(modelClass), clause, args(conditions));
    }

    public static void saveAll(Collection<? extends LitePalSupport> models) {
        for (LitePalSupport model : models) {
            model.save();
        }
    }

    /** The database, with the model's table made if it doesn't exist yet. */
    public static synchronized SQLiteDatabase db(Class<?> modelClass) {
        // A table is only created, never altered, so a field added to a model after its table
        // exists gets no column here; LitePal adds columns when the version in litepal.xml goes
        // up.
        if (tables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(modelClass))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
            }
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }

    public static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** The model's public instance fields, which are its columns. */
    public static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        // Only public fields become columns here; LitePal also maps private and protected fields,
        // skipping static ones.
        for (Field field : modelClass.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == long.class || type == boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    /** The rows that match the conditions, in the order they were saved. */
    public static class Where {
        private final String[] conditions;

        Where(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            String clause = conditions.length > 0 ? conditions[0] : null;
            List<T> rows = new ArrayList<>();
            try (Cursor cursor = db(modelClass).query(table(modelClass), null, clause, args(conditions),
                    null, null, "id")) {
                while (cursor.moveToNext()) {
                    rows.add(read(modelClass, cursor));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can't read " + modelClass.getName(), e);
            }
            return rows;
        }
    }

    private static <T> T read(Class<T> modelClass, Cursor cursor) throws ReflectiveOperationException {
        T model = newInstance(modelClass);
        for (Field field : columns(modelClass)) {
            int index = cursor.getColumnIndexOrThrow(field.getName());
            Class<?> type = field.getType();
            if (cursor.isNull(index)) {
                continue;
            } else if (type == int.class) {
                field.setInt(model, cursor.getInt(index));
            } else if (type == long.class) {
                field.setLong(model, cursor.getLong(index));
            } else if (type == boolean.class) {
                field.setBoolean(model, cursor.getInt(index) != 0);
            } else if (type == float.class) {
                field.setFloat(model, cursor.getFloat(index));
            } else if (type == double.class) {
                field.setDouble(model, cursor.getDouble(index));
            } else {
                field.set(model, cursor.getString(index));
            }
        }
        ((LitePalSupport) model).setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        return model;
    }

    /**
     * A model need not have a no-argument constructor: its shortest one is called with empty
     * arguments, and the fields are then set from the row.
     */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> modelClass) throws ReflectiveOperationException {
        Constructor<?> shortest = null;
        for (Constructor<?> constructor : modelClass.getDeclaredConstructors()) {
            if (shortest == null || constructor.getParameterCount() < shortest.getParameterCount()) {
                shortest = constructor;
            }
        }
        Class<?>[] types = shortest.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i].isPrimitive()) {
                values[i] = types[i] == boolean.class ? (Object) false : (Object) 0;
            }
        }
        shortest.setAccessible(true);
        return (T) shortest.newInstance(values);
    }
}
