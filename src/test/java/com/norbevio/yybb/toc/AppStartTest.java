/*
 * Checks what the app sets up when it starts under Robolectric: the shared MMApp instance, the two
 * database tables, the filled static lists and no signed-in user, and a saved login read back by a
 * second start. It also covers DBAdapter's message and read-story storage, and CoreService's
 * handling of the update broadcast on Wi-Fi. MMApp.user and MMApp.isLogin are static, so a test
 * that changes them sets them back before it ends.
 */
package com.norbevio.yybb.toc;

import static org.junit.Assert.*;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;


import com.norbevio.yybb.toc.data.DBAdapter;
import com.norbevio.yybb.toc.data.DBHelper;
import com.norbevio.yybb.toc.data.Message;
import com.norbevio.yybb.toc.entity.YYUserInfo;
import com.norbevio.yybb.toc.service.CoreService;
import com.norbevio.yybb.toc.utils.BroadcastReceiverMaker;
import com.norbevio.yybb.toc.utils.ToolTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/**
 * The app as the manifest starts it: MMApp, its database and saved login, DBAdapter and CoreService.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsWithTablesListsAndNoUser() {
        MMApp app = (MMApp) RuntimeEnvironment.getApplication();
        assertSame(app, MMApp.getInstance());
        SQLiteDatabase db = new DBHelper(app).getReadableDatabase();
        // Only tables named message or storyread are counted, so the 2 below means both exist,
        // whatever other tables the database has.
        Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name in ('message','storyread')", null);
        assertEquals(2, c.getCount());
        c.close();
        assertEquals(7, MMApp.throngList.size());
        assertEquals(10, MMApp.diseaseList.size());
        assertNull(MMApp.user);
        assertFalse(MMApp.isLogin);
    }

    @Test
    public void savedLoginComesBackAtStartAndClears() {
        MMApp app = (MMApp) RuntimeEnvironment.getApplication();
        YYUserInfo login = new YYUserInfo();
        login.uid = "10001";
        login.user_token = "tok";
        login.username = "小王";
        login.avatar = "http://127.0.0.1/a.png";
        // Writes the login fields that the next start of MMApp reads in onCreate.
        ToolTime.saveLoginInfo(login);
        // a second start of the app reads what the first one saved
        MMApp again = new MMApp();
        // A MMApp made with new has no base context, so attachBaseContext is called by reflection
        // with the running app's context; that lets the second instance read the same saved
        // values.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(again, "attachBaseContext",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        again.onCreate();
        assertTrue(MMApp.isLogin);
        assertEquals("10001", MMApp.user.uid);
        assertEquals("tok", MMApp.user.user_token);
        assertEquals("小王", MMApp.getLocalUserInfo("10001").getName());
        ToolTime.clearLoginInfo();
        // After clearLoginInfo the keys hold empty strings; if the keys were removed instead, the
        // "x" default would come back and these checks would fail.
        assertEquals("", app.getValue("login_uid", "x"));
        assertEquals("", app.getValue("login_user_token", "x"));
        // Static state is reset by hand so later tests start signed out.
        MMApp.user = null;
        MMApp.isLogin = false;
    }

    /**
     * Builds a message whose text and direct link both carry its id, so rows read back can be told
     * apart.
     */
    private static Message message(String id, String time, String readed) {
        Message m = new Message();
        m.id = id;
        m.text = "消息" + id;
        m.direct = "yyhelp://news/?aid=" + id;
        m.time = time;
        m.readed = readed;
        return m;
    }

    @Test
    public void dbAdapterKeepsMessagesAndReadMarks() {
        DBAdapter db = DBAdapter.getInstance(RuntimeEnvironment.getApplication());
        // DBAdapter is a shared instance over the app database, so earlier rows are cleared before
        // counting.
        db.clearMessage();
        db.insertMessage(message("1", "1000", "0"));
        db.insertMessage(message("2", "3000", "1"));
        db.insertMessage(message("3", "2000", "1"));
        // Rows come back newest first: times 3000, 2000 and 1000 give ids 2, 3 and 1, not
        // insertion order.
        List<Message> all = db.getAllMessage();
        assertEquals("2", all.get(0).id);
        assertEquals("3", all.get(1).id);
        assertEquals("1", all.get(2).id);
        assertEquals("yyhelp://news/?aid=1", all.get(2).direct);
        assertEquals("0", all.get(2).readed);
        // Marks the oldest row read, so its readed goes from "0" to "1".
        db.updateMessageState(all.get(2));
        assertEquals("1", db.getAllMessage().get(2).readed);
        // Deletes the newest row (id 2), which leaves 2 of 3.
        db.daleteMessage(all.get(0));
        assertEquals(2, db.getAllMessage().size());
        db.clearMessage();
        assertTrue(db.getAllMessage().isEmpty());

        assertFalse(db.getStoryRead("7"));
        db.insertStoryRead("7");
        assertTrue(db.getStoryRead("7"));
        assertFalse(db.getStoryRead("8"));
    }

    @Test
    public void updateBroadcastOnWifiQueuesTheDownload() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, so CoreService takes the Wi-Fi branch when the broadcast
        // comes.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // The service is created first so that it can receive the broadcast.
        Robolectric.buildService(CoreService.class).create().get();
        BroadcastReceiverMaker.sendUPDATE_APPBroadCast(app);
        // Runs the main looper so the broadcast is delivered and handled before the download queue
        // is checked.
        ShadowLooper.idleMainLooper();
        ShadowDownloadManager dm = Shadows.shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, dm.getRequestCount());
        assertEquals(app.getString(R.string.address_update),
                Shadows.shadowOf(dm.getRequest(0)).getUri().toString());
    }
}
