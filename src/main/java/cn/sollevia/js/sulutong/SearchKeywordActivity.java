/*
 * Runs a keyword search screen. Keywords, whether typed or picked from the history list, are saved
 * to SharedPreferences as one comma-joined string. Each keyword is sent to the app's search web
 * service, with the current location when one is known, and the JSON reply is split into up to
 * five titled categories. After a successful reply a POI keyword search runs and its hits are
 * appended as one more category. Every category is kept twice: in full in allSearchResultMDLs for
 * the "more" screen, and trimmed to three items in searchResultMDLs, which feeds the expandable
 * list. Group and child taps dispatch on the category title.
 */
package cn.sollevia.js.sulutong;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sollevia.js.sulutong.adapter.SearchHistoryAdapter;
import cn.sollevia.js.sulutong.adapter.SearchResultAdapter;
import cn.sollevia.js.sulutong.common.BaseActivity;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.GlobalData;
import cn.sollevia.js.sulutong.common.PoiTypeEnum;
import cn.sollevia.js.sulutong.model.EventMDL;
import cn.sollevia.js.sulutong.model.SearchMDL;
import cn.sollevia.js.sulutong.model.SearchResultMDL;
import cn.sollevia.js.sulutong.webservice.HomeWS;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.util.sys.SystemUtil;
import com.belrero.lib.util.ui.ListViewUtil;
import com.belrero.lib.widget.dialog.DialogHelper;
import com.belrero.locmap.PoiSearchHelper;
import com.belrero.locmap.model.PoiCitySearchOptionMDL;
import com.belrero.locmap.model.PoiInfoMDL;
import com.belrero.locmap.model.PoiResultMDL;

import java.util.ArrayList;
import java.util.List;

public class SearchKeywordActivity extends BaseActivity {
    LinearLayout ll_search_head;
    private ScrollView sv_history_keyword;
    private ExpandableListView lv_search_result;
    private EditText et_keywork;
    private ListView lv_search_history;
    private SearchHistoryAdapter historyAdapter;
    private SearchResultAdapter resultAdapter;
    private TextView tv_clean_history, tv_not_result, tv_cancel;
    /**
     * In-memory copy of the saved history, newest first; save() checks it for duplicates, and item
     * clicks index into it by list position.
     */
    private List<String> historykeywords;
    private SharedPreferences preferences;
    /**
     * Trimmed groups that back the expandable list, so a group position from the list indexes
     * straight into this list; it is replaced on each server reply.
     */
    private List<SearchResultMDL> searchResultMDLs;
    private List<SearchResultMDL> allSearchResultMDLs;//所有数据
    private String keyword;

    /**
     * Category titles by index; click handlers choose behaviour by comparing a group's title with
     * these entries, so a title must match exactly (ignoring case) to be routed.
     */
    String resultTitles[] = new String[]{"路况信息", "服务区", "收费站", "高速", "资讯","地理位置"};
    /**
     * Shared cut-off: handleResult stops copying items at this count, and group clicks open the
     * "more" screen only above it.
     */
    public static final  int MAX_SHOW_ITEM_COUNT=3;//搜索结果中每个分类显示多少个
    /**
     * Page capacity passed to the POI search in searchByWord.
     */
    private int pagesize = 4;
    /**
     * Receives POI search results and appends them to both result lists created by handleResult,
     * which is why searchByWord is started only after handleResult has run.
     */
    PoiSearchHelper.PoiSearchResultListener listener = new PoiSearchHelper.PoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResultMDL result) {
            // A null result, or an empty POI list, adds no group and leaves the list as it was.
            if (result != null && result.getAllPoi() != null) {
                List<SearchMDL> poiitems = new ArrayList<>();
                if (result.getAllPoi() != null &&result.getAllPoi().size()>0) {
                    for (PoiInfoMDL info :result.getAllPoi()) {
                        SearchMDL searchMDL = new SearchMDL();
                        searchMDL.title = info.getName();
                        searchMDL.tip = info.getAddress();
                        // Coordinates are kept as strings by concatenating with an empty string,
                        // matching the string fields used later in EventMDL.
                        searchMDL.latitude = info.getLatitude() + "";
                        searchMDL.longitude = info.getLongitude() + "";
                        poiitems.add(searchMDL);
                    }
                    {
                        SearchResultMDL searchResultMDL = new SearchResultMDL();
                        searchResultMDL.title = resultTitles[5];
                        searchResultMDL.datas = new ArrayList<>();
                        searchResultMDL.datas.addAll(poiitems);
                        // Full copy of all POI hits, used by the "more" screen.
                        allSearchResultMDLs.add(searchResultMDL);
                    }
                    {
                        SearchResultMDL searchResultMDL = new SearchResultMDL();
                        searchResultMDL.title = resultTitles[5];
                        searchResultMDL.datas = new ArrayList<>();
                        // Trimmed copy: with four hits, items 0 to 2 are kept and showmore becomes
                        // true; with two hits both are kept and showmore is false.
                        for (int i = 0; i < poiitems.size() && i<3; i++) {
                            searchResultMDL.datas.add(poiitems.get(i));
                        }
                        if (poiitems.size() > 3) {
                            searchResultMDL.showmore = true;
                        } else {
                            searchResultMDL.showmore = false;
                        }
                        searchResultMDLs.add(searchResultMDL);
                    }
                    // Rebuilds the adapter so the new location group appears beneath the server
                    // categories.
                    showSearchData();
                }
            }
        }

        // A failed POI search is ignored and the server results stay on screen.
        @Override
        public void onGetPoiFail(String reason) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayoutWithoutTitle(R.layout.activity_search_keyword);
        // init must run first because loadHistory writes to historykeywords and the views that
        // init creates.
        init();
        loadHistory();
        setListener();
    }

    private void setListener() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_clean_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear() empties the whole preferences file, not just the history key.
                preferences.edit().clear().commit();
                historykeywords.clear();
                // With the list now empty, loadHistory hides the history panel.
                loadHistory();

            }
        });
        et_keywork.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false leaves the
                // editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch();
                }
                return false;
            }
        });
        lv_search_result.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Group positions are looked up in the full list; it lines up with the shown
                // groups because both lists are appended in pairs, in the same category order.
                SearchResultMDL resultMDL = allSearchResultMDLs.get(i);
                List<SearchMDL> searchMDLs=resultMDL.datas;
                if(resultMDL.title.equalsIgnoreCase(resultTitles[0])){
                    // Only a category holding more than three items opens the "more" screen;
                    // tapping a smaller group does nothing.
                    if(searchMDLs.size()>MAX_SHOW_ITEM_COUNT){
                        gotoMore(resultMDL);
                    }
                }else if(resultMDL.title.equalsIgnoreCase(resultTitles[1])){
                    if(searchMDLs.size()>MAX_SHOW_ITEM_COUNT){
                        gotoMore(resultMDL);
                    }
                }else if(resultMDL.title.equalsIgnoreCase(resultTitles[2])){
                    if(searchMDLs.size()>MAX_SHOW_ITEM_COUNT){
                        gotoMore(resultMDL);
                    }
                }else if(resultMDL.title.equalsIgnoreCase(resultTitles[3])){
                    if(searchMDLs.size()>MAX_SHOW_ITEM_COUNT){
                        gotoMore(resultMDL);
                    }
                }else if(resultMDL.title.equalsIgnoreCase(resultTitles[4])){
                    if(searchMDLs.size()>MAX_SHOW_ITEM_COUNT){
                        gotoMore(resultMDL);
                    }
                }else if(resultMDL.title.equalsIgnoreCase(resultTitles[5])){
                    if(searchMDLs.size()>MAX_SHOW_ITEM_COUNT){
                        gotoMore(resultMDL);
                    }
                }else if(resultMDL.title.equalsIgnoreCase(resultTitles[6])){
                    if(searchMDLs.size()>MAX_SHOW_ITEM_COUNT){
                        gotoMore(resultMDL);
                    }
                }
                // Returning true consumes the tap, so groups expanded by showSearchData do not
                // collapse.
                return true;
            }
        });
        lv_search_result.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // Child positions refer to visible items, so the trimmed list is used here.
                SearchResultMDL resultMDL= searchResultMDLs.get(i);
                if(resultMDL.title.equalsIgnoreCase(resultTitles[0])){
                    // The traffic item's business id is passed as "eventid" to the detail screen.
                    String businessid=resultMDL.datas.get(i1).businessid;
                    Bundle data=new Bundle();
                    data.putString("eventid",businessid);
                    openActivity(TrafficDetailActivity.class,data);
                }else if(resultMDL.title.equalsIgnoreCase(resultTitles[1])){
                    SearchMDL searchMDL=resultMDL.datas.get(i1);
                    Bundle data=new Bundle();
                    // Service areas and toll stations both open the map screen, told apart by the
                    // type code and located by business id.
                    data.putString("type",PoiTypeEnum.服务区.getCode());
                    data.putString("ids",searchMDL.businessid);
                    openActivity(MappoiActivity.class,data);
                }else if(resultMDL.title.equalsIgnoreCase(resultTitles[2])){
                    SearchMDL searchMDL=resultMDL.datas.get(i1);
                    Bundle data=new Bundle();
                    data.putString("type",PoiTypeEnum.收费站.getCode());
                    data.putString("ids",searchMDL.businessid);
                    openActivity(MappoiActivity.class,data);
                }else if(resultMDL.title.equalsIgnoreCase(resultTitles[3])){
                    SearchMDL searchMDL=resultMDL.datas.get(i1);
                    Bundle data=new Bundle();
                    // Roads pass their business id as "roadoldid" together with the road title.
                    data.putString("roadoldid",searchMDL.businessid);
                    data.putString("title",searchMDL.title);
                    openActivity(HighWayWatchActivity.class,data);
                }else if(resultMDL.title.equalsIgnoreCase(resultTitles[4])){
                    SearchMDL searchMDL=resultMDL.datas.get(i1);
                    Bundle data=new Bundle();
                    // News items open their target link in the web view screen.
                    data.putString("url",searchMDL.target);
                    data.putString("title",searchMDL.title);
                    openActivity(WebViewActivity.class,data);
                }else if(resultMDL.title.equalsIgnoreCase(resultTitles[5])){
                    SearchMDL searchMDL=resultMDL.datas.get(i1);
                    // Location hits have no business id, so an EventMDL carrying title and
                    // coordinates is serialized to the map screen instead.
                    EventMDL eventMDL = new EventMDL();
                    eventMDL.poitype = PoiTypeEnum.高德兴趣点.getCode();
                    eventMDL.title = searchMDL.title;
                    eventMDL.latitude = searchMDL.latitude;
                    eventMDL.longitude = searchMDL.longitude;
                    Bundle data=new Bundle();
                    data.putString("type",PoiTypeEnum.高德兴趣点.getCode());
                    data.putSerializable("item",eventMDL);
                    openActivity(MappoiActivity.class,data);
                }
                return false;
            }
        });
        lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // This local shadows the field; startSearch reads the text back from the edit box,
                // so setting it first is required.
                String keyword = historykeywords.get(position);
                et_keywork.setText(keyword);
                startSearch();
            }
        });
    }

    /**
     * Sends the whole category, full item list included, serialized under "item";
     * SearchMoreActivity reads that key.
     */
    private void gotoMore(SearchResultMDL resultMDL){
        Bundle data=new Bundle();
        data.putSerializable("item",resultMDL);
        openActivity(SearchMoreActivity.class,data);
    }

    private void startSearch() {
        // Input is trimmed; an empty or whitespace-only keyword shows a toast and sends no
        // request.
        String keyword = et_keywork.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showShortToast("请输入关键字！");
            return;
        }
        // Kept in the field so OnHttpTaskComplete can reuse the same keyword for the POI search.
        this.keyword = keyword;
        // History is saved before the request, so a keyword is recorded even if the search fails.
        save(keyword);
        sv_history_keyword.setVisibility(View.GONE);
        DialogHelper.showLoading(this, "");
        // Without a known location the search is sent with empty latitude and longitude strings;
        // HomeWS.search doubles as the request tag checked in OnHttpTaskComplete.
        if (CurrApplication.mlocation != null)
            doRequest(HomeWS.search, HomeWS.searchParams(keyword, CurrApplication.mlocation.getLatitude() + "", CurrApplication.mlocation.getLongitude() + ""), HomeWS.search);
        else
            doRequest(HomeWS.search, HomeWS.searchParams(keyword, "", ""), HomeWS.search);
    }

    /**
     * Rebuilds the history list from the stored string: for "b,a" the list becomes ["b", "a"], and
     * an empty or missing value leaves it empty and hides the panel.
     */
    private void loadHistory() {
        preferences = getSharedPreferences(GlobalData.File_Keyword_Search_History, 0);
        String strKeywords = preferences.getString(GlobalData.Keyword_Search_History, "");
        historykeywords.clear();
        if (!TextUtils.isEmpty(strKeywords)) {
            List<String> keywords = new ArrayList<>();
            String strKeyword[] = strKeywords.split(",");
            for (String keyword : strKeyword) {
                keywords.add(keyword);
            }
            historykeywords.addAll(keywords);
        }
        if (historykeywords.size() > 0) {
            sv_history_keyword.setVisibility(View.VISIBLE);
            // A new adapter is made on each load and the list height is recalculated afterwards.
            historyAdapter = new SearchHistoryAdapter(this, historykeywords);
            lv_search_history.setAdapter(historyAdapter);
            ListViewUtil.setListViewHeight(lv_search_history);
        } else {
            sv_history_keyword.setVisibility(View.GONE);
        }
    }

    private void init() {
        et_keywork = (EditText) findViewById(R.id.et_keyword);
        sv_history_keyword = (ScrollView) findViewById(R.id.sv_search_history);
        lv_search_result = (ExpandableListView) findViewById(R.id.elv_search_result);
        lv_search_history = (ListView) findViewById(R.id.lv_search_history);
        tv_clean_history = (TextView) findViewById(R.id.tv_clean_history);
        tv_not_result = (TextView) findViewById(R.id.tv_not_result);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        ll_search_head = (LinearLayout) findViewById(R.id.ll_search_head);
        // Removes the default expand/collapse indicator from the groups.
        lv_search_result.setGroupIndicator(null);
        // Created here because loadHistory and save use it before any search runs.
        historykeywords = new ArrayList<>();
    }

    @Override
    public void OnHttpTaskComplete(String result, String requestTag) {
        // The loading dialog is closed before parsing, whatever the status.
        DialogHelper.endLoading();
        JSONObject json = JSON.parseObject(result);
        // On a non-success status the server's "msg" is shown and no POI search starts.
        if (FastJsonUtils.getJsonStatuByInt(json)) {
            if (HomeWS.search.equalsIgnoreCase(requestTag)) {
                handleResult(json);
                // The POI search starts only after handleResult has replaced both lists, so its
                // group is added to this search's results.
                searchByWord(keyword);
            }
        } else {
            showShortToast(FastJsonUtils.getString(json, "msg"));
        }
    }

    /**
     * Parses five category arrays from "data"; any category that is missing or empty adds no
     * group, so the shown groups keep the title order but may skip entries.
     */
    private void handleResult(JSONObject json) {
        JSONObject data = FastJsonUtils.getObject(json, "data");
        List<SearchMDL> trafficlist = FastJsonUtils.parseToList(data, SearchMDL.class, "traffic");
        List<SearchMDL> servicelist = FastJsonUtils.parseToList(data, SearchMDL.class, "service");
        List<SearchMDL> stationlist = FastJsonUtils.parseToList(data, SearchMDL.class, "station");
        List<SearchMDL> roadlist = FastJsonUtils.parseToList(data, SearchMDL.class, "roads");
        List<SearchMDL> newslist = FastJsonUtils.parseToList(data, SearchMDL.class, "news");
        // Fresh lists on every reply discard the previous search's groups.
        searchResultMDLs = new ArrayList<>();
        allSearchResultMDLs=new ArrayList<>();
        //路况
        if (trafficlist != null && trafficlist.size() > 0) {
            {
                SearchResultMDL searchResultMDL = new SearchResultMDL();
                searchResultMDL.title = resultTitles[0];
                searchResultMDL.datas = new ArrayList<>();
                searchResultMDL.datas.addAll(trafficlist);
                allSearchResultMDLs.add(searchResultMDL);
            }

            {
                SearchResultMDL searchResultMDL = new SearchResultMDL();
                searchResultMDL.title = resultTitles[0];
                searchResultMDL.datas = new ArrayList<>();
                // For seven traffic items, indexes 0 to 2 are copied and the loop breaks at 3, so
                // showmore becomes true; for exactly three items showmore is false.
                for (int i = 0; i < trafficlist.size(); i++) {
                    if(i>=MAX_SHOW_ITEM_COUNT){
                        break;
                    }
                    searchResultMDL.datas.add(trafficlist.get(i));
                }
                if (trafficlist.size() > 3) {
                    searchResultMDL.showmore = true;
                } else {
                    searchResultMDL.showmore = false;
                }
                searchResultMDLs.add(searchResultMDL);
            }
        }
        //服务区
        if (servicelist != null && servicelist.size() > 0) {
            {
                SearchResultMDL searchResultMDL = new SearchResultMDL();
                searchResultMDL.title = resultTitles[1];
                searchResultMDL.datas = new ArrayList<>();
                searchResultMDL.datas.addAll(servicelist);
                allSearchResultMDLs.add(searchResultMDL);

            }
            {
                SearchResultMDL searchResultMDL = new SearchResultMDL();
                searchResultMDL.title = resultTitles[1];
                searchResultMDL.datas = new ArrayList<>();
                for (int i = 0; i < servicelist.size(); i++) {
                    if(i>=MAX_SHOW_ITEM_COUNT){
                        break;
                    }
                    searchResultMDL.datas.add(servicelist.get(i));
                }
                if (servicelist.size() > 3) {
                    searchResultMDL.showmore = true;
                } else {
                    searchResultMDL.showmore = false;
                }
                searchResultMDLs.add(searchResultMDL);
            }
        }
        //收费站
        if (stationlist != null && stationlist.size() > 0) {
            {
                SearchResultMDL searchResultMDL = new SearchResultMDL();
                searchResultMDL.title = resultTitles[2];
                searchResultMDL.datas = new ArrayList<>();
                searchResultMDL.datas.addAll(stationlist);
                allSearchResultMDLs.add(searchResultMDL);
            }
            {
                SearchResultMDL searchResultMDL = new SearchResultMDL();
                searchResultMDL.title = resultTitles[2];
                searchResultMDL.datas = new ArrayList<>();
                for (int i = 0; i < stationlist.size(); i++) {
                    if(i>=MAX_SHOW_ITEM_COUNT){
                        break;
                    }
                    searchResultMDL.datas.add(stationlist.get(i));
                }
                if (stationlist.size() > 3) {
                    searchResultMDL.showmore = true;
                } else {
                    searchResultMDL.showmore = false;
                }
                searchResultMDLs.add(searchResultMDL);
            }
        }
        //高速
        if (roadlist != null && roadlist.size() > 0) {
            {
                SearchResultMDL searchResultMDL = new SearchResultMDL();
                // Here the full copy is built as searchResultMDL1 inside the same block, so the
                // trimmed copy is still added after it.
                SearchResultMDL searchResultMDL1 = new SearchResultMDL();
                searchResultMDL1.title = resultTitles[3];
                searchResultMDL1.datas = new ArrayList<>();
                searchResultMDL1.datas.addAll(roadlist);
                allSearchResultMDLs.add(searchResultMDL1);

                searchResultMDL.title = resultTitles[3];
                searchResultMDL.datas = new ArrayList<>();
                for (int i = 0; i < roadlist.size(); i++) {
                    if(i>=MAX_SHOW_ITEM_COUNT){
                        break;
                    }
                    searchResultMDL.datas.add(roadlist.get(i));
                }
                if (roadlist.size() > 3) {
                    searchResultMDL.showmore = true;
                } else {
                    searchResultMDL.showmore = false;
                }
                searchResultMDLs.add(searchResultMDL);
            }
        }
        //资讯
        if (newslist != null && newslist.size() > 0) {
            {
                SearchResultMDL searchResultMDL = new SearchResultMDL();
                searchResultMDL.title = resultTitles[4];
                searchResultMDL.datas = new ArrayList<>();
                searchResultMDL.datas.addAll(newslist);
                allSearchResultMDLs.add(searchResultMDL);
            }
            {
                SearchResultMDL searchResultMDL = new SearchResultMDL();
                searchResultMDL.title = resultTitles[4];
                searchResultMDL.datas = new ArrayList<>();
                for (int i = 0; i < newslist.size(); i++) {
                    if(i>=MAX_SHOW_ITEM_COUNT){
                        break;
                    }
                    searchResultMDL.datas.add(newslist.get(i));
                }
                if (newslist.size() > 3) {
                    searchResultMDL.showmore = true;
                } else {
                    searchResultMDL.showmore = false;
                }
                searchResultMDLs.add(searchResultMDL);
            }
        }
        // Called here and again from the POI listener once location hits arrive.
        showSearchData();
    }

    private void showSearchData() {
        SystemUtil.closeSoftKeyboard(SearchKeywordActivity.this, et_keywork);
        // An empty or null result list shows the no-result text.
        if (searchResultMDLs != null && searchResultMDLs.size() != 0) {
            tv_not_result.setVisibility(View.GONE);
        } else {
            tv_not_result.setVisibility(View.VISIBLE);
        }
        sv_history_keyword.setVisibility(View.GONE);
        lv_search_result.setVisibility(View.VISIBLE);
        // The adapter is rebuilt on every call rather than notified, so it always reflects the
        // current searchResultMDLs.
        resultAdapter = new SearchResultAdapter(SearchKeywordActivity.this, searchResultMDLs);
        lv_search_result.setAdapter(resultAdapter);
        int groupCount = searchResultMDLs.size();
        // Every group is expanded so the trimmed items show without a tap.
        for (int i = 0; i < groupCount; i++) {
            lv_search_result.expandGroup(i);
        }
    }

    /**
     * Prepends the keyword to the stored string: with "a" saved, saving "b" stores "b,a" and puts
     * "b" at the front of historykeywords.
     */
    public void save(String keyword) {
        String strKeywords = preferences.getString(GlobalData.Keyword_Search_History, "");
        if (!TextUtils.isEmpty(keyword)) {
            for (String item : historykeywords) {
                // An exact duplicate returns early, leaving the stored string and the list order
                // unchanged.
                if (keyword.equals(item)) {
                    return;
                }
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(GlobalData.Keyword_Search_History, keyword + "," + strKeywords);
            editor.commit();
            historykeywords.add(0, keyword);
        }
        // The adapter exists only if history was non-empty at load time, hence the null check.
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnHttpFailure(String result) {
        DialogHelper.endLoading();
        // The loading dialog is closed before the base class handles the failure.
        super.OnHttpFailure(result);
    }

    @Override
    public void OnHttpNetWork(String result) {
        DialogHelper.endLoading();
        // Same order for network errors: close the dialog, then let the base class report.
        super.OnHttpNetWork(result);
    }

    /**
     * 某个城市中根据关键字列表
     */
    private void searchByWord(String keyword) {
        PoiCitySearchOptionMDL optionMDL = new PoiCitySearchOptionMDL();
        optionMDL.setKeyword(keyword);
        // The search area is fixed to one region string, whatever the device location.
        optionMDL.setCity("江苏省");
        optionMDL.setPageCapacity(pagesize);
        PoiSearchHelper.getInstance(this).searchPoi(optionMDL);
        // The listener is set right after the search call; results arrive in the listener field
        // above.
        PoiSearchHelper.getInstance(this).setPoiSearchResultListener(listener);
    }
}
