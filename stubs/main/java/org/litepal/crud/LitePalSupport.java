/*
 * Replacement for the LitePal ORM library (see org.litepal.LitePal): the base class of the
 * models, with the members this app calls.
 */
package org.litepal.crud;

import android.database.sqlite.SQLiteStatement;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Writes the model's fields, as LitePal.columns lists them, with one INSERT while id is 0 and one
 * UPDATE by id after that, and delete sets id back to 0. Unlike LitePal, whose save() catches
 * failures and returns false, this stub throws when a statement fails.
 */
public class LitePalSupport {

    private long id;

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Inserts the row, or updates it once it has an id.
     */
    public boolean save() {
        Class<?> modelClass = getClass();
        List<Field> fields = LitePal.columns(modelClass);
        StringBuilder sql = new StringBuilder();
        if (id == 0) {
            StringBuilder names = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            for (Field field : fields) {
                names.append(names.length() > 0 ? ", " : "").append('"').append(field.getName()).append('"');
                marks.append(marks.length() > 0 ? ", " : "").append('?');
            }
            sql.append("INSERT INTO ").append(LitePal.table(modelClass))
                    .append(" (").append(names).append(") VALUES (").append(marks).append(')');
        } else {
            sql.append("UPDATE ").append(LitePal.table(modelClass)).append(" SET ");
            for (int i = 0; i < fields.size(); i++) {
                sql.append(i > 0 ? ", " : "").append('"').append(fields.get(i).getName()).append("\" = ?");
            }
            sql.append(" WHERE id = ?");
        }
        SQLiteStatement statement = LitePal.db(modelClass).compileStatement(sql.toString());
        try {
            for (int i = 0; i < fields.size(); i++) {
                bind(statement, i + 1, fields.get(i).get(this));
            }
            if (id == 0) {
                id = statement.executeInsert();
                return id != -1;
            }
            statement.bindLong(fields.size() + 1, id);
            return statement.executeUpdateDelete() == 1;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            statement.close();
        }
    }

    public int delete() {
        if (id == 0) {
            return 0;
        }
        int rows = LitePal.db(getClass()).delete(LitePal.table(getClass()), "id = ?", new String[]{String.valueOf(id)});
        id = 0;
        return rows;
    }

    private static void bind(SQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof Boolean) {
            statement.bindLong(index, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            statement.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            statement.bindLong(index, ((Number) value).longValue());
        } else {
            statement.bindString(index, value.toString());
        }
    }
}
