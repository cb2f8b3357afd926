/*
 * Opens the same database file at version 11 only to bring older files up to date. onUpgrade adds
 * an _ENCRYPTED BOOLEAN column with default 0 to CONTACTPASSENGER and PASSENGER where it is
 * missing, so existing rows read as 0. onCreate does nothing, so this class creates no tables.
 */
package com.sylero.app.h;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseUpgradeHelper extends SQLiteOpenHelper {

    public DatabaseUpgradeHelper(Context context) {
        super(context, "njenj.db3", null, 11);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Add the _ENCRYPTED column to tables that do not have it yet.
        String contactPassengerTable = "CONTACTPASSENGER";
        String encryptedColumn = "_ENCRYPTED";
        // Checking first lets the upgrade run on a file that already has the column without a
        // duplicate-column error.
        if (!hasColumn(db, contactPassengerTable, encryptedColumn)) {
            db.execSQL("ALTER TABLE " + contactPassengerTable + " ADD COLUMN " + encryptedColumn + " BOOLEAN DEFAULT 0");
        }
        if (!hasColumn(db, "PASSENGER", encryptedColumn)) {
            db.execSQL("ALTER TABLE PASSENGER ADD COLUMN " + encryptedColumn + " BOOLEAN DEFAULT 0");
        }
    }

    private boolean hasColumn(SQLiteDatabase db, String table, String column) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still lists the table's columns; a query
            // that fails, as on a missing table, counts as no column.
            cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            return cursor.getColumnIndex(column) != -1;
        } catch (SQLiteException e) {
            return false;
        } finally {
            if (cursor != null) cursor.close();
        }
    }
}
