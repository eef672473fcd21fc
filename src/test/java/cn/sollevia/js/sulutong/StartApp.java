/*
 * Walks the app from launch to its three main tabs and, at each stop, prints the screen's visible
 * texts and saves a picture of it. Each screen is built from the intent the previous screen
 * started, so a step fails if the step before it started nothing. The replacement server's answers
 * arrive on other threads, so the steps that need server data wait for them through
 * TestUtil.waitFor before showing the screen. The show helper turns each title into a file name.
 */
package cn.sollevia.js.sulutong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): boots the manifest's Application and launcher against the
 * replacement server, follows the start to the tab screen as a new user would, shows its 出行 tab
 * (the home), then its 客服 and 资讯 tabs, and prints what each screen shows; screenshots go to
 * target/screens/. Robolectric does not start a tab's screen by itself, so each tab's screen is
 * opened from the intent its tab holds. Not part of the test run.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Order matters: the consent must be confirmed before CheckDeviceActivity starts
     * SplashActivity, and the guide must be closed before the tab screen is started, because
     * TestUtil.next reads the intent the previous screen started.
     */
    @Test
    public void start() throws Exception {
        // the user allows location and phone state when Android asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE);
        // The launcher intent comes from the package manager and is handed in as the start intent,
        // so the first screen gets the same intent a launcher tap would give it.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity check = Robolectric.buildActivity(CheckDeviceActivity.class, launcher).setup().get();
        // Right after setup the consent dialog is the latest dialog shown; confirming it is what
        // lets the next screen start.
        Dialog consent = ShadowDialog.getLatestDialog();
        show("1 " + check.getClass().getSimpleName() + " (launcher), consent dialog", consent.getWindow().getDecorView());
        consent.findViewById(R.id.confirm).performClick();

        // TestUtil.next fails the run if the check screen started nothing or started some other
        // screen.
        SplashActivity splash = TestUtil.next(check, SplashActivity.class);
        show("2 SplashActivity, first-run guide", splash.getWindow().getDecorView());
        // On the first run the splash shows its guide, and ivFinish leaves the guide for the tab
        // screen.
        splash.findViewById(R.id.ivFinish).performClick();

        MainMenuTabActivity tabs = TestUtil.next(splash, MainMenuTabActivity.class);
        // Robolectric does not start a tab's screen by itself: each is opened from its tab's intent
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, TestUtil.tabIntent(tabs, 0)).setup().get();
        // Waits until at least three dialogs have been shown and the home's flipper holds at least
        // one item, so the dialog loop below finds them on screen.
        TestUtil.waitFor("the home's nearby items and dialogs", () -> ShadowDialog.getShownDialogs().size() >= 3
                && ((android.view.ViewGroup) main.findViewById(R.id.flipper)).getChildCount() > 0);
        // Only the radio group is shown here, not the whole window, so this picture is just the
        // tab bar.
        show("3 MainMenuTabActivity, tabs", tabs.findViewById(R.id.main_radio));
        show("3 MainMenuTabActivity, 出行 tab: MainActivity (home)", main.getWindow().getDecorView());
        // getShownDialogs also keeps dialogs that have since been dismissed, so only those still
        // showing are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                show("3 MainActivity, " + dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
            }
        }

        // The click only switches the tab host; the tab's screen is still built by hand on the
        // next line.
        tabs.findViewById(R.id.rbtab1).performClick();
        final CustomerServiceMainActivity cs = Robolectric.buildActivity(CustomerServiceMainActivity.class,
                TestUtil.tabIntent(tabs, 1)).setup().get();
        // The iv_splash view being gone is taken as the sign that the questions have loaded.
        TestUtil.waitFor("the customer-service questions", () -> cs.findViewById(R.id.iv_splash).getVisibility() == View.GONE);
        show("4 MainMenuTabActivity, 客服 tab: CustomerServiceMainActivity", cs.getWindow().getDecorView());

        tabs.findViewById(R.id.rbtab2).performClick();
        final InfoActivity info = Robolectric.buildActivity(InfoActivity.class, TestUtil.tabIntent(tabs, 2)).setup().get();
        // The list is ready once its adapter holds at least one item.
        TestUtil.waitFor("the info functions", () -> ((android.support.v7.widget.RecyclerView) info.findViewById(R.id.recycler_view))
                .getAdapter().getItemCount() > 0);
        show("5 MainMenuTabActivity, 资讯 tab: InfoActivity", info.getWindow().getDecorView());
    }

    /**
     * Prints the title, then the view's texts one per indented line, then saves a PNG of the view
     * if the view has a size.
     */
    private static void show(String title, View view) throws Exception {
        System.out.println("=== " + title);
        String texts = TestUtil.texts(view);
        // The " | " separators become line breaks: "A | B" prints as "A" and then "B" on the next
        // line, both indented.
        System.out.println("    " + (texts.isEmpty() ? "(pictures only, no text)" : texts.replace(" | ", "\n    ")));
        // A view that has not been laid out has zero width or height, and Bitmap.createBitmap
        // rejects a zero size, so such views get text output only.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            // Every run of characters other than ASCII letters and digits becomes one underscore,
            // including the Chinese tab names: "2 SplashActivity, first-run guide" becomes
            // 2_SplashActivity_first_run_guide.png.
            File file = new File(dir, title.replaceAll("[^A-Za-z0-9]+", "_") + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("    screenshot: " + file);
        }
    }
}
