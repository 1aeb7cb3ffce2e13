/*
 * Covers push messages, asking a question with a picture, and rating a nutritionist, using both
 * the activities and the local message database. push delivers a message the way the push
 * library's receiver gets it and drains the looper, so its effects can be checked at once. Bimp's
 * static picture list and count are shared with AskQuestion and are reset before each question
 * test. The database is cleared before the push tests, so message counts start from zero.
 */
package com.norbevio.yybb.toc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.norbevio.yybb.toc.activity.AccountLogin;
import com.norbevio.yybb.toc.activity.AskDetail;
import com.norbevio.yybb.toc.activity.AskQuestion;
import com.norbevio.yybb.toc.activity.DietitionComments;
import com.norbevio.yybb.toc.activity.MakeGradeActivity;
import com.norbevio.yybb.toc.activity.MessageActivity;
import com.norbevio.yybb.toc.activity.MyQuestion;
import com.norbevio.yybb.toc.activity.StoryWebActivity;
import com.norbevio.yybb.toc.data.DBAdapter;
import com.norbevio.yybb.toc.data.Message;
import com.norbevio.yybb.toc.data.QuestionAdapter;
import com.norbevio.yybb.toc.utils.Bimp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;

/** Push messages, asking a question with a picture, and rating a nutritionist, against the stand-in server. */
public class PushQuestionGradeTest extends ServerTest {

    /**
     * Broadcasts the received-message action with the JSON as the message extra, then idles the
     * main looper so the receiver has stored and notified before the caller checks.
     */
    private static void push(String json) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, json);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search from v for a Button whose text equals the given label. It returns the
     * first match in child order, or null if none is found.
     */
    private static Button button(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Inflates the row at the position and reads its R.id.text.
     */
    private static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void pushIsStoredNotifiedListedAndOpensItsLink() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DBAdapter db = DBAdapter.getInstance(app);
        db.clearMessage();
        // Text that isn't valid JSON is dropped without storing anything.
        push("{not json");
        assertTrue(db.getAllMessage().isEmpty());

        // create is the current time in seconds. direct is an in-app link to article 2.
        push("{\"type\":\"view\",\"badge\":\"+\",\"create\":\"" + System.currentTimeMillis() / 1000
                + "\",\"content\":\"新文章：孕期饮食\",\"direct\":\"yyhelp://news/?aid=2\"}");
        List<Message> stored = db.getAllMessage();
        assertEquals(1, stored.size());
        // A new message is stored unread ("0") and raises exactly one notification whose text is
        // the message content.
        assertEquals("0", stored.get(0).readed);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("新文章：孕期饮食", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("新文章：孕期饮食", ((TextView) row.findViewById(R.id.text)).getText().toString());
        // The unread marker is visible on the row until it is tapped.
        assertEquals(View.VISIBLE, row.findViewById(R.id.unread).getVisibility());

        list.performItemClick(row, 0, 0);
        // The tap marks the message read ("1") at once. The article opens after the wait, with aid
        // 2 and a url ending in that article's page.
        assertEquals("1", db.getAllMessage().get(0).readed);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(StoryWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("aid"));
        assertTrue(opened.getStringExtra("url").endsWith("/page/article/2.html"));
    }

    @Test
    public void deleteFromMessagesReloads() {
        DBAdapter db = DBAdapter.getInstance(RuntimeEnvironment.getApplication());
        db.clearMessage();
        // create values 1000 and 2000: the list puts the later message first.
        push("{\"create\":\"1000\",\"content\":\"旧消息\",\"direct\":\"yyhelp://zhidao/?qid=1\"}");
        push("{\"create\":\"2000\",\"content\":\"新消息\",\"direct\":\"yyhelp://zhidao/?qid=2\"}");
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list);
        assertEquals("新消息", rowText(list, 0));

        // Long-pressing row 0 and confirming deletes the newer message, and the list reloads from
        // the database, leaving only the older one.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("旧消息", rowText(list, 0));
        assertEquals(1, db.getAllMessage().size());
    }

    @Test
    public void questionWithPictureReachesMyQuestionAndAskDetail() throws Exception {
        signIn();
        // Bimp is static, so its picture list and count are reset before AskQuestion reads them.
        Bimp.tempSelectBitmap.clear();
        Bimp.max = 0;
        AskQuestion ask = Robolectric.buildActivity(AskQuestion.class).setup().get();
        GridView grid = (GridView) ask.findViewById(R.id.grid);
        // With no pictures the grid has one cell, whose tap asks for content through
        // ACTION_GET_CONTENT for a result.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(ask).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File png = File.createTempFile("pick", ".png");
        png.deleteOnExit();
        // A 40 by 30 PNG written to a temp file is returned as the picked image's file Uri.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(1, Bimp.tempSelectBitmap.size());
        // The pick adds one picture to Bimp, and the grid grows from one cell to two.
        assertEquals(1, Bimp.max);
        assertEquals(2, grid.getAdapter().getCount());

        // nanoTime keeps the text unique, so the checks below can't match an earlier question.
        String text = "宝宝两岁不爱吃蔬菜怎么办 " + System.nanoTime();
        ((EditText) ask.findViewById(R.id.content)).setText(text);
        ((Spinner) ask.findViewById(R.id.type)).setSelection(2);
        // The submit button is found by its label, since the search starts from the window's whole
        // view tree.
        button(ask.getWindow().getDecorView(), "提交").performClick();
        // Submitting finishes the activity once the server answers; Bimp is emptied afterwards.
        waitFor(ask::isFinishing);
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Bimp.tempSelectBitmap.isEmpty());

        MyQuestion mine = Robolectric.buildActivity(MyQuestion.class).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        QuestionAdapter rows = (QuestionAdapter) list.getAdapter();
        assertEquals(text, ((TextView) rows.getView(0, null, list).findViewById(R.id.content)).getText().toString());
        assertEquals("2", rows.getIdxEntity(0).type);
        // the picture went up as a JPEG file part
        byte[] jpg = new java.net.URL(rows.getIdxEntity(0).imgs).openStream().readAllBytes();
        // Combining the first two bytes little-endian to 0xD8FF means byte 0 is 0xFF and byte 1 is
        // 0xD8, the marker that starts a JPEG, so the uploaded PNG was re-encoded.
        assertEquals(0xD8FF, (jpg[0] & 0xff) | (jpg[1] & 0xff) << 8);
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(AskDetail.class.getName(), detail.getComponent().getClassName());

        // Building AskDetail from MyQuestion's own intent checks that the extras it passes are
        // enough to show the picture area and the text.
        AskDetail shown = Robolectric.buildActivity(AskDetail.class, detail).setup().get();
        View imgs = shown.findViewById(R.id.imgLL);
        waitFor(() -> imgs.getVisibility() == View.VISIBLE);
        assertEquals(text, ((TextView) shown.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void blankQuestionSendsNothingAndAPictureTapRemovesIt() throws Exception {
        signIn();
        Bimp.tempSelectBitmap.clear();
        // One 4 by 4 bitmap is preloaded and the count set to match, so the grid starts with a
        // picture in cell 0.
        Bimp.tempSelectBitmap.add(android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        Bimp.max = 1;
        AskQuestion ask = Robolectric.buildActivity(AskQuestion.class).setup().get();
        ((EditText) ask.findViewById(R.id.content)).setText("   ");
        button(ask.getWindow().getDecorView(), "提交").performClick();
        // Whitespace-only content is refused locally and the screen stays open.
        assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());
        // nothing reached the server: this new user's question list is empty
        MyQuestion mine = Robolectric.buildActivity(MyQuestion.class).setup().get();
        // The question list is loaded asynchronously; R.id.noDatas becoming visible marks an empty
        // result.
        waitFor(() -> mine.findViewById(R.id.noDatas).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) mine.findViewById(R.id.list)).getAdapter().getCount());

        GridView grid = (GridView) ask.findViewById(R.id.grid);
        // Tapping the picture cell removes it: Bimp empties, the count returns to 0 and the grid
        // is back to one cell.
        grid.performItemClick(null, 0, 0);
        assertEquals(0, Bimp.tempSelectBitmap.size());
        assertEquals(0, Bimp.max);
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void ratingReachesDietitionComments() throws Exception {
        signIn();
        Intent forNut = new Intent().putExtra("nid", "902");
        DietitionComments comments = Robolectric.buildActivity(DietitionComments.class, forNut).setup().get();
        // The right button reads "评价" and opens MakeGradeActivity with the same nid.
        Button rate = (Button) comments.findViewById(R.id.rightBtn);
        assertEquals(View.VISIBLE, rate.getVisibility());
        assertEquals("评价", rate.getText().toString());
        rate.performClick();
        Intent opened = shadowOf(comments).getNextStartedActivity();
        assertEquals(MakeGradeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("902", opened.getStringExtra("nid"));

        MakeGradeActivity grade = Robolectric.buildActivity(MakeGradeActivity.class, opened).setup().get();
        TextView radish = (TextView) grade.findViewById(R.id.radish);
        // The total starts at 6. Choosing rb_01_02 gives 4 and rb_02_03 then gives 0; switching to
        // rb_01_03 gives -2 and rb_02_02 gives 0 again, so each option one step further down a
        // group subtracts 2.
        assertEquals("6萝卜", radish.getText().toString());
        ((RadioButton) grade.findViewById(R.id.rb_01_02)).setChecked(true);
        assertEquals("4萝卜", radish.getText().toString());
        ((RadioButton) grade.findViewById(R.id.rb_02_03)).setChecked(true);
        assertEquals("0萝卜", radish.getText().toString());
        ((RadioButton) grade.findViewById(R.id.rb_01_03)).setChecked(true);
        assertEquals("-2萝卜", radish.getText().toString());
        ((RadioButton) grade.findViewById(R.id.rb_02_02)).setChecked(true);
        assertEquals("0萝卜", radish.getText().toString());

        String text = "讲解很耐心 " + System.nanoTime();
        ((EditText) grade.findViewById(R.id.content)).setText(text);
        grade.findViewById(R.id.submit).performClick();
        // Submit only opens a confirmation dialog. The activity finishes after yes is clicked and
        // the server has answered.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertFalse(grade.isFinishing());
        confirm.findViewById(R.id.yes).performClick();
        waitFor(grade::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        // The comments screen is rebuilt, and its first row must be the comment just sent.
        DietitionComments again = Robolectric.buildActivity(DietitionComments.class, forNut).setup().get();
        ListView list = (ListView) again.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(text, rowText(list, 0));
    }

    @Test
    public void ratingNeedsSignIn() {
        // Run without signIn, the rate button opens AccountLogin instead of the rating screen.
        DietitionComments comments = Robolectric.buildActivity(DietitionComments.class,
                new Intent().putExtra("nid", "901")).setup().get();
        comments.findViewById(R.id.rightBtn).performClick();
        assertEquals(AccountLogin.class.getName(),
                shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
    }
}
