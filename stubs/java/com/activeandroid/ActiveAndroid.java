// Stand-in for ActiveAndroid (not served by any registry here): opens the app's SQLite database
// "Application.db" and creates one table per registered model class (an Id key plus its @Column fields).
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;

public final class ActiveAndroid {
    private static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    public static void initialize(final Configuration configuration) {
        database = new SQLiteOpenHelper(configuration.context, "Application.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<? extends Model> c : configuration.modelClasses) {
                    StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                            .append(c.getAnnotation(Table.class).name())
                            .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
                    for (Field f : Model.columns(c)) {
                        sql.append(", ").append(Model.columnName(f))
                                .append(f.getType() == String.class ? " TEXT" : " INTEGER");
                    }
                    db.execSQL(sql.append(")").toString());
                }
            }

            // Empty here, unlike ActiveAndroid, which runs the SQL scripts in assets/migrations on
            // upgrade.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }
}
