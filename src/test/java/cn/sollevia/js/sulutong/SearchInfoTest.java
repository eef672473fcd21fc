package cn.sollevia.js.sulutong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.GlobalData;
import cn.sollevia.js.sulutong.model.SearchMDL;
import cn.sollevia.js.sulutong.model.UserMDL;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.belrero.lib.widget.loadmore.LoadMoreListView;
import com.belrero.lib.widget.pulltorefresh.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.Server;

/** Search, points on the map, info and news, web page, against the replacement server. */
@RunWith(AppTestRunner.class)
public class SearchInfoTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both are static and outlive a test; clearing them means a test starts logged out and
        // without a position fix.
        CurrApplication.userMDL = null;
        CurrApplication.mlocation = null;
        // Granted up front so the screens can ask for a location without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // consent given, as for any user past the first start
        app.getSharedPreferences(GlobalData.File_Common_Name, Context.MODE_PRIVATE).edit()
                .putBoolean(GlobalData.FirstProtocol, false).putBoolean(GlobalData.FirstInstall, false).commit();
        // Started only after the consent flags are committed, in the same order the application
        // follows.
        CurrApplication.getInstance().initSDK();
    }

    /** Types the keyword, presses the keyboard's search key and waits for the grouped results. */
    static ExpandableListView search(SearchKeywordActivity screen, String keyword, String lastGroup) {
        // lastGroup must end the groups string, so "[]" waits for an empty result and "地理位置 3]"
        // waits for a last group with 3 rows. Waiting on the end of the string matters because the
        // map POIs arrive after the server's groups.
        EditText et = screen.findViewById(R.id.et_keyword);
        et.setText(keyword);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ExpandableListView list = screen.findViewById(R.id.elv_search_result);
        TestUtil.waitFor("results for " + keyword, () -> list.getExpandableListAdapter() != null
                && groups(list).endsWith(lastGroup));
        return list;
    }

    static String groups(ExpandableListView list) {
        List<String> out = new ArrayList<>();
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            // Each group appears as its title, a space and its row count, for example "服务区 2".
            out.add(list.getExpandableListAdapter().getGroup(g) + " " + list.getExpandableListAdapter().getChildrenCount(g));
        }
        return out.toString();
    }

    static void click(ExpandableListView list, long packedPosition) {
        // The packed position is turned into the list's flat position, since performItemClick
        // counts in flat rows.
        list.performItemClick(null, list.getFlatListPosition(packedPosition), 0);
    }

    static String loadedUrl(Activity webScreen) {
        return shadowOf((WebView) webScreen.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void searchFromTheHomeGroupsResultsKeepsHistoryAndShowsAWholeGroup() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the fix lets the later results show distances from the user.
        TestUtil.waitFor("the home's location fix", () -> CurrApplication.mlocation != null);
        main.findViewById(R.id.rl_search).performClick();
        SearchKeywordActivity search = TestUtil.next(main, SearchKeywordActivity.class);
        ExpandableListView list = search(search, "沪蓉", "地理位置 3]");
        // home/search groups (3 rows each at most) and then the map service's POIs
        assertEquals("[路况信息 3, 服务区 2, 收费站 3, 高速 1, 资讯 2, 地理位置 3]", groups(list));
        assertEquals(View.GONE, search.findViewById(R.id.tv_not_result).getVisibility());

        // A group with fewer than 3 rows has nothing more to show, so clicking its header starts
        // no screen.
        click(list, ExpandableListView.getPackedPositionForGroup(1)); // two service areas: nothing more to show
        assertNull(shadowOf(search).getNextStartedActivity());
        click(list, ExpandableListView.getPackedPositionForGroup(2)); // the toll stations of G42
        SearchMoreActivity more = TestUtil.next(search, SearchMoreActivity.class);
        RecyclerView rv = more.findViewById(R.id.recycler_view);
        assertEquals(6, rv.getAdapter().getItemCount());
        // The holder is created and bound by hand because the list is not laid out in this test.
        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(row, 0); // nearest first, with the distance from the user
        assertTrue(TestUtil.texts(row.itemView), TestUtil.texts(row.itemView).matches("马群收费站 \\| 距您[0-9.]+公里"));
        row.itemView.performClick();
        Intent toMap = shadowOf(more).getNextStartedActivity();
        assertEquals(MappoiActivity.class.getName(), toMap.getComponent().getClassName());
        // The map screen receives the point type and id as string extras.
        assertEquals("1002001", toMap.getStringExtra("type"));
        assertEquals("T106", toMap.getStringExtra("ids"));

        // the keyword is kept: a new search screen lists it, and clearing empties the history
        SearchKeywordActivity again = Robolectric.buildActivity(SearchKeywordActivity.class).setup().get();
        View history = again.findViewById(R.id.sv_search_history);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertTrue(TestUtil.texts(history).contains("沪蓉"));
        again.findViewById(R.id.tv_clean_history).performClick();
        assertEquals(View.GONE, history.getVisibility());
    }

    @Test
    public void aSearchThatFindsNothingSaysSo() {
        SearchKeywordActivity search = Robolectric.buildActivity(SearchKeywordActivity.class).setup().get();
        ExpandableListView list = search(search, "无此地名xyz", "[]");
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_not_result).getVisibility());
        assertEquals("[]", groups(list));
    }

    @Test
    public void anEmptyKeywordAsksForOneAndSearchesNothing() {
        SearchKeywordActivity search = Robolectric.buildActivity(SearchKeywordActivity.class).setup().get();
        EditText et = search.findViewById(R.id.et_keyword);
        // A blank keyword is treated as empty: a toast, no results list, and nothing written to
        // the history preference.
        et.setText("   ");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字！", TestUtil.toast());
        assertEquals(View.GONE, search.findViewById(R.id.elv_search_result).getVisibility());
        assertEquals("", app.getSharedPreferences(GlobalData.File_Keyword_Search_History, Context.MODE_PRIVATE)
                .getString(GlobalData.Keyword_Search_History, ""));
    }

    @Test
    public void poiMapShowsAServiceAreaFromTheServerOrAPlaceFromTheSearch() {
        SearchKeywordActivity search = Robolectric.buildActivity(SearchKeywordActivity.class).setup().get();
        ExpandableListView list = search(search, "南京", "地理位置 3]");

        // Child 0 of group 1 is looked up by id on the server, so its name appears only after that
        // reply.
        click(list, ExpandableListView.getPackedPositionForChild(1, 0)); // 服务区: 溧水服务区
        final MappoiActivity byIds = TestUtil.next(search, MappoiActivity.class);
        final TextView name = byIds.findViewById(R.id.tv_name);
        TestUtil.waitFor("traffic/getPoiInfoByIDs", () -> name.getText().length() > 0);
        assertEquals("溧水服务区", name.getText().toString());
        // The map is the first child of the myMapView container, and exactly one marker shows the
        // service area.
        AMap map = ((MapView) ((ViewGroup) byIds.findViewById(R.id.myMapView)).getChildAt(0)).getMap();
        assertEquals(1, map.getMapScreenMarkers().size());

        // The child is read before clicking so the camera can be compared with its latitude,
        // within 1e-6.
        SearchMDL place = (SearchMDL) list.getExpandableListAdapter().getChild(5, 0);
        click(list, ExpandableListView.getPackedPositionForChild(5, 0)); // 地理位置: 南京站
        MappoiActivity byItem = TestUtil.next(search, MappoiActivity.class);
        assertEquals("南京站", ((TextView) byItem.findViewById(R.id.tv_name)).getText().toString());
        map = ((MapView) ((ViewGroup) byItem.findViewById(R.id.myMapView)).getChildAt(0)).getMap();
        assertEquals(Double.parseDouble(place.latitude), map.getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void etcInfoListsTheServersFunctionsAndOpensOneAsAPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_etc).performClick();
        InfoActivity info = TestUtil.next(main, InfoActivity.class);
        final RecyclerView rv = info.findViewById(R.id.recycler_view);
        TestUtil.waitFor("news/getFunction", () -> rv.getAdapter().getItemCount() > 0);
        assertEquals(3, rv.getAdapter().getItemCount()); // the 1005 functions, in their order
        assertEquals("苏通卡", TestUtil.texts(info.findViewById(R.id.tvBaseTitle)));
        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(row, 1);
        assertEquals("网点查询 | 苏通卡服务网点", TestUtil.texts(row.itemView));
        row.itemView.findViewById(R.id.ll_content).performClick();
        WebViewActivity page = TestUtil.next(info, WebViewActivity.class);
        // useruuid is appended but empty, since no user is logged in.
        assertTrue(loadedUrl(page), loadedUrl(page).matches("http://127\\.0\\.0\\.1:\\d+/pages/function\\?id=F12&useruuid="));
    }

    @Test
    public void newsListFromTheInfoTabPagesToTheLastPageAPullStartsAgainAndItOpensAnArticle() {
        MainMenuTabActivity tabs = Robolectric.buildActivity(MainMenuTabActivity.class).setup().get();
        // TestUtil.tabIntent supplies the intent for tab 2, so the info screen opens as the news
        // tab would open it.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, TestUtil.tabIntent(tabs, 2)).setup().get();
        final RecyclerView rv = info.findViewById(R.id.recycler_view);
        TestUtil.waitFor("news/getFunction", () -> rv.getAdapter().getItemCount() > 0);
        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(row, 1);
        row.itemView.findViewById(R.id.ll_content).performClick(); // 出行头条: uroadplus://NEWSLIST/3005
        final NoticeActivity notice = TestUtil.next(info, NoticeActivity.class);
        // mylist and pageindex are read straight from the activity to follow paging.
        TestUtil.waitFor("page 1 of news/getList", () -> notice.mylist.size() > 0);
        assertEquals(10, notice.mylist.size());

        LoadMoreListView lv = notice.findViewById(R.id.lv_load_more);
        scrollToEnd(lv, 10);
        TestUtil.waitFor("page 2", () -> notice.mylist.size() > 10);
        // Page 2 adds only 3 rows, fewer than a full page of 10, so it is taken as the last page.
        assertEquals(13, notice.mylist.size()); // 3 of 10: the last page
        assertEquals(2, notice.pageindex);
        scrollToEnd(lv, 13);
        TestUtil.waitFor("nothing", () -> true);
        // A further scroll to the end must not request page 3, which is why pageindex stays at 2.
        assertEquals(2, notice.pageindex); // no more pages asked for
        assertEquals(13, notice.mylist.size());

        ((PtrFrameLayout) notice.findViewById(R.id.mprl_ptr_framelayout)).autoRefresh(true); // as a released pull
        TestUtil.waitFor("page 1 again", () -> notice.pageindex == 1 && notice.mylist.size() == 10);
        scrollToEnd(lv, 10);
        TestUtil.waitFor("page 2", () -> notice.mylist.size() == 13);
        // Position 12 is the 13th row, the last one from page 2.
        lv.performItemClick(null, 12, 0);
        WebViewActivity page = TestUtil.next(notice, WebViewActivity.class);
        assertTrue(loadedUrl(page), loadedUrl(page).contains("/pages/news?id=" + notice.mylist.get(12).newsid + "&useruuid="));
    }

    /** The list scrolled so that its last row (the footer) shows, and then at rest. */
    private static void scrollToEnd(LoadMoreListView lv, int rows) {
        // onScroll gets the first visible row, the visible count and the total. For 10 rows that
        // is 5, 6 and 11, so rows 5 to 10 show and index 10 is the footer. The idle state that
        // follows triggers the load.
        lv.onScroll(lv, rows - 5, 6, rows + 1);
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void webPageAddsTheUserAsksBeforeCallingAndUploadsATakenPhotoToThePage() throws Exception {
        CurrApplication.userMDL = new UserMDL();
        CurrApplication.userMDL.useruuid = "u-42";
        String url = "http://127.0.0.1:" + Server.shared().port() + "/pages/question?id=Q07";
        Intent open = new Intent(app, WebViewActivity.class).putExtra("url", url).putExtra("title", "苏通卡丢失");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        // The logged-in user's uuid is appended to the given URL.
        assertEquals(url + "&useruuid=u-42", loadedUrl(page));

        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.shouldOverrideUrlLoading(webView, "tel:0255550100");
        // A tel: link dials nothing at once; it shows a confirm dialog first.
        assertNull(shadowOf(page).getNextStartedActivity());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(TestUtil.texts(confirm.getWindow().getDecorView()).contains("0255550100"));
        confirm.findViewById(R.id.btnOK).performClick(); // 呼叫
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals("tel:0255550100", dial.getDataString());

        // The last path segment, avatar, comes back as the type argument of showImage.
        client.shouldOverrideUrlLoading(webView, "uroadplus://takephoto/avatar");
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(app.getCacheDir(), "taken.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8 by 8 PNG in the cache directory is the picked photo.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Uploading sends the file to the server, which then loads a javascript: URL into the
        // page.
        TestUtil.waitFor("the upload and the page's showImage", () -> loadedUrl(page).startsWith("javascript:"));
        // showImage('<urls>','<type>') with both escaped as \\uXXXX: the stored file on the server
        Matcher m = Pattern.compile("javascript:showImage\\('(.*)','(.*)'\\)").matcher(loadedUrl(page));
        assertTrue(loadedUrl(page), m.matches());
        assertEquals("avatar", unescape(m.group(2)));
        String stored = unescape(m.group(1));
        assertTrue(stored, stored.startsWith("http://127.0.0.1:" + Server.shared().port() + "/files/"));
        // A 200 from the stored URL shows the upload really reached the server.
        assertEquals(200, ((HttpURLConnection) new URL(stored).openConnection()).getResponseCode());
    }

    private static String unescape(String js) {
        Matcher m = Pattern.compile("\\\\u([0-9a-f]{4})").matcher(js);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        return m.appendTail(sb).toString();
    }
}
