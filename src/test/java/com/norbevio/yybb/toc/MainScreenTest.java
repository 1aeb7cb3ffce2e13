/*
 * Drives the launcher activity through Robolectric and checks its four tabs, the home banner and
 * question list, the discovery list and search, the chat list, and the toast shown when the server
 * can't be reached. The static helpers launch, tab and started are shared with MyselfTest. launch
 * builds the activity from the real launcher intent, tab clicks a tab and drains the main looper
 * so the fragment swap has happened, and started consumes the next started activity. Several tests
 * reset static fields on MMApp (RMConnected, mainEntity, KEFU_ID) before launching, so assertions
 * on those fields reflect only what that launch did.
 */
package com.norbevio.yybb.toc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norbevio.yybb.toc.activity.AccountLogin;
import com.norbevio.yybb.toc.activity.AskDetail;
import com.norbevio.yybb.toc.activity.AskQuestion;
import com.norbevio.yybb.toc.activity.Main20150723;
import com.norbevio.yybb.toc.activity.RSSActivity;
import com.norbevio.yybb.toc.activity.StorySearchActivity;
import com.norbevio.yybb.toc.activity.StoryWebActivity;
import com.norbevio.yybb.toc.activity.WebActivity;
import com.norbevio.yybb.toc.activity.fragments.Discovery;
import com.norbevio.yybb.toc.activity.fragments.Home;
import com.norbevio.yybb.toc.activity.fragments.MessageList;
import com.norbevio.yybb.toc.activity.fragments.Myself;
import com.norbevio.yybb.toc.entity.MainEntity;
import com.norbevio.yybb.toc.entity.YYUserInfo;
import com.norbevio.yybb.toc.service.CoreService;
import com.norbevio.yybb.toc.utils.BroadcastReceiverMaker;
import com.norbevio.yybb.toc.utils.Constants;
import com.norbevio.yybb.toc.utils.NetHelper;
import com.norbevio.yybb.toc.utils.NetRong;
import com.norbevio.yybb.toc.utils.ToolTime;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/** The main screen from the launcher intent: its tabs, home, discovery and the chats. */
public class MainScreenTest extends ServerTest {

    /**
     * Resolves the package's launcher intent and asserts it targets Main20150723, so the test
     * fails if the manifest's entry point changes. setup() runs the activity through create, start
     * and resume before it is returned.
     */
    static Main20150723 launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Main20150723.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Main20150723.class, intent).setup().get();
    }

    /**
     * The click alone only schedules the switch; idling the main looper runs the posted work, so
     * shown() sees the new fragment right after this returns.
     */
    static void tab(Main20150723 a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads whichever fragment currently occupies R.id.content, which is the container the tabs
     * swap.
     */
    static Object shown(Main20150723 a) {
        return a.getFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Works from the application rather than an activity, so callers need no activity reference.
     * getNextStartedActivity removes the intent it returns, so a second call sees the next start,
     * and null means nothing was started since the last read.
     */
    static Class<?> started() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : shadowOf(next).getIntentClass();
    }

    @Test
    public void launcherOpensFourTabsAndTheBroadcastSwitches() throws Exception {
        // Cleared first so the final assertion on the second launch can only pass if that launch
        // made the connection.
        MMApp.RMConnected = false;
        Main20150723 a = launch();
        // Launching starts CoreService as well as showing the first tab.
        assertEquals(CoreService.class.getName(),
                shadowOf(a).getNextStartedService().getComponent().getClassName());
        RadioGroup tabs = (RadioGroup) a.findViewById(R.id.tabs);
        assertEquals(4, tabs.getChildCount());
        // Tab 1 starts checked and shows Home without any click.
        assertEquals(R.id.tab_rb_1, tabs.getCheckedRadioButtonId());
        assertTrue(shown(a) instanceof Home);
        tab(a, R.id.tab_rb_2);
        assertTrue(shown(a) instanceof Discovery);
        tab(a, R.id.tab_rb_3);
        assertTrue(shown(a) instanceof MessageList);
        // The tab is switched by a broadcast rather than a click; the looper must idle for the
        // receiver to run before the checked button is read.
        BroadcastReceiverMaker.sendMainViewChangeBroadCast(a, Constants.MainView.MAINVIEW_4);
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.tab_rb_4, tabs.getCheckedRadioButtonId());
        assertTrue(shown(a) instanceof Myself);
        // The first launch had no signed-in user, so the flag is still false.
        assertFalse(MMApp.RMConnected); // signed out: no IM connection

        // signed in with a saved IM token, the start connects
        YYUserInfo user = signIn();
        // The IM token is fetched from the server with the new user's uid and token and saved
        // before the second launch reads it.
        ToolTime.saveRongImToken(NetRong.getRongIMToken("?uid=" + user.uid + "&user_token=" + user.user_token));
        launch();
        assertTrue(MMApp.RMConnected);
    }

    @Test
    public void homeShowsBannerAndQuestionsAndOpensThem() throws Exception {
        Main20150723 a = launch();
        final ViewPager banner = (ViewPager) a.findViewById(R.id.banner);
        final ListView list = (ListView) a.findViewById(R.id.list);
        // Home loads asynchronously, so the wait needs both the banner's adapter to exist and the
        // question list to be non-empty.
        waitFor(() -> banner.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Banner and list counts are compared against the first entry of the data the app cached
        // on MMApp.
        MainEntity.MainData data = MMApp.mainEntity.data.get(0);
        assertEquals(data.ads.size(), banner.getAdapter().getCount());
        assertEquals(data.zhidao.size(), list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(data.zhidao.get(0).content, ((TextView) row.findViewById(R.id.content)).getText().toString());
        // Tapping row 0 must start AskDetail, carrying that question's id as the "qid" extra.
        list.performItemClick(row, 0, 0);
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals(AskDetail.class.getName(), ask.getComponent().getClassName());
        assertEquals(data.zhidao.get(0).id, ask.getStringExtra("qid"));

        // every banner picture arrives, replacing the default one
        final com.norbevio.yybb.toc.widget.autoScrollViewPager.ImagePagerAdapter pages =
                (com.norbevio.yybb.toc.widget.autoScrollViewPager.ImagePagerAdapter) banner.getAdapter();
        // Passes only once no page still shows the moren drawable, meaning every banner picture
        // has loaded.
        waitFor(() -> {
            for (int i = 0; i < pages.getCount(); i++) {
                ImageView img = (ImageView) pages.getView(i, null, banner).findViewById(R.id.my_img);
                if (shadowOf(img.getDrawable()).getCreatedFromResId() == R.drawable.moren) {
                    return false;
                }
            }
            return true;
        });
        // an article ad opens the story page with the article's title, a link ad the web page
        for (int i = 0; i < data.ads.size(); i++) {
            MainEntity.MAds ad = data.ads.get(i);
            pages.getView(i, null, banner).findViewById(R.id.my_img).performClick();
            // Ad type "1" is an article. Its StoryWebActivity start comes later than the click,
            // hence the wait. Any other type starts WebActivity at once with only the url.
            if (ad.type.equals("1")) {
                waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
                Intent story = shadowOf(a).getNextStartedActivity();
                assertEquals(StoryWebActivity.class.getName(), story.getComponent().getClassName());
                assertEquals(ad.aid, story.getStringExtra("aid"));
                assertEquals(ad.url, story.getStringExtra("url"));
                assertFalse(story.getStringExtra("title").isEmpty());
            } else {
                // No wait in this branch: the link ad's start is read straight after the click.
                Intent web = shadowOf(a).getNextStartedActivity();
                assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
                assertEquals(ad.url, web.getStringExtra("url"));
            }
        }

        // asking needs a user
        a.findViewById(R.id.ask).performClick();
        // Not signed in yet, so the ask button leads to AccountLogin.
        assertEquals(AccountLogin.class, started());
        signIn();
        a.findViewById(R.id.ask).performClick();
        // The same click after signIn opens AskQuestion, so the check depends on the current user.
        assertEquals(AskQuestion.class, started());
    }

    @Test
    public void unreachableServerGivesTheNetworkErrorToast() throws Exception {
        // Points every request at port 1 on the loopback address.
        Constants.host = "http://127.0.0.1:1";
        // Nulled so the final assertNull proves the failed load stored nothing.
        MMApp.mainEntity = null;
        launch();
        String err = RuntimeEnvironment.getApplication().getString(R.string.http_err);
        // The toast text is compared with the app's own http_err string resource rather than a
        // literal.
        waitFor(() -> err.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(MMApp.mainEntity);
    }

    @Test
    public void discoveryListsSearchesAndOpens() throws Exception {
        Main20150723 a = launch();
        tab(a, R.id.tab_rb_2);
        final ListView list = (ListView) a.findViewById(R.id.list);
        // The discovery list fills asynchronously. Its count must match MMApp.StoryDatas, and row
        // 0's click passes that story's id, detail url and comment count.
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(MMApp.StoryDatas.size(), list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent story = shadowOf(a).getNextStartedActivity();
        assertEquals(StoryWebActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(MMApp.StoryDatas.get(0).getId(), story.getStringExtra("aid"));
        assertEquals(MMApp.StoryDatas.get(0).getDetail_url(), story.getStringExtra("url"));
        assertEquals(MMApp.StoryDatas.get(0).getComments(), story.getStringExtra("commentNum"));

        // An empty keyword only shows the prompt toast. started() returning null confirms no
        // activity was opened.
        a.findViewById(R.id.search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        ((EditText) a.findViewById(R.id.keyword)).setText(" 辅食 ");
        // The keyword was set with spaces on both sides; the extra "str" must carry it trimmed.
        a.findViewById(R.id.search).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(StorySearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("辅食", search.getStringExtra("str"));

        a.findViewById(R.id.rss).performClick();
        // Like asking, the RSS button needs a signed-in user and otherwise opens AccountLogin.
        assertEquals(AccountLogin.class, started());
        signIn();
        a.findViewById(R.id.rss).performClick();
        assertEquals(RSSActivity.class, started());
    }

    @Test
    public void chatsListAndDelete() throws Exception {
        signIn();
        // as DietitionDetail's chat does: the partner's info cached, then the chat opened
        NetHelper.getUserInfo("?uid=901&user_type=1");
        waitFor(() -> MMApp.getLocalUserInfo("901") != null);
        RongIM.getInstance().startPrivateChat(RuntimeEnvironment.getApplication(), "901", "王丽华");
        // Cleared so the wait below proves opening the chats tab fetched the customer-service id
        // itself.
        MMApp.KEFU_ID = null;
        Main20150723 a = launch();
        tab(a, R.id.tab_rb_3);
        waitFor(() -> "KEFU_TOC_0001".equals(MMApp.KEFU_ID));
        ListView list = (ListView) a.findViewById(R.id.list);
        // Two rows: the customer-service entry first, then the chat with 901, each identified by
        // the name its row shows.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("客服小云", name(list, 0));
        assertEquals("王丽华", name(list, 1));

        // Tapping a row records its target id in MMApp.mTargetID; no row view is needed, so null
        // is passed.
        list.performItemClick(null, 0, 0);
        assertEquals("KEFU_TOC_0001", MMApp.mTargetID);
        list.performItemClick(null, 1, 0);
        assertEquals("901", MMApp.mTargetID);

        // the customer-service row can't be deleted; a chat is deleted after the confirmation
        assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
        // The long-click listener returns false for row 0 (customer service) and true for row 1,
        // which opens the confirmation dialog.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming removes the row from the adapter and the conversation from the IM client's
        // list, as the loop below checks.
        confirm.findViewById(R.id.yes).performClick();
        assertEquals(1, list.getAdapter().getCount());
        List<Conversation> left = RongIM.getInstance().getRongIMClient().getConversationList();
        for (Conversation c : left) {
            assertNotEquals("901", c.getTargetId());
        }
    }

    /**
     * Inflates a fresh row for the position and reads its R.id.name text.
     */
    private static String name(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }
}
