package com.norbevio.yybb.toc;

import com.norbevio.yybb.toc.entity.YYUserInfo;
import com.norbevio.yybb.toc.utils.Constants;
import com.norbevio.yybb.toc.utils.Net;
import com.norbevio.yybb.toc.utils.ToolTime;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubserver.NutritionServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Base of the tests that talk to the stand-in server: one server for the JVM, the app pointed at it,
 * and every test starting signed out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    private static NutritionServer server;
    private static int phones = 0;

    @Before
    public void pointAtServer() {
        // Started once and shared by every test in the JVM, because the field is static.
        if (server == null) {
            server = NutritionServer.start(0, null);
        }
        // Every test resets the host and the sign-in state, so none depends on what an earlier
        // test left.
        Constants.host = server.baseUrl();
        MMApp.user = null;
        MMApp.isLogin = false;
        ToolTime.clearLoginInfo();
    }

    /** A phone number that no test used before in this JVM. */
    protected static synchronized String newPhone() {
        // 139 and eight counter digits: the first call gives 13900000001. After 99,999,999 calls
        // the number grows past 11 digits.
        return String.format("139%08d", ++phones);
    }

    /** Signs a new user in through Net's own calls and holds it in MMApp, as the sign-in screen does. */
    protected static YYUserInfo signIn() {
        String phone = newPhone();
        String[] active = Net.sendPostRequestRegistMaskActive(phone);
        // The code the server issued for this phone goes into the login, along with active[1] from
        // the activation answer.
        YYUserInfo user = Net.sendPostRequestLogin(phone, NutritionServer.lastCode(phone), active[1], "1");
        assertEquals("200", user.status);
        ToolTime.saveLoginInfo(user);
        MMApp.user = user;
        MMApp.isLogin = true;
        return user;
    }

    /** Runs the main looper until the condition holds: replies of the worker threads arrive there. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 20 ms give about 10 seconds before failing.
        for (int i = 0; i < 500; i++) {
            // Idling runs what the worker threads posted to the main looper. Without it, their
            // replies never arrive.
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
