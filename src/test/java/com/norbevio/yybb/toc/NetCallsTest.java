/*
 * Calls Net, NetRong, NetHelper and NetInterface the way the app does and checks the server's
 * answers: registration, account info, invitation codes, ratings, nutritionist lists, sending user
 * info, the user-info cache, and NetInterface's callbacks. Each test signs in its own user first
 * and sends that user's uid and token, so results do not depend on earlier tests' accounts. Status
 * strings carry the outcome: "200" for success, while "201" and "402" mark the refusals seen here.
 */
package com.norbevio.yybb.toc;

import static org.junit.Assert.*;

import android.os.Looper;

import com.norbevio.yybb.toc.data.BangBangNutritioner;
import com.norbevio.yybb.toc.entity.YYUserInfo;
import com.norbevio.yybb.toc.utils.Constants;
import com.norbevio.yybb.toc.utils.Net;
import com.norbevio.yybb.toc.utils.NetHelper;
import com.norbevio.yybb.toc.utils.NetInterface;
import com.norbevio.yybb.toc.utils.NetRong;

import com.lidroid.xutils.http.RequestParams;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubserver.NutritionServer;

/** Net's, NetRong's, NetHelper's and NetInterface's calls as the app makes them. */
public class NetCallsTest extends ServerTest {

    /**
     * Builds the uid and user_token query string for Net's GET calls.
     */
    private static String auth(YYUserInfo u) {
        return "?uid=" + u.uid + "&user_token=" + u.user_token;
    }

    @Test
    public void registerOnceWithAnInvitationCode() {
        YYUserInfo inviter = signIn();
        // The inviter's code is passed at registration so the new account starts out bound.
        String code = Net.sendGetRequestGetInviteCodeAction(auth(inviter)).invitation_code;
        String phone = newPhone();
        // Before registration the check answers 200; after it, 201, so the same phone can't
        // register twice.
        assertEquals("200", Net.sendGetRequestRegistStatus(phone, "小李"));
        // Index 1 of the returned array is passed to the register call alongside the code
        // NutritionServer recorded for this phone.
        String[] active = Net.sendPostRequestRegistMaskActive(phone);
        YYUserInfo user = Net.sendPostRequestRegist(phone, "小李", NutritionServer.lastCode(phone), active[1], code);
        assertEquals("200", user.status);
        assertEquals("小李", user.username);
        assertEquals("201", Net.sendGetRequestRegistStatus(phone, "小李"));
        assertEquals("200", Net.sendGetRequestBindStatusAction(auth(user)).status);
    }

    @Test
    public void accountInfoAndEditedNameAndAvatar() {
        YYUserInfo user = signIn();
        // A fresh account's username is its phone number until it is edited.
        assertEquals(user.phone, Net.sendGetRequestAccountGetInfo(auth(user)).username);
        assertEquals("200", Net.sendPostRequestEditInfo(user.uid, user.user_token,
                "\"username\":\"营养控\",\"avatar\":\"/img/mine.png\""));
        assertEquals("营养控", Net.sendGetRequestAccountGetInfo(auth(user)).username);
        // The edit also updates MMApp.user and the saved login_avatar. The stored avatar only ends
        // with the sent path, so a prefix is added before it is stored.
        assertTrue(MMApp.user.avatar.endsWith("/img/mine.png"));
        assertEquals(MMApp.user.avatar, MMApp.getInstance().getValue("login_avatar", ""));
    }

    @Test
    public void inviteCodeBindsOnceAndCertStatus() {
        YYUserInfo owner = signIn();
        YYUserInfo user = signIn();
        String code = Net.sendGetRequestGetInviteCodeAction(auth(owner)).invitation_code;
        // Invitation codes here are six characters.
        assertEquals(6, code.length());
        // 201 before binding means not bound yet. Binding one's own code is refused.
        assertEquals("201", Net.sendGetRequestBindStatusAction(auth(user)).status);
        assertNotEquals("200", Net.sendPostBindUserAction(user.uid, user.user_token,
                Net.sendGetRequestGetInviteCodeAction(auth(user)).invitation_code));
        assertEquals("200", Net.sendPostBindUserAction(user.uid, user.user_token, code));
        assertEquals("200", Net.sendGetRequestBindStatusAction(auth(user)).status);
        // A second bind with the same code answers 201, so a user can bind only once.
        assertEquals("201", Net.sendPostBindUserAction(user.uid, user.user_token, code));
        assertEquals("201", Net.sendGetRequestCertStatus(user.uid, user.user_token));
    }

    @Test
    public void ratingAndNutritionistLists() {
        YYUserInfo user = signIn();
        assertEquals("200", Net.sendPostRequestAddComment(user.uid, "902", user.user_token, "3", "-1", "很专业"));
        // An empty query returns three recommended nutritionists.
        ArrayList<BangBangNutritioner> recommended = Net.sendGetRequestRecomm("");
        assertEquals(3, recommended.size());
        // The keyword is sent already percent-encoded and matches only nutritionist 902.
        ArrayList<BangBangNutritioner> found = Net.sendGetRequestKeywordSearch("?keyword=%E9%99%88");
        assertEquals(1, found.size());
        assertEquals("902", found.get(0).nId);
    }

    @Test
    public void sendUserInfoNeedsAProfileFirst() {
        YYUserInfo user = signIn();
        // 402 while the user has no profile data; once age is saved, the same call answers 200.
        assertEquals("402", NetRong.sendPostRequestSendUserInfo(user.uid, "901", user.user_token));
        Net.sendPostRequestEditInfo(user.uid, user.user_token, "\"age\":\"30\"");
        assertEquals("200", NetRong.sendPostRequestSendUserInfo(user.uid, "901", user.user_token));
    }

    @Test
    public void getUserInfoFillsTheUserCache() throws Exception {
        YYUserInfo other = signIn();
        // The cache starts empty for this user and is filled asynchronously by
        // NetHelper.getUserInfo, hence the wait.
        assertNull(MMApp.getLocalUserInfo(other.uid));
        NetHelper.getUserInfo("?uid=" + other.uid + "&user_type=1");
        waitFor(() -> MMApp.getLocalUserInfo(other.uid) != null);
        // The cached name is the phone, as for any account not yet renamed.
        assertEquals(other.phone, MMApp.getLocalUserInfo(other.uid).getName());
        // a second fetch after a rename updates the cached info
        assertEquals("200", Net.sendPostRequestEditInfo(other.uid, other.user_token, "\"username\":\"新名字\""));
        NetHelper.getUserInfo("?uid=" + other.uid + "&user_type=1");
        waitFor(() -> "新名字".equals(MMApp.getLocalUserInfo(other.uid).getName()));
    }

    @Test
    public void netInterfaceAnswersOnTheMainThreadAndEmptyOnFailure() throws Exception {
        final List<String> got = new ArrayList<String>();
        final List<Boolean> onMain = new ArrayList<Boolean>();
        // Records each result together with whether it arrived on the main looper, so the last
        // assertion can check the thread of every call.
        NetInterface.NetCallBack back = new NetInterface.NetCallBack() {
            @Override
            public void NetCallBackLitener(String result) {
                got.add(result);
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
            }
        };
        NetInterface ni = new NetInterface();
        ni.sendGet(Constants.host + Constants.version + Constants.Url.Get.customerServiceID, back);
        waitFor(() -> got.size() == 1);
        assertTrue(got.get(0).contains("KEFU_TOC_0001"));
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", newPhone());
        ni.sendPost(Constants.host + Constants.version + Constants.Url.Post.active, params, back);
        waitFor(() -> got.size() == 2);
        assertTrue(got.get(1).contains("captcha_token"));
        // A path the server doesn't serve makes the callback receive an empty string rather than
        // an error.
        ni.sendGet(Constants.host + "/no/such/path", back);
        waitFor(() -> got.size() == 3);
        assertEquals("", got.get(2));
        // All three callbacks, success and failure alike, ran on the main thread.
        assertEquals(3, onMain.stream().filter(b -> b).count());
    }
}
