package com.norbevio.yybb.toc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norbevio.yybb.toc.activity.AccountLogin;
import com.norbevio.yybb.toc.activity.AccountWoInforNew;
import com.norbevio.yybb.toc.activity.AskDetail;
import com.norbevio.yybb.toc.activity.DietitionComments;
import com.norbevio.yybb.toc.activity.DietitionDetail;
import com.norbevio.yybb.toc.activity.MenuActivity;
import com.norbevio.yybb.toc.activity.MyCollection;
import com.norbevio.yybb.toc.activity.MyDietition;
import com.norbevio.yybb.toc.activity.RSSActivity;
import com.norbevio.yybb.toc.activity.StorySearchActivity;
import com.norbevio.yybb.toc.activity.StoryWebActivity;
import com.norbevio.yybb.toc.activity.WebActivity;
import com.norbevio.yybb.toc.data.StoryAdapter;
import com.norbevio.yybb.toc.utils.Constants;
import com.norbevio.yybb.toc.utils.NetRong;
import com.norbevio.yybb.toc.utils.PushHelper;
import com.norbevio.yybb.toc.widget.RSSBtn;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import stubserver.NutritionServer;

/** The sign-in, story, menu and web screens, and the screens that they open, against the server. */
public class ContentScreensTest extends ServerTest {

    private static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(MMApp.getInstance(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(cls, intent);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity that a started, checked by class. */
    private static Intent started(Activity a, Class<?> cls) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.list);
    }

    /** The rows of a list without its header and footer. */
    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static void scrollTo(ListView list, int position) {
        list.setSelection(position);
        list.layout(0, 0, 480, 800);
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void signInFromTheLoginScreen() throws Exception {
        MenuActivity menu = open(MenuActivity.class, "aid", "1");
        menu.findViewById(R.id.collect).performClick();
        AccountLogin login = open(AccountLogin.class, started(menu, AccountLogin.class));
        EditText phone = (EditText) login.findViewById(R.id.phone);
        EditText code = (EditText) login.findViewById(R.id.code);
        phone.setText("12345");
        login.findViewById(R.id.sendCode).performClick();
        assertEquals("请输入正确的手机号", toast());
        String number = newPhone();
        phone.setText(number);
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入验证码", toast());
        assertNull(NutritionServer.lastCode(number));

        login.findViewById(R.id.sendCode).performClick();
        waitFor(() -> "验证码已发送".equals(toast()));
        code.setText(NutritionServer.lastCode(number).equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.login).performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        assertNull(MMApp.user);

        login.findViewById(R.id.sendCode).performClick();
        waitFor(() -> "验证码已发送".equals(toast()));
        code.setText(NutritionServer.lastCode(number));
        login.findViewById(R.id.login).performClick();
        waitFor(() -> MMApp.user != null);
        assertTrue(MMApp.isLogin);
        assertTrue(login.isFinishing());
        assertEquals(MMApp.user.uid, MMApp.getInstance().getValue("login_uid", ""));
        assertEquals(MMApp.user.username, MMApp.getLocalUserInfo(MMApp.user.uid).getName());
        String im = NetRong.getRongIMToken("?uid=" + MMApp.user.uid + "&user_token=" + MMApp.user.user_token).user_token;
        assertEquals(im, MMApp.getInstance().getValue("rong_imtoken_token", ""));
    }

    @Test
    public void webPagesForTheUser() throws Exception {
        signIn();
        DietitionDetail detail = open(DietitionDetail.class, "nid", "901");
        detail.appointment(null);
        Intent i = started(detail, WebActivity.class);
        String url = shadowOf((WebView) open(WebActivity.class, i).findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url.startsWith(Constants.host + "/1.1/mine/appointment/?uid=" + MMApp.user.uid));
        assertTrue(fetch(url).contains(MMApp.user.username));

        i = new Intent(MMApp.getInstance(), WebActivity.class).putExtra("flag", 1);
        url = shadowOf((WebView) open(WebActivity.class, i).findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(fetch(url).contains("萝卜币："));
        url = shadowOf((WebView) open(WebActivity.class, "url", "http://127.0.0.1/x.html").findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1/x.html", url);
    }

    @Test
    public void searchOpensTheStoryPageWhichMarksItReadAndSearchesBack() throws Exception {
        StorySearchActivity search = open(StorySearchActivity.class, "str", "辅食");
        ListView list = list(search);
        waitFor(() -> list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("宝宝第一口辅食吃什么", text(row, R.id.sylte2_title));
        assertEquals(View.VISIBLE, row.findViewById(R.id.sylte2_img_new).getVisibility());

        list.performItemClick(row, 0, 0);
        Intent i = started(search, StoryWebActivity.class);
        StoryWebActivity story = open(StoryWebActivity.class, i);
        assertTrue(shadowOf((WebView) story.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/page/article/2.html"));
        assertEquals("评论 8", text(story, R.id.commentNum));
        row = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.sylte2_img_new).getVisibility());

        assertEquals(View.VISIBLE, story.findViewById(R.id.searchLL).getVisibility());
        story.findViewById(R.id.searchBtn).performClick();
        assertEquals("请输入搜索内容", toast());
        assertFalse(story.isFinishing());
        ((EditText) story.findViewById(R.id.keyword)).setText("轻断食");
        story.findViewById(R.id.searchBtn).performClick();
        assertTrue(story.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(story).getResultCode());
        shadowOf(search).receiveResult(i, Activity.RESULT_OK, shadowOf(story).getResultIntent());
        waitFor(() -> "轻断食适合谁".equals(((StoryAdapter) list.getAdapter()).getIdxEntity(0).getTitle()));
    }
}
