/*
 * Holds one SQLiteDatabase handle: open only stores the given database, close closes it when one
 * is set, and the getter returns it, or null before open.
 */
package com.brinoren.sdk;

import android.database.sqlite.SQLiteDatabase;

class InfraSQLiteDatabase {
    private SQLiteDatabase sqLiteDatabase;

    public InfraSQLiteDatabase() {

    }

    public void open(SQLiteDatabase sqLiteDatabase) {
        this.sqLiteDatabase = sqLiteDatabase;
    }

    public void close() {
        if (sqLiteDatabase != null) {
            sqLiteDatabase.close();
        }
    }

    public SQLiteDatabase getSqLiteDatabase() {
        return this.sqLiteDatabase;
    }
}
