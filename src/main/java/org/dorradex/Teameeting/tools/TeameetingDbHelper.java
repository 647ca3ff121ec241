/*
 * Opens the app's SQLite database at schema version 1 and creates the join_history table.
 */
package org.dorradex.Teameeting.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TeameetingDbHelper extends SQLiteOpenHelper {

    public TeameetingDbHelper(Context context) {
        super(context, "teameeting.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists join_history (meetId text primary key, nickName text, password text,time integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and recreates it empty, so all join history is lost.
        db.execSQL("DROP TABLE IF EXISTS join_history");
        onCreate(db);
    }
}
