/*
 * Keeps the local SQLite store of messages and read-story ids in the database that DBHelper
 * describes. A single shared instance serializes writes: each write method calls openWriter, runs
 * its statements on the shared writer, then calls closeWriter, which closes the connection and
 * releases the writeLocked flag. Reads skip this flag, open a fresh DBHelper each time and close
 * it before they return.
 */
package com.norbevio.yybb.toc.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地消息及阅读记录数据库操作
 */
public class DBAdapter {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static DBAdapter dbAdapter;
    private Context mContext;
    private DBHelper writeHelper;
    private SQLiteDatabase writer = null;
    /**
     * True while a write holds the connection; volatile so the polling loop in openWriter sees the
     * release that closeWriter makes on another thread.
     */
    volatile boolean writeLocked = false;

    private DBAdapter(Context context) {
        this.mContext = context;
        writeHelper = new DBHelper(mContext);
    }

    /**
     * Only the context passed on the first call is kept; later contexts are ignored.
     */
    public static synchronized DBAdapter getInstance(Context context) {
        if (dbAdapter == null) {
            dbAdapter = new DBAdapter(context);
        }
        return dbAdapter;
    }

    /**
     * Polls every 500 ms until no write is active, then claims the flag and opens the writer; an
     * interrupt ends the wait early and the flag is claimed anyway.
     */
    private synchronized void openWriter() {
        try {
            while (writeLocked) {
                Thread.sleep(500);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        writeLocked = true;
        writer = writeHelper.getWritableDatabase();
    }

    private void closeWriter() {
        writer.close();
        writeLocked = false;
    }

    /**
     * The table name is joined into the SQL text, so it should be one of the names defined in
     * DBHelper, such as DBHelper.Message.
     */
    public void deleteForm(String table) {
        openWriter();
        NBSSQLiteInstrumentation.execSQL(writer, "delete from " + table);
        closeWriter();
    }

    public void insertMessage(Message m) {
        openWriter();
        writer.execSQL("insert into message (id,text,direct,time,readed)values(?,?,?,?,?)", new Object[]{
                m.id, m.text, m.direct, m.time, m.readed
        });
        closeWriter();
    }

    /**
     * One open and one close wrap the whole batch; an empty list still opens and closes the
     * writer.
     */
    public void insertMessageList(List<Message> list) {
        openWriter();
        for (int i = 0; i < list.size(); i++) {
            Message m = list.get(i);
            writer.execSQL("insert into message (id,text,direct,time,readed)values(?,?,?,?,?)", new Object[]{
                    m.id, m.text, m.direct, m.time, m.readed
            });
        }
        closeWriter();
    }

    public void daleteMessage(Message m) {
        openWriter();
        writer.execSQL("delete from message where id = ?", new Object[]{
                m.id
        });
        closeWriter();
    }

    public void clearMessage() {
        openWriter();
        NBSSQLiteInstrumentation.execSQL(writer, "delete from message");
        closeWriter();
    }

    public void updateMessageState(Message m) {
        openWriter();
        writer.execSQL("update message set readed = 1 where id = ?", new Object[]{
                String.valueOf(m.id)
        });
        closeWriter();
    }

    /**
     * Returns true as soon as the first row with readed = 0 is found.
     */
    public boolean hasUnread() {
        boolean has = false;
        DBHelper dbHelper = new DBHelper(mContext);
        SQLiteDatabase reader = dbHelper.getReadableDatabase();
        Cursor cursor = NBSSQLiteInstrumentation.rawQuery(reader, "select id,text,direct,time,readed from message where readed=0", null);
        if (cursor.moveToNext()) {
            has = true;
        }
        cursor.close();
        dbHelper.close();
        return has;
    }

    /**
     * Rows come back newest first by the time column, which has no declared type, so the order
     * follows whatever values were stored.
     */
    public List<Message> getAllMessage() {
        DBHelper dbHelper = new DBHelper(mContext);
        SQLiteDatabase reader = dbHelper.getReadableDatabase();
        Cursor cursor = NBSSQLiteInstrumentation.rawQuery(reader, "select id,text,direct,time,readed from message order by time desc ", null);
        List<Message> list = new ArrayList<Message>();
        while (cursor.moveToNext()) {
            Message m = new Message();
            m.id = cursor.getString(0);
            m.text = cursor.getString(1);
            m.direct = cursor.getString(2);
            m.time = cursor.getString(3);
            m.readed = cursor.getString(4);
            list.add(m);
        }
        cursor.close();
        dbHelper.close();
        return list;
    }


    public void insertStoryRead(String id) {
        openWriter();
        writer.execSQL("insert into storyread (id)values(?)", new Object[]{
                id
        });
        closeWriter();
    }

    /**
     * String.valueOf turns a null id into the text "null", so the lookup then returns false unless
     * that text was stored.
     */
    public boolean getStoryRead(String id) {
        boolean r = false;
        DBHelper dbHelper = new DBHelper(mContext);
        SQLiteDatabase reader = dbHelper.getReadableDatabase();
        Cursor cursor = NBSSQLiteInstrumentation.rawQuery(reader, "select id from storyread where id = ?", new String[]{
                String.valueOf(id)
        });
        if (cursor.moveToFirst()) {
            r = true;
        }
        dbHelper.close();
        cursor.close();
        return r;
    }

}
