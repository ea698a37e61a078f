/*
 * Stand-in for LitePal 1.x (org.litepal.LitePal): keeps the application's context and opens
 * its local database with Android's own SQLite. Own code.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {

    private static Context sContext;
    private static SQLiteDatabase sDatabase;

    public static synchronized void initialize(Context context) {
        sContext = context;
        sDatabase = null;
    }

    /**
     * The database file "litepal.db" of the context given to initialize.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (sDatabase == null) {
            sDatabase = sContext.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return sDatabase;
    }
}
