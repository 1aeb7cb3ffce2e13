package com.norbevio.yybb.toc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norbevio.yybb.toc.utils.Constants;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubserver.NutritionServer;

/**
 * Starts the app on this machine (README's start command): the stand-in server, then the
 * manifest's launcher activity under Robolectric with MMApp as the application; prints the texts
 * that the main screen shows. Not a test: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class Launch {

    /**
     * Runs this class's own test through JUnit, so Robolectric can start the app from a plain
     * main; the exit code is 0 only when start() passed.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launch.class);
        for (Failure f : result.getFailures()) {
            // Failures would otherwise be silent, since JUnitCore only collects them.
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The app's address is read back from the server through baseUrl() rather than built here.
        NutritionServer server = NutritionServer.start(0, null);
        // This must be set before the activity is built, or the app's first requests go to the
        // configured host instead of this server.
        Constants.host = server.baseUrl();
        System.out.println("stand-in server at " + server.baseUrl());
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and the first layout, so the home fragment has
        // already sent its request here.
        Activity main = Robolectric.buildActivity(screen, intent).setup().get();
        ListView questions = (ListView) main.findViewById(R.id.list);
        // the home tab's data, then a moment for the banner pictures and the layout
        for (int i = 0; i < 250 && questions.getChildCount() == 0; i++) {
            // This advances the main looper's clock by 20 ms and also sleeps 20 ms of real time,
            // so answers from background threads can arrive. The loop stops after at most 250
            // rounds, about 5 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // This runs even when the list stayed empty, so the print still happens and shows what did
        // arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println(screen.getSimpleName() + " (" + app.getClass().getSimpleName() + "):");
        // The server is stopped only after printing; a failure above leaves it running until
        // System.exit.
        print(main.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View v) {
        // A hidden view is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only text views with non-empty text are printed, so empty labels add no lines.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
