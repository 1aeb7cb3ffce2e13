/*
 * Signs a user in with a one-time code from the local server, trades uid and user_token for an IM
 * token, and checks that a wrong code is refused.
 */
package com.norbevio.yybb.toc;

import static org.junit.Assert.*;

import com.norbevio.yybb.toc.entity.YYUserInfo;
import com.norbevio.yybb.toc.utils.Net;
import com.norbevio.yybb.toc.utils.NetRong;

import org.junit.Test;

import stubserver.NutritionServer;

/** Signing in with Net's and NetRong's own calls against the stand-in server. */
public class SignInCallsTest extends ServerTest {

    @Test
    public void codeSignsInAndGivesTheImToken() {
        YYUserInfo user = signIn();
        assertFalse(user.uid.isEmpty());
        assertFalse(user.user_token.isEmpty());
        // The query string is built by hand, and the answer must echo the same uid.
        YYUserInfo im = NetRong.getRongIMToken("?uid=" + user.uid + "&user_token=" + user.user_token);
        assertEquals(user.uid, im.uid);
        assertEquals("200", im.status);
        assertFalse(im.user_token.isEmpty());
    }

    @Test
    public void wrongCodeFails() {
        String phone = newPhone();
        String[] active = Net.sendPostRequestRegistMaskActive(phone);
        assertEquals("200", active[0]);
        String code = NutritionServer.lastCode(phone);
        // Picks a code that surely differs from the real one.
        String wrong = code.equals("0000") ? "1111" : "0000";
        YYUserInfo user = Net.sendPostRequestLogin(phone, wrong, active[1], "1");
        assertNotEquals("200", user.status);
        // A refused sign-in carries no token.
        assertNull(user.user_token);
    }
}
