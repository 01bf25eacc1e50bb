// Stand-in for ActiveAndroid (not served by any registry here): a row of the table named by the
// subclass's @Table; its @Column fields are the columns, "Id" is the key set by save().
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                String name = columnName(f);
                // Numbers other than Booleans are stored as longs here, so a double loses its
                // fraction; the real library stores it as REAL.
                if (v == null) values.putNull(name);
                else if (v instanceof String) values.put(name, (String) v);
                else if (v instanceof Boolean) values.put(name, (Boolean) v);
                else values.put(name, ((Number) v).longValue());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        String table = getClass().getAnnotation(Table.class).name();
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insert(table, null, values);
        } else {
            ActiveAndroid.getDatabase().update(table, values, "Id = ?", new String[]{mId.toString()});
        }
        return mId;
    }

    public final void loadFromCursor(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndex("Id"));
        try {
            for (Field f : columns(getClass())) {
                int i = cursor.getColumnIndex(columnName(f));
                Class<?> t = f.getType();
                // Fields of other types, such as Integer or double, keep their value here; the
                // real library reads those too.
                if (t == String.class) f.set(this, cursor.getString(i));
                else if (t == int.class) f.setInt(this, cursor.getInt(i));
                else if (t == long.class) f.setLong(this, cursor.getLong(i));
                else if (t == boolean.class) f.setBoolean(this, cursor.getInt(i) != 0);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** The @Column fields of the class and of its superclasses up to Model. */
    static List<Field> columns(Class<?> c) {
        List<Field> fields = new ArrayList<>();
        for (; c != Model.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    static String columnName(Field f) {
        return f.getAnnotation(Column.class).name();
    }
}
