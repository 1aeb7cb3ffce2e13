/*
 * Defines the local database file yybbc.db at version 1 with two tables, message and storyread,
 * and creates both tables when the file is first opened.
 */
package com.norbevio.yybb.toc.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class DBHelper extends SQLiteOpenHelper {
    Context mContext;
    public final static String Message = "message";
    public final static String StoryRead = "storyread";
    /**
     * The columns have no declared types, so SQLite stores each value with the type it was given.
     */
    String createMessageListSql = "CREATE TABLE IF NOT EXISTS " + Message + " (id,text,direct,time,readed)";
    String createStoryReadSql = "CREATE TABLE IF NOT EXISTS " + StoryRead + " (id)";

    public DBHelper(Context context) {
        // 数据库文件名称和版本
        super(context, "yybbc.db", null, 1);
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        NBSSQLiteInstrumentation.execSQL(db, createMessageListSql);
        NBSSQLiteInstrumentation.execSQL(db, createStoryReadSql);
    }

    /**
     * An upgrade only reruns the IF NOT EXISTS statements, so existing tables and rows are kept
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        NBSSQLiteInstrumentation.execSQL(db, createMessageListSql);
        NBSSQLiteInstrumentation.execSQL(db, createStoryReadSql);
    }
}
