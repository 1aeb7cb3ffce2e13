// Stand-in for com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation of the
// NetworkBench (Tingyun) APM agent, which is not served. Written for this app; it is not the
// agent's code. Each call is passed straight to the call that the agent wraps.
package com.networkbench.agent.impl.instrumentation;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class NBSSQLiteInstrumentation {

    private NBSSQLiteInstrumentation() {
    }

    public static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    public static Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }
}
