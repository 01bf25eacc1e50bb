// Stand-in for ActiveAndroid (not served by any registry here): new Delete().from(C).where(clause, args...)
// .execute() deletes the matching rows of C's table (all rows without where); args are bound.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

public final class Delete {
    private Class<? extends Model> type;
    private String where;
    private Object[] args = new Object[0];

    public Delete from(Class<? extends Model> type) {
        this.type = type;
        return this;
    }

    public Delete where(String clause, Object... args) {
        this.where = clause;
        this.args = args;
        return this;
    }

    public void execute() {
        String sql = "DELETE FROM " + type.getAnnotation(Table.class).name();
        ActiveAndroid.getDatabase().execSQL(where == null ? sql : sql + " WHERE " + where, args);
    }
}
