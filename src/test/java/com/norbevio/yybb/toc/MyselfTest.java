/*
 * Checks the Myself tab and related screens: the signed-in rows and where they lead, sign-out,
 * nickname editing, sending one's own info to a chat partner, and the invitation-code screen. It
 * reuses MainScreenTest's static launch, tab and started helpers, so the tab is reached the same
 * way as there. Results are checked both on screen and by asking the server through Net, so a
 * change that only updates the UI fails.
 */
package com.norbevio.yybb.toc;

import static com.norbevio.yybb.toc.MainScreenTest.launch;
import static com.norbevio.yybb.toc.MainScreenTest.started;
import static com.norbevio.yybb.toc.MainScreenTest.tab;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norbevio.yybb.toc.activity.AccountInvitationCode;
import com.norbevio.yybb.toc.activity.AccountLogin;
import com.norbevio.yybb.toc.activity.AccountWoInforNew;
import com.norbevio.yybb.toc.activity.Main20150723;
import com.norbevio.yybb.toc.activity.MessageActivity;
import com.norbevio.yybb.toc.activity.MyCollection;
import com.norbevio.yybb.toc.activity.MyDietition;
import com.norbevio.yybb.toc.activity.MyQuestion;
import com.norbevio.yybb.toc.activity.WebActivity;
import com.norbevio.yybb.toc.activity.rongim.MyInfoProvider;
import com.norbevio.yybb.toc.entity.YYUserInfo;
import com.norbevio.yybb.toc.utils.Net;
import com.norbevio.yybb.toc.utils.NetRong;
import com.norbevio.yybb.toc.utils.ToolTime;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongContext;

/** The Myself tab (its rows, sign-out, the nickname), send-my-info and the invitation code. */
public class MyselfTest extends ServerTest {

    /**
     * Builds the uid and user_token query string that Net's GET calls take.
     */
    private static String query(YYUserInfo u) {
        return "?uid=" + u.uid + "&user_token=" + u.user_token;
    }

    /**
     * Reads the text of a TextView in the activity, by id.
     */
    private static String text(Main20150723 a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsOpenTheirScreensAndSignOutClearsTheUser() throws Exception {
        YYUserInfo user = signIn();
        ToolTime.saveRongImToken(NetRong.getRongIMToken(query(user)));
        Main20150723 a = launch();
        tab(a, R.id.tab_rb_4);
        assertEquals(user.username, text(a, R.id.name));
        assertEquals(View.GONE, a.findViewById(R.id.login).getVisibility());
        // rows and screens are parallel arrays of seven: the row at index i must open the screen
        // at index i.
        int[] rows = {R.id.info, R.id.invitation, R.id.points, R.id.collection, R.id.dietition,
                R.id.question, R.id.message};
        Class<?>[] screens = {AccountWoInforNew.class, AccountInvitationCode.class, WebActivity.class,
                MyCollection.class, MyDietition.class, MyQuestion.class, MessageActivity.class};
        // started() consumes each intent, so each click is checked against its own start only.
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertEquals(screens[i], started());
        }

        a.findViewById(R.id.logout).performClick();
        // Sign-out clears the user on MMApp and the saved uid and IM token.
        assertNull(MMApp.user);
        assertFalse(MMApp.isLogin);
        // The fallback "x" differs from the expected empty string, so these checks fail if
        // getValue has to fall back to its default.
        assertEquals("", MMApp.getInstance().getValue("login_uid", "x"));
        assertEquals("", MMApp.getInstance().getValue("rong_imtoken_token", "x"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.login).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.userLayout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.logout).getVisibility());
        // signed out, every row leads to the sign-in
        for (int id : rows) {
            // After sign-out the same seven rows all open AccountLogin.
            a.findViewById(id).performClick();
            assertEquals(AccountLogin.class, started());
        }
    }

    /**
     * Fills in and confirms the latest dialog, so it must be called right after the click that
     * opens the name editor.
     */
    private static void editName(String name) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The edit box is found as the first child of the dialog's R.id.custom_layout, not by an
        // id of its own.
        EditText edit = (EditText) ((ViewGroup) d.findViewById(R.id.custom_layout)).getChildAt(0);
        edit.setText(name);
        d.findViewById(R.id.yes).performClick();
    }

    @Test
    public void nicknameEditSavesAndRedraws() throws Exception {
        YYUserInfo user = signIn();
        Main20150723 a = launch();
        tab(a, R.id.tab_rb_4);
        a.findViewById(R.id.edit).performClick();
        // A name of only spaces is refused with the empty-name toast.
        editName("  ");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.edit).performClick();
        // A name containing double quotes must come back unchanged from four places: the screen,
        // MMApp.user, the saved login_username and the server's account info.
        editName("小\"满\"");
        waitFor(() -> text(a, R.id.name).equals("小\"满\""));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小\"满\"", MMApp.user.username);
        assertEquals("小\"满\"", MMApp.getInstance().getValue("login_username", ""));
        assertEquals("小\"满\"", Net.sendGetRequestAccountGetInfo(query(user)).username);
    }

    @Test
    public void sendMyInfoToastsTheServersAnswer() throws Exception {
        YYUserInfo user = signIn();
        // mTargetID names the chat partner that the info is sent to.
        MMApp.mTargetID = "901";
        MyInfoProvider provider = new MyInfoProvider(RongContext.getInstance());
        // With no profile filled in the send fails; after height is saved through Net the same
        // click succeeds, matching the 402 and 200 answers seen in NetCallsTest.
        provider.onPluginClick(null);
        waitFor(() -> "发送失败，请先填写个人资料".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("200", Net.sendPostRequestEditInfo(user.uid, user.user_token, "\"height\":\"170\""));
        provider.onPluginClick(null);
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void invitationCodeShowsAndBindsAnotherUsersCode() throws Exception {
        YYUserInfo first = signIn();
        // The first user's code is read from the server so the screen's display can be compared
        // with it.
        String code = Net.sendGetRequestGetInviteCodeAction(query(first)).invitation_code;
        AccountInvitationCode screen = Robolectric.setupActivity(AccountInvitationCode.class);
        View box = screen.findViewById(R.id.bindLayout);
        TextView shown = (TextView) screen.findViewById(R.id.code);
        waitFor(() -> box.getVisibility() == View.VISIBLE);
        assertEquals(code, shown.getText().toString());

        // A second signIn gives a different user, and the screen is built again for that user.
        YYUserInfo second = signIn();
        screen = Robolectric.setupActivity(AccountInvitationCode.class);
        View box2 = screen.findViewById(R.id.bindLayout);
        waitFor(() -> box2.getVisibility() == View.VISIBLE);
        EditText input = (EditText) screen.findViewById(R.id.input);
        View bind = screen.findViewById(R.id.bind);
        // An empty input is refused locally with a prompt toast.
        bind.performClick();
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        // An unknown code fails and the bind box stays visible; the first user's code then binds
        // and the box is hidden.
        input.setText("ZZZZZZZ");
        bind.performClick();
        waitFor(() -> "绑定失败，请检查邀请码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, box2.getVisibility());
        input.setText(code);
        bind.performClick();
        waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, box2.getVisibility());
        // Status 200 means bound: true for the second user, while the first, who never entered a
        // code, still gets 201.
        assertEquals("200", Net.sendGetRequestBindStatusAction(query(second)).status);
        assertEquals("201", Net.sendGetRequestBindStatusAction(query(first)).status);
    }
}
