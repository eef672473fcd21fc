/*
 * Static helpers shared by the screen tests. waitFor runs the main looper while background threads
 * deliver server answers, so a test can wait for screen state to change. next and tabIntent find
 * the screens that were started, or would be started, so a test can build them itself. toast,
 * texts and fetch read what the app shows or what the server serves.
 */
package cn.sollevia.js.sulutong;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Waiting for the server's answers, following started screens and reading what a screen shows. */
public final class TestUtil {
    /**
     * A private constructor means no instances can be made; all members are static.
     */
    private TestUtil() {
    }

    /** Runs the main looper until the condition holds; answers arrive from OkHttp's threads. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        // Waits for at most 15 seconds from the first call.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                // Runs every task waiting on the main looper, which is where answers posted back
                // from other threads get delivered.
                shadowOf(Looper.getMainLooper()).idle();
                // A null result counts as false rather than throwing.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                // The deadline is checked only after the condition, so the last pass still gets
                // one try.
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                // The short sleep gives the network threads time to post their answers before the
                // next idle.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Exceptions thrown by the condition, and interruptions, are wrapped with the
            // description. fail throws an AssertionError, which is not an Exception, so a timeout
            // passes through unwrapped.
            throw new AssertionError(what, e);
        }
    }

    /** The screen the given one started last, created and resumed; null if it started none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so the next call sees the screen
        // started after this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", intent);
        // The check is on the class name, so a subclass of the expected screen still fails.
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " but " + intent.getComponent().getClassName() + " was started");
        }
        // setup runs create, start and resume, so the returned screen is already showing.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The intent a tab of a tab screen starts (Robolectric does not start it). */
    public static Intent tabIntent(android.app.TabActivity tabs, int index) {
        // Tabs are looked up by the tag "tab" plus the index, so index 2 reads the spec tagged
        // "tab2".
        return shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("tab" + index)).getContentAsIntent();
    }

    /** The text of the last toast (the app's toasts carry their text in a custom view). */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // With no toast shown yet, the result is null rather than an empty string.
        if (toast == null) {
            return null;
        }
        // A toast with a custom view is read through its TextViews; a plain toast gives its own
        // text.
        return toast.getView() != null ? texts(toast.getView()) : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The body of a page from the replacement server. */
    public static String fetch(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream(); java.util.Scanner s = new java.util.Scanner(in, "UTF-8")) {
            // The \A delimiter makes the whole body one token; an empty body makes Scanner.next
            // throw.
            return s.useDelimiter("\\A").next();
        }
    }

        /** The texts of all shown TextViews (buttons included) under the view, in order, joined by " | ". */
    public static String texts(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(view, out);
        return android.text.TextUtils.join(" | ", out);
    }

    private static void collect(View view, java.util.List<String> out) {
        // Skips invisible and gone views along with everything beneath them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels are included; empty texts add nothing.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Visits children depth-first in child order, so texts come out in layout order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
