// Stand-in for ActiveAndroid (not served by any registry here): new Update(C).set(clause, args...)
// .where(clause, args...).execute() runs UPDATE on C's table; the args of both parts are bound in order.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

public final class Update {
    private final Class<? extends Model> type;
    private String set;
    private Object[] setArgs;
    private String where;
    private Object[] whereArgs;

    public Update(Class<? extends Model> type) {
        this.type = type;
    }

    public Update set(String clause, Object... args) {
        this.set = clause;
        this.setArgs = args;
        return this;
    }

    public Update where(String clause, Object... args) {
        this.where = clause;
        this.whereArgs = args;
        return this;
    }

    public void execute() {
        // Both set() and where() must be called, else this throws NullPointerException;
        // ActiveAndroid also runs an update without where.
        Object[] args = new Object[setArgs.length + whereArgs.length];
        System.arraycopy(setArgs, 0, args, 0, setArgs.length);
        System.arraycopy(whereArgs, 0, args, setArgs.length, whereArgs.length);
        ActiveAndroid.getDatabase().execSQL("UPDATE " + type.getAnnotation(Table.class).name()
                + " SET " + set + " WHERE " + where, args);
    }
}
