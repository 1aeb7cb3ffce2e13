/*
 * Drives the sign-in, story search, story page, menu, nutritionist, comments, answer, profile, tag
 * and push-link screens against NutritionServer. Each screen is opened with open(), which builds
 * it through Robolectric's setup. Robolectric does not start the activities a screen launches, so
 * a test reads the launched intent with started() and opens that intent itself. Replies from the
 * server come back asynchronously, so checks on server data go through waitFor, and toast() reads
 * the latest toast. The signed-in user lives in static MMApp fields that every screen reads.
 */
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
import com.norbevio.yybb.toc.activity.Main20150723;
import com.norbevio.yybb.toc.activity.MenuActivity;
import com.norbevio.yybb.toc.activity.MyCollection;
import com.norbevio.yybb.toc.activity.MyDietition;
import com.norbevio.yybb.toc.activity.RSSActivity;
import com.norbevio.yybb.toc.activity.StorySearchActivity;
import com.norbevio.yybb.toc.activity.StoryWebActivity;
import com.norbevio.yybb.toc.activity.WebActivity;
import com.norbevio.yybb.toc.data.StoryAdapter;
import com.norbevio.yybb.toc.entity.GetListEntity;
import com.norbevio.yybb.toc.entity.YYUserInfo;
import com.norbevio.yybb.toc.utils.Constants;
import com.norbevio.yybb.toc.utils.Net;
import com.norbevio.yybb.toc.utils.NetRong;
import com.norbevio.yybb.toc.utils.PushHelper;
import com.norbevio.yybb.toc.widget.RSSBtn;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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

    /**
     * Extras come in key/value pairs: ("nid", "901") puts one string extra; an odd count throws at
     * extras[i + 1].
     */
    private static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(MMApp.getInstance(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(cls, intent);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the screen's views exist
        // and its first requests have been sent.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity that a started, checked by its class. */
    private static Intent started(Activity a, Class<?> cls) {
        // getNextStartedActivity takes the intent off the queue, so each call uses up one start;
        // if nothing was started, the next line throws and the test fails.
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
        // A list with header or footer views wraps its adapter, so unwrapping gives counts and
        // rows of data only.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Signs in on the login screen with the code that the server sends to the phone. */
    private static void signInOn(AccountLogin login, String phone) throws Exception {
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        // The code is read from the server only after the sent-code toast shows, because the
        // request runs asynchronously.
        login.findViewById(R.id.sendCode).performClick();
        waitFor(() -> "验证码已发送".equals(toast()));
        ((EditText) login.findViewById(R.id.code)).setText(NutritionServer.lastCode(phone));
        login.findViewById(R.id.login).performClick();
        // Sign-in is done once the login screen has set the static user.
        waitFor(() -> MMApp.user != null);
    }

    /** Whether the row that the list draws at a position shows its tag subscribed. */
    private static boolean drawnChecked(ListView list, int position) {
        // Rows are list children only after a layout pass, and getChildAt counts from the first
        // visible row, so the position matches only while the list shows its top.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the window's layout pass
        View row = list.getChildAt(position);
        // A row not yet laid out gives false instead of failing, so a waitFor around it can try
        // again.
        return row != null && ((RSSBtn) row.findViewById(R.id.rssBtn)).getChecked();
    }

    private static void scrollTo(ListView list, int position) {
        list.setSelection(position);
        // A manual layout at 480×800 places the rows around the selection, so the list's scroll
        // handling sees the new position.
        list.layout(0, 0, 480, 800);
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void signInFromTheLoginScreen() throws Exception {
        MenuActivity menu = open(MenuActivity.class, "aid", "1");
        // Collecting while signed out sends the user to the login screen.
        menu.findViewById(R.id.collect).performClick();
        AccountLogin login = open(AccountLogin.class, started(menu, AccountLogin.class));
        EditText phone = (EditText) login.findViewById(R.id.phone);
        EditText code = (EditText) login.findViewById(R.id.code);
        // Too short for a phone number: the error toast shows and no request is made.
        phone.setText("12345");
        login.findViewById(R.id.sendCode).performClick();
        assertEquals("请输入正确的手机号", toast());
        String number = newPhone();
        phone.setText(number);
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入验证码", toast());
        // Logging in with an empty code only prompts; no code was ever requested for this number.
        assertNull(NutritionServer.lastCode(number));

        login.findViewById(R.id.sendCode).performClick();
        waitFor(() -> "验证码已发送".equals(toast()));
        // Enters a wrong code on purpose: if the server sent "0000" it types "1111", otherwise
        // "0000".
        code.setText(NutritionServer.lastCode(number).equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.login).performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        assertNull(MMApp.user);

        signInOn(login, number);
        assertTrue(MMApp.isLogin);
        // The login screen closes itself after a successful sign-in.
        assertTrue(login.isFinishing());
        assertEquals(MMApp.user.uid, MMApp.getInstance().getValue("login_uid", ""));
        assertEquals(MMApp.user.username, MMApp.getLocalUserInfo(MMApp.user.uid).getName());
        // Asks the server for the IM token of the same uid and user_token, and checks that login
        // saved that same token.
        String im = NetRong.getRongIMToken("?uid=" + MMApp.user.uid + "&user_token=" + MMApp.user.user_token).user_token;
        assertEquals(im, MMApp.getInstance().getValue("rong_imtoken_token", ""));
    }

    @Test
    public void webPagesForTheUser() throws Exception {
        signIn();
        DietitionDetail detail = open(DietitionDetail.class, "nid", "901");
        // Signed in, the appointment button opens WebActivity instead of the login screen.
        detail.appointment(null);
        Intent i = started(detail, WebActivity.class);
        String url = shadowOf((WebView) open(WebActivity.class, i).findViewById(R.id.webview)).getLastLoadedUrl();
        // The loaded URL starts with the appointment path and carries the user's uid.
        assertTrue(url.startsWith(Constants.host + "/1.1/mine/appointment/?uid=" + MMApp.user.uid));
        // The server's page for that URL shows the user's name.
        assertTrue(fetch(url).contains(MMApp.user.username));

        // The flag extra 1 makes WebActivity load a server page of its own choosing; its body is
        // checked for the label below.
        i = new Intent(MMApp.getInstance(), WebActivity.class).putExtra("flag", 1);
        url = shadowOf((WebView) open(WebActivity.class, i).findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(fetch(url).contains("萝卜币："));
        // A url extra is loaded exactly as given.
        url = shadowOf((WebView) open(WebActivity.class, "url", "http://127.0.0.1/x.html").findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1/x.html", url);
    }

    @Test
    public void searchOpensTheStoryPageWhichMarksItReadAndSearchesBack() throws Exception {
        StorySearchActivity search = open(StorySearchActivity.class, "str", "辅食");
        ListView list = list(search);
        // Results arrive asynchronously; getView with a null convertView builds a fresh row to
        // read.
        waitFor(() -> list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("宝宝第一口辅食吃什么", text(row, R.id.sylte2_title));
        // The new marker shows because this story has not been read yet.
        assertEquals(View.VISIBLE, row.findViewById(R.id.sylte2_img_new).getVisibility());

        list.performItemClick(row, 0, 0);
        Intent i = started(search, StoryWebActivity.class);
        StoryWebActivity story = open(StoryWebActivity.class, i);
        assertTrue(shadowOf((WebView) story.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/page/article/2.html"));
        assertEquals("评论 8", text(story, R.id.commentNum));
        // A row drawn again after the story page opened hides the new marker, since opening it
        // marked the story read.
        row = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.sylte2_img_new).getVisibility());

        assertEquals(View.VISIBLE, story.findViewById(R.id.searchLL).getVisibility());
        // An empty keyword only shows a toast and keeps the page open.
        story.findViewById(R.id.searchBtn).performClick();
        assertEquals("请输入搜索内容", toast());
        assertFalse(story.isFinishing());
        ((EditText) story.findViewById(R.id.keyword)).setText("轻断食");
        story.findViewById(R.id.searchBtn).performClick();
        // A keyword makes the page finish with RESULT_OK; the result is handed to the search
        // screen by hand, and the search screen runs the new search.
        assertTrue(story.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(story).getResultCode());
        shadowOf(search).receiveResult(i, Activity.RESULT_OK, shadowOf(story).getResultIntent());
        waitFor(() -> "轻断食适合谁".equals(((StoryAdapter) list.getAdapter()).getIdxEntity(0).getTitle()));
    }

    @Test
    public void searchByNutritionistAndTheEmptyView() throws Exception {
        // Searching by nutritionist id instead of by text; the title extra becomes the screen's
        // title.
        StorySearchActivity search = open(StorySearchActivity.class, "nId", "903", "title", "TA的宝典");
        ListView list = list(search);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("TA的宝典", text(search, R.id.navigation_title));
        for (int p = 0; p < 2; p++) {
            assertEquals("李静", text(list.getAdapter().getView(p, null, list), R.id.name));
        }
        // A query with no results hides the list and shows the empty layout.
        search.getDatas("孕期&体重", "", 1);
        waitFor(() -> list.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.noneLayout).getVisibility());
    }

    @Test
    public void menuSharesAndCollectsTheStory() throws Exception {
        signIn();
        MyCollection mine = open(MyCollection.class);
        // A newly signed-in user starts with no collected stories.
        waitFor(() -> mine.findViewById(R.id.noDatas).getVisibility() == View.VISIBLE);

        Main20150723 main = MainScreenTest.launch();
        MainScreenTest.tab(main, R.id.tab_rb_2);
        ListView stories = list(main);
        waitFor(() -> stories.getAdapter().getCount() > 0);
        // Keeps the first story so its title, abstract and URL can be compared after collecting
        // and sharing.
        GetListEntity.Story s = ((StoryAdapter) stories.getAdapter()).getIdxEntity(0);
        stories.performItemClick(stories.getAdapter().getView(0, null, stories), 0, 0);
        StoryWebActivity story = open(StoryWebActivity.class, started(main, StoryWebActivity.class));
        story.findViewById(R.id.menuBtn).performClick();
        Intent i = started(story, MenuActivity.class);
        MenuActivity menu = open(MenuActivity.class, i);
        menu.findViewById(R.id.collect).performClick();
        waitFor(() -> "收藏成功".equals(toast()));
        // After collecting, the button switches to its cancel label.
        assertEquals("取消收藏", text(menu, R.id.collect));
        ListView list = list(open(MyCollection.class));
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(s.getTitle(), text(list.getAdapter().getView(0, null, list), R.id.sylte3_title));

        // A second menu on the same intent must learn from the server that the story is already
        // collected.
        MenuActivity again = open(MenuActivity.class, i);
        waitFor(() -> "取消收藏".equals(text(again, R.id.collect)));
        again.findViewById(R.id.collect).performClick();
        waitFor(() -> "已取消收藏".equals(toast()));
        assertEquals("收藏", text(again, R.id.collect));

        // Sharing from the first menu sends a WeChat request built from the story, to a chat
        // session, and closes the menu.
        menu.findViewById(R.id.share).performClick();
        SendMessageToWX.Req req = ((WXAPIFactory.StandInWXAPI) MMApp.wxapi).lastReq();
        assertEquals(s.getTitle(), req.message.title);
        assertEquals(s.getAbstractstr(), req.message.description);
        assertEquals(s.getDetail_url(), req.message.mediaObject.webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(menu.isFinishing());

        // A tap inside the menu only shows a hint; a touch outside the window closes it.
        again.findViewById(R.id.menuLL).performClick();
        assertEquals("提示：点击窗口外部关闭窗口！", toast());
        assertFalse(again.isFinishing());
        again.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(again.isFinishing());
    }

    @Test
    public void nutritionistPageShowsAndOpens() throws Exception {
        // Opened signed out, the page still loads the nutritionist.
        DietitionDetail detail = open(DietitionDetail.class, "nid", "902");
        ListView list = list(detail);
        waitFor(() -> list.getAdapter() != null && rows(list) != null);
        assertEquals("陈明", text(detail, R.id.realname));
        RatingBar stars = (RatingBar) detail.findViewById(R.id.ratingbar);
        assertTrue(stars.getNumStars() > 0);
        assertTrue(text(detail, R.id.desc).matches("已服务\\d+用户"));
        assertTrue(text(detail, R.id.expertise).startsWith("擅长 : "));
        int n = rows(list).getCount();
        // The page lists at most 5 comments.
        assertTrue(n > 0 && n <= 5);
        assertFalse(text(rows(list).getView(0, null, list), R.id.text).isEmpty());

        detail.showStory(null);
        assertEquals("902", started(detail, StorySearchActivity.class).getStringExtra("nId"));
        // The list's last item, counted through the wrapper, opens the full comments screen.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        assertEquals("902", started(detail, DietitionComments.class).getStringExtra("nid"));
        // Signed out, booking an appointment goes to the login screen.
        detail.appointment(null);
        started(detail, AccountLogin.class);

        // Without an nid extra the page shows a toast and closes.
        DietitionDetail none = Robolectric.buildActivity(DietitionDetail.class).create().get();
        assertTrue(none.isFinishing());
        assertEquals("营养师信息出错", toast());
        // An id the server doesn't know still reaches the search screen unchanged.
        DietitionDetail unknown = open(DietitionDetail.class, "nid", "999");
        unknown.showStory(null);
        assertEquals("999", started(unknown, StorySearchActivity.class).getStringExtra("nId"));
    }

    @Test
    public void followingLetsChatThroughAndListsTheNutritionist() throws Exception {
        signIn();
        MyDietition empty = open(MyDietition.class);
        waitFor(() -> empty.findViewById(R.id.noDatas).getVisibility() == View.VISIBLE);

        DietitionDetail detail = open(DietitionDetail.class, "nid", "903");
        TextView follow = (TextView) detail.findViewById(R.id.rightBtn);
        waitFor(() -> "+关注".equals(follow.getText().toString()));
        // Cleared so that a chat opened by prechat can be seen.
        MMApp.mTargetID = null;
        // Chatting before following shows a toast and opens nothing.
        detail.prechat(null);
        assertEquals("关注营养师后咨询", toast());
        assertNull(MMApp.mTargetID);

        follow.performClick();
        waitFor(() -> "取消关注".equals(follow.getText().toString()));
        detail.prechat(null);
        assertEquals("903", MMApp.mTargetID);
        boolean opened = false;
        // The IM client must now hold a conversation with the nutritionist.
        for (Conversation c : RongIM.getInstance().getRongIMClient().getConversationList()) {
            opened |= c.getTargetId().equals("903");
        }
        assertTrue(opened);

        ListView list = list(open(MyDietition.class));
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The row's click starts the next screen from the activity that owns the list.
        assertEquals("903", started((Activity) list.getContext(), DietitionDetail.class).getStringExtra("nid"));

        // opened signed out, the page signs in through the login screen and comes back followed
        String phone = MMApp.user.phone;
        // Signing out means clearing the static user and login flag.
        MMApp.user = null;
        MMApp.isLogin = false;
        ActivityController<DietitionDetail> c = Robolectric.buildActivity(DietitionDetail.class,
                new Intent(MMApp.getInstance(), DietitionDetail.class).putExtra("nid", "903")).setup();
        DietitionDetail again = c.get();
        TextView followed = (TextView) again.findViewById(R.id.rightBtn);
        // Following while signed out sends the user to log in first.
        followed.performClick();
        AccountLogin login = open(AccountLogin.class, started(again, AccountLogin.class));
        signInOn(login, phone);
        // Pausing and resuming runs the page's resume handling again after the login.
        c.pause().resume();
        waitFor(() -> "取消关注".equals(followed.getText().toString()));
        MMApp.mTargetID = null;
        again.prechat(null);
        assertEquals("903", MMApp.mTargetID);

        // Unfollowing removes the right to chat, so prechat sets no target.
        followed.performClick();
        waitFor(() -> "+关注".equals(followed.getText().toString()));
        MMApp.mTargetID = null;
        again.prechat(null);
        assertNull(MMApp.mTargetID);
    }

    @Test
    public void profileListsItsRowsWithTheSavedValues() throws Exception {
        YYUserInfo user = signIn();
        // Saves profile fields through the same request the profile screen uses; "200" means the
        // server accepted them.
        assertEquals("200", Net.sendPostRequestEditInfo(user.uid, user.user_token, "\"realname\":\"王芳\","
                + "\"age\":\"30\",\"blood_pressure_high\":\"120\",\"blood_pressure_lower\":\"80\""));
        ListView list = list(open(AccountWoInforNew.class));
        // The profile always lists 9 rows, set or not.
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("真实姓名", text(list.getAdapter().getView(0, null, list), R.id.name));
        waitFor(() -> "王芳".equals(text(list.getAdapter().getView(0, null, list), R.id.value)));
        assertEquals("30", text(list.getAdapter().getView(2, null, list), R.id.value));
        // No height was saved, so that row shows its label in the value field.
        assertEquals("身高(cm)", text(list.getAdapter().getView(3, null, list), R.id.value));
        // High and low blood pressure are joined with a slash: 120 and 80 give "120/80".
        assertEquals("120/80", text(list.getAdapter().getView(5, null, list), R.id.value));
    }

    @Test
    public void commentsPageUntilTheEnd() throws Exception {
        DietitionComments c = open(DietitionComments.class, "nid", "901");
        ListView list = list(c);
        waitFor(() -> list.getAdapter() != null);
        assertTrue(list.getAdapter().getCount() > 5);
        // Cleared so that the end-of-list toast is the only toast the loop below can see.
        ShadowToast.reset();
        // An array so that the waitFor lambda can read a count that changes each round.
        int[] shown = {0};
        // each arrival at the end loads the next page, until a page comes back empty
        while (toast() == null) {
            shown[0] = list.getAdapter().getCount();
            scrollTo(list, 0);
            // Scrolling to the top and then to the last row makes each round reach the end again.
            scrollTo(list, shown[0] - 1);
            // Waits until the page adds rows or a toast says there are none.
            waitFor(() -> list.getAdapter().getCount() > shown[0] || toast() != null);
        }
        assertEquals("没有更多了", toast());
        ShadowToast.reset();
        scrollTo(list, 0);
        // Reaching the end once more shows the toast again and loads nothing.
        scrollTo(list, shown[0] - 1);
        waitFor(() -> "没有更多了".equals(toast()));
        assertEquals(shown[0], list.getAdapter().getCount());
    }

    @Test
    public void answersLikeAndUnlikeAndOpenTheirAuthor() throws Exception {
        signIn();
        AskDetail ask = open(AskDetail.class, "qid", "2");
        ListView list = list(ask);
        // Question 2 has 2 answers; the wrapper is only set once its data has arrived.
        waitFor(() -> list.getAdapter() != null && rows(list) != null && rows(list).getCount() == 2);
        // The tag shows the item at index 2 of the static throngList.
        assertEquals(MMApp.throngList.get(2), text(ask.findViewById(R.id.tag), R.id.checktext));
        assertEquals(View.VISIBLE, ask.findViewById(R.id.imgLL).getVisibility());
        View row = list.getAdapter().getView(1, null, list);
        TextView count = (TextView) row.findViewById(R.id.hoardText);
        ImageView icon = (ImageView) row.findViewById(R.id.hoardImg);
        int before = Integer.parseInt(count.getText().toString());

        // The like button raises the count by 1 and swaps in the filled icon; a second tap
        // reverses both.
        row.findViewById(R.id.hoardll).performClick();
        waitFor(() -> "点赞成功".equals(toast()));
        assertEquals(before + 1, Integer.parseInt(count.getText().toString()));
        assertEquals(R.drawable.hoard_1, shadowOf(icon.getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.hoardll).performClick();
        waitFor(() -> "赞已取消".equals(toast()));
        assertEquals(before, Integer.parseInt(count.getText().toString()));
        assertEquals(R.drawable.hoard_0, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Tapping the author's picture opens their nutritionist page.
        row.findViewById(R.id.userImg).performClick();
        assertNotNull(started(ask, DietitionDetail.class).getStringExtra("nid"));
        // Without a qid extra the page shows a toast and closes.
        AskDetail none = Robolectric.buildActivity(AskDetail.class).create().get();
        assertTrue(none.isFinishing());
        assertEquals("问答信息出错，请重试!", toast());
    }

    @Test
    public void tagsSubscribeAndUnsubscribe() throws Exception {
        signIn();
        RSSActivity rss = open(RSSActivity.class);
        LinearLayout idx = (LinearLayout) rss.findViewById(R.id.idxLL);
        ListView list = list(rss);
        // a tap needs the user's tags, which come back by a second request
        waitFor(() -> idx.getChildCount() == 4
                && org.robolectric.util.ReflectionHelpers.getField(rss, "hadtags") != null);
        assertEquals(3, list.getAdapter().getCount());
        idx.getChildAt(1).performClick();
        // Tapping the second category shows only its 2 tags.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("辅食添加", text(list.getAdapter().getView(0, null, list), R.id.text));
        idx.getChildAt(0).performClick();
        // The first tag of the first category starts unsubscribed.
        assertFalse(drawnChecked(list, 0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> "添加订阅成功！".equals(toast()));
        assertTrue(drawnChecked(list, 0));

        // whichever of its two replies comes first, the first category's rows show the tag
        RSSActivity back = open(RSSActivity.class);
        LinearLayout idx2 = (LinearLayout) back.findViewById(R.id.idxLL);
        ListView list2 = list(back);
        // A second screen shows the tag subscribed, whichever of its category and tag replies
        // arrives first.
        waitFor(() -> idx2.getChildCount() == 4 && drawnChecked(list2, 0));
        list2.performItemClick(list2.getChildAt(0), 0, 0);
        waitFor(() -> "取消订阅成功！".equals(toast()));
        assertFalse(drawnChecked(list2, 0));

        // the first screen still holds the tag: the server refuses its unsubscribe and the row stays
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(((RSSBtn) list.getChildAt(0).findViewById(R.id.rssBtn)).getChecked());
        waitFor(() -> drawnChecked(list, 0));
    }

    @Test
    public void pushLinksOpenTheStoryOrTheQuestion() throws Exception {
        MMApp app = MMApp.getInstance();
        // A news link with aid 4 opens the story page with that id and its article URL.
        new PushHelper(app).toDetail("yyhelp://news/?aid=4");
        // The first start arrives asynchronously, so it is waited for before the intent is read.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(StoryWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("4", i.getStringExtra("aid"));
        assertTrue(i.getStringExtra("url").endsWith("/page/article/4.html"));
        // A zhidao link with qid 3 opens the question page.
        new PushHelper(app).toDetail("yyhelp://zhidao/?qid=3");
        i = shadowOf(app).getNextStartedActivity();
        assertEquals(AskDetail.class.getName(), i.getComponent().getClassName());
        assertEquals("3", i.getStringExtra("qid"));
    }
}
