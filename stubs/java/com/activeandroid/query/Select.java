// Stand-in for ActiveAndroid (not served by any registry here): new Select().from(C).where(clause, args...)
// .orderBy(..).limit(..).execute() reads the matching rows of C's table as C objects; args are bound.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

public final class Select {
    private Class<? extends Model> type;
    private String where;
    private Object[] args = new Object[0];
    private String orderBy;
    private Integer limit;

    public Select from(Class<? extends Model> type) {
        this.type = type;
        return this;
    }

    public Select where(String clause, Object... args) {
        this.where = clause;
        this.args = args;
        return this;
    }

    public Select orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public Select limit(int limit) {
        this.limit = limit;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(type.getAnnotation(Table.class).name());
        if (where != null) sql.append(" WHERE ").append(where);
        if (orderBy != null) sql.append(" ORDER BY ").append(orderBy);
        if (limit != null) sql.append(" LIMIT ").append(limit);
        String[] bound = new String[args.length];
        // A Boolean binds as the text "true" or "false", which never equals the 1 or 0 that save()
        // stores; real ActiveAndroid binds it as 1 or 0.
        for (int i = 0; i < args.length; i++) bound[i] = String.valueOf(args[i]);
        List<T> rows = new ArrayList<>();
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery(sql.toString(), bound);
        try {
            while (cursor.moveToNext()) {
                T row = (T) type.getDeclaredConstructor().newInstance();
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }
}
