/*
 * Covers the customer-service screen, the multi-image viewer and the handling of a
 * push-notification click, each driven through Robolectric. setUp clears the logged-in user,
 * stores the consent flags that mark the first start as past, and then starts the SDKs. Every
 * expected URL is built from base, the shared server's address. A test that needs a logged-in user
 * sets CurrApplication.userMDL itself. Customer-service tests wait for the question list to load
 * before they click anything.
 */
package cn.sollevia.js.sulutong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.GlobalData;
import cn.sollevia.js.sulutong.model.CustomerServiceQueMDL;
import cn.sollevia.js.sulutong.model.UserMDL;
import cn.sollevia.js.sulutong.ui.activity.MyWebActivity;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.server.Server;

/** Customer service, image viewer and push click, against the replacement server. */
@RunWith(AppTestRunner.class)
public class SearchInfoServiceTest {
    private Application app;
    private String base;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // All expected URLs start with this, so they follow whatever port the shared server got.
        base = "http://127.0.0.1:" + Server.shared().port();
        // A static field outlives a single test, so it is reset here to start every test logged
        // out.
        CurrApplication.userMDL = null;
        // commit writes synchronously, so both flags are stored before initSDK reads them.
        app.getSharedPreferences(GlobalData.File_Common_Name, Context.MODE_PRIVATE).edit()
                .putBoolean(GlobalData.FirstProtocol, false).putBoolean(GlobalData.FirstInstall, false).commit();
        CurrApplication.getInstance().initSDK(); // as CurrApplication.onCreate does once consent is stored
    }

    /**
     * Lists the titles in adapter order in List.toString form, such as "[a, b]", so batches can be
     * compared as strings; each item must be a CustomerServiceQueMDL or the cast fails.
     */
    private static String titles(ListView list) {
        ArrayList<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((CustomerServiceQueMDL) list.getAdapter().getItem(i)).title);
        }
        return out.toString();
    }

    /** A screen only the host opens. */
    private CustomerServiceMainActivity openCustomerService() {
        final CustomerServiceMainActivity cs = Robolectric.buildActivity(CustomerServiceMainActivity.class).setup().get();
        // The splash image is hidden once the question list has arrived, so its GONE state is the
        // sign that the screen is ready.
        TestUtil.waitFor("dkf/getQuestion", () -> cs.findViewById(R.id.iv_splash).getVisibility() == View.GONE);
        return cs;
    }

    @Test
    public void customerServiceSuggestsChangesAndSearchesQuestionsAndCalls() {
        CustomerServiceMainActivity cs = openCustomerService();
        final ListView list = cs.findViewById(R.id.lv_guess_you_want);
        final String first = titles(list);
        assertEquals(5, list.getAdapter().getCount());

        cs.findViewById(R.id.tv_change).performClick(); // 换一换: the next batch
        // The second batch is only known to have arrived when the titles differ from the first
        // batch.
        TestUtil.waitFor("the next batch", () -> !titles(list).equals(first));
        final String second = titles(list);
        assertEquals(5, list.getAdapter().getCount());

        EditText et = cs.findViewById(R.id.et_search);
        et.setText("发票");
        // Sending IME_ACTION_SEARCH to the box starts the search the same way the keyboard's
        // search key does.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestUtil.waitFor("dkf/searchQuestion", () -> !titles(list).equals(second));
        assertEquals("[通行费电子发票怎么开？]", titles(list));
        et.setText(""); // an emptied box shows the suggestions again
        // Emptying the box brings back the last suggestion batch at once, without another request,
        // which is why no wait is needed.
        assertEquals(second, titles(list));

        // Clicking item 0 opens its answer page in a WebViewActivity.
        list.performItemClick(null, 0, 0);
        WebViewActivity answer = TestUtil.next(cs, WebViewActivity.class);
        assertTrue(shadowOf((WebView) answer.findViewById(R.id.webview)).getLastLoadedUrl().startsWith(base + "/pages/question?id="));

        cs.findViewById(R.id.tv_call).performClick();
        Intent dial = shadowOf(cs).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0255550100", dial.getDataString());
    }

    @Test
    public void theChatPageRoutesItsLinksAndTheAgentNeedsALogin() {
        CustomerServiceMainActivity cs = openCustomerService();
        WebView chat = cs.findViewById(R.id.webview);
        assertEquals(base + "/JiangSuChatH5/html/problem.html?pageSourse=app", shadowOf(chat).getLastLoadedUrl());

        cs.findViewById(R.id.tv_talk_to_customer).performClick();
        // With no user, asking for an agent goes to the login screen instead.
        TestUtil.next(cs, LoginActivity.class);

        WebViewClient links = shadowOf(chat).getWebViewClient();
        // The client is called as if the page had followed the link: a tel: link starts a dial
        // intent instead of loading.
        links.shouldOverrideUrlLoading(chat, "tel:0255550100");
        assertEquals("tel:0255550100", shadowOf(cs).getNextStartedActivity().getDataString());
        // Any other link on the server opens in a separate MyWebActivity.
        links.shouldOverrideUrlLoading(chat, base + "/pages/question?id=Q03");
        MyWebActivity other = TestUtil.next(cs, MyWebActivity.class);
        assertEquals(base + "/pages/question?id=Q03", shadowOf((WebView) other.findViewById(R.id.webview)).getLastLoadedUrl());

        // An empty UserMDL is enough to count as logged in here, so the chat link now opens the
        // agent screen.
        CurrApplication.userMDL = new UserMDL();
        links.shouldOverrideUrlLoading(chat, base + "/JiangSuChatH5/html/chatApp.html");
        ContactCustomerServiceActivity2 agent = TestUtil.next(cs, ContactCustomerServiceActivity2.class);
        // the agent page the server named in dkf/getQuestion
        assertEquals(base + "/pages/question", shadowOf((WebView) agent.findViewById(R.id.webview)).getLastLoadedUrl());
        cs.findViewById(R.id.tv_talk_to_customer).performClick();
        // The agent button passes the same URL as the "url" extra.
        assertEquals(base + "/pages/question", TestUtil.next(cs, ContactCustomerServiceActivity2.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void imageViewerCountsPagesFromTheGivenPositionAndCloses() {
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(base + "/img/news_N001.jpg", base + "/img/news_N002.jpg",
                base + "/img/news_N003.jpg"));
        // position is 0-based, so 1 opens the second photo and the counter shows it 1-based as
        // "2/3".
        Intent open = new Intent(app, AppMultiImageShowActivity.class).putStringArrayListExtra("photos", photos).putExtra("position", 1);
        AppMultiImageShowActivity viewer = Robolectric.buildActivity(AppMultiImageShowActivity.class, open).setup().get();
        ViewPager pager = viewer.findViewById(R.id.show_img_viewPager);
        TextView count = viewer.findViewById(R.id.showimg_text);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", count.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", count.getText().toString());

        ((ViewGroup) pager.getChildAt(0)).getChildAt(0).performClick(); // a tap on the picture
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aPushNotificationClickOpensItsUrl() throws Exception {
        String url = base + "/pages/news?id=N001";
        // A message with after_open go_activity and a url is handled as a view intent for that
        // url.
        PushAgent.getInstance(app).deliverNotificationClick(new UMessage(
                new JSONObject("{\"body\":{\"after_open\":\"go_activity\",\"url\":\"" + url + "\"}}")));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        // The intent is started from the application rather than an activity, so it carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
