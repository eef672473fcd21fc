/*
 * Searches places by keyword within a city and hands the chosen place back through GlobalData,
 * acting on the Navi_Type set by the calling screen. Pressing Enter builds a city search option
 * and sends it through the PoiSearchHelper instance; listener fills the result list, adding a
 * distance from the location captured in init. A tapped result is saved as the home or company
 * address in those modes, or becomes the start or end point, and the route results open once both
 * points are set. The city label comes from the location or from ChooseCityActivity through
 * onActivityResult.
 */
package cn.sollevia.js.sulutong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sollevia.js.sulutong.adapter.NaviStartEndSearchAdapter;
import cn.sollevia.js.sulutong.common.BaseActivity;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.GlobalData;
import cn.sollevia.js.sulutong.model.NaviPoiMDL;

import com.belrero.lib.util.data.NumberUtil;
import com.belrero.locmap.LocationHelper;
import com.belrero.locmap.PoiSearchHelper;
import com.belrero.locmap.model.LocationMDL;
import com.belrero.locmap.model.PoiCitySearchOptionMDL;
import com.belrero.locmap.model.PoiInfoMDL;
import com.belrero.locmap.model.PoiResultMDL;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图（导航）起点终点-搜索
 */
public class NaviStartEndSearchActivity extends BaseActivity {
    TextView tv_mappoi, tv_fav, tv_city;
    EditText et_Search;
    ListView lv_result;
    NaviStartEndSearchAdapter adapter;
    List<PoiInfoMDL> mylist;
    /**
     * Page capacity requested for each search.
     */
    int pagesize = 100;
    /**
     * Last submitted keyword, handed to the adapter with each result set.
     */
    String keyword;
    /**
     * Snapshot of CurrApplication.mlocation taken in init; a fix arriving later is not used for
     * distances on this screen.
     */
    LocationMDL mLocation;
    private static final int REQUEST_CHOOSE_CITY = 1;
    /**
     * Set to false on each keyword search; results reach the adapter only while it is false.
     */
    private boolean isSearchWordNull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_navistartend_search);
        setTitle("搜索");
        init();
    }

    private void init() {
        // "hasNavi2" defaults to 1, so callers that omit the extra see the ll_has_navi row; any
        // other value hides it.
        int hasNavi = getIntent().getIntExtra("hasNavi2", 1);
        LinearLayout ll_has_navi = (LinearLayout) findViewById(R.id.ll_has_navi);
        if (hasNavi == 1) {
            ll_has_navi.setVisibility(View.VISIBLE);
        } else {
            ll_has_navi.setVisibility(View.GONE);
        }

        tv_mappoi = (TextView) findViewById(R.id.tv_mappoi);
        et_Search = (EditText) findViewById(R.id.et_Search);
        lv_result = (ListView) findViewById(R.id.lv_result);
        tv_fav = (TextView) findViewById(R.id.tv_fav);
        tv_city = (TextView) findViewById(R.id.tv_city);
        mylist = new ArrayList<>();
        adapter = new NaviStartEndSearchAdapter(this, mylist);
        lv_result.setAdapter(adapter);
        mLocation = CurrApplication.mlocation;
        // The city label stays blank when the location or its city is unknown, and
        // dispatchKeyEvent then falls back to other sources.
        if (mLocation != null)
            tv_city.setText(mLocation.getCity() == null ? "" : mLocation.getCity());
        tv_mappoi.setOnClickListener(clickListener);
        tv_city.setOnClickListener(clickListener);
        tv_fav.setOnClickListener(clickListener);
        lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiInfoMDL poiInfoMDL = mylist.get(position);
                // In home or company mode the pick is only saved as that address; the route's start
                // stays as it is. The activity closes only if the insert succeeds.
                if (GlobalData.Navi_Type == NaviStartEndActivity.Type_Home) {  //点击家 设置
                    NaviPoiMDL naviPoiMDL = new NaviPoiMDL();
                    naviPoiMDL.endlat = poiInfoMDL.getLatitude();
                    naviPoiMDL.endlon = poiInfoMDL.getLongitude();
                    naviPoiMDL.endname = poiInfoMDL.getName();
                    naviPoiMDL.type = NaviStartEndActivity.Type_Home + "";
                    if (CurrApplication.daoUtils.insert(naviPoiMDL)) {
                        finish();
                    }
                } else if (GlobalData.Navi_Type == NaviStartEndActivity.Type_Company) {  //点击公司 设置
                    NaviPoiMDL naviPoiMDL = new NaviPoiMDL();
                    naviPoiMDL.endlat = poiInfoMDL.getLatitude();
                    naviPoiMDL.endlon = poiInfoMDL.getLongitude();
                    naviPoiMDL.endname = poiInfoMDL.getName();
                    naviPoiMDL.type = NaviStartEndActivity.Type_Company + "";
                    if (CurrApplication.daoUtils.insert(naviPoiMDL)) {
                        finish();
                    }
                } else {
                    // In start or end mode the pick replaces the matching shared point. With both
                    // points set, the route screen opens without an "endname" bundle; otherwise
                    // this screen closes back to the picker.
                    if (GlobalData.Navi_Type == NaviStartEndActivity.Type_End) {
                        GlobalData.endPoi = poiInfoMDL;
                    }
                    if (GlobalData.Navi_Type == NaviStartEndActivity.Type_Start) {
                        GlobalData.startPoi = poiInfoMDL;
                    }
                    if (GlobalData.startPoi != null && GlobalData.endPoi != null) {
                        openActivity(MultiRouteResultActivity.class);
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Intercepts Enter for the whole window. Blank search text skips the search but still
        // hides the keyboard and consumes the key. The city comes from the label, then the
        // location's city, then a fixed default.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (!TextUtils.isEmpty(et_Search.getText().toString().trim())) {
                isSearchWordNull = false;
                keyword = et_Search.getText().toString().trim();
                String city;
                if (!TextUtils.isEmpty(tv_city.getText().toString())) {
                    city = tv_city.getText().toString();
                } else if (CurrApplication.mlocation != null) {
                    city = CurrApplication.mlocation.getCity();
                } else {
                    city = "南京市";
                }
                searchByWord(et_Search.getText().toString().trim(), city);
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Each call builds a new option; the listener is set on the shared helper instance right after
     * the request is issued.
     */
    private void searchByWord(String keyword, String city) {
        PoiCitySearchOptionMDL option = new PoiCitySearchOptionMDL();
        option.setKeyword(keyword);
        option.setCity(city);
        option.setPageCapacity(pagesize);
        PoiSearchHelper.getInstance(NaviStartEndSearchActivity.this).searchPoi(option);
        PoiSearchHelper.getInstance(NaviStartEndSearchActivity.this).setPoiSearchResultListener(listener);
    }

    PoiSearchHelper.PoiSearchResultListener listener = new PoiSearchHelper.PoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResultMDL poiResultMDL) {
            // A null result or null POI list leaves the previous results on screen. With a
            // location, each POI gets its distance in kilometres rounded to two places, e.g. 1534
            // / 1000.0 = 1.534 becomes "1.53".
            if (poiResultMDL != null && poiResultMDL.getAllPoi() != null) {
                mylist.clear();
                if (mLocation != null) {
                    // 距离换算为公里，保留两位小数
                    for (PoiInfoMDL poiInfoMDL : poiResultMDL.getAllPoi()) {
                        poiInfoMDL.setDistance("" + NumberUtil.round(LocationHelper.getDistance(poiInfoMDL.getLongitude(), poiInfoMDL.getLatitude(), mLocation.getLongitude(), mLocation.getLatitude()) / 1000.0, 2));
                    }
                    // Copies the results into mylist one by one, after mylist was cleared above.
                    Object[] objs = poiResultMDL.getAllPoi().toArray();
                    for (int i = 0; i < objs.length; i++) {
                        PoiInfoMDL poiInfoMDL = (PoiInfoMDL) objs[i];
                        mylist.add(poiInfoMDL);
                    }
                    if (!isSearchWordNull) {
                        adapter.setKeyWord(keyword);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Without a location no distance is set, and the results are added as they
                    // are.
                    if (!isSearchWordNull) {
                        adapter.setKeyWord(keyword);
                        mylist.addAll(poiResultMDL.getAllPoi());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public void onGetPoiFail(String s) {

        }
    };


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_back) { //返回
                finish();
            } else if (v.getId() == R.id.tv_mappoi) { // 地图上选
                openActivity(SelectMapPoiActivity.class);
                if (GlobalData.Navi_Type == NaviStartEndActivity.Type_Company || GlobalData.Navi_Type == NaviStartEndActivity.Type_Home || GlobalData.Navi_Type == NaviStartEndActivity.Type_Start || GlobalData.Navi_Type == NaviStartEndActivity.Type_End)
                    finish();
            } else if (v.getId() == R.id.tv_fav) { //选择收藏地址
                openActivity(FavListActivity.class);
                if (GlobalData.Navi_Type == NaviStartEndActivity.Type_Company || GlobalData.Navi_Type == NaviStartEndActivity.Type_Home || GlobalData.Navi_Type == NaviStartEndActivity.Type_Start || GlobalData.Navi_Type == NaviStartEndActivity.Type_End)
                    finish();
            } else if (v.getId() == R.id.tv_city) { //城市
                // Opens the city chooser for a result that onActivityResult handles.
                Intent intent = new Intent();
                intent.setClass(NaviStartEndSearchActivity.this, ChooseCityActivity.class);
                startActivityForResult(intent, REQUEST_CHOOSE_CITY);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with a non-empty city changes the label, and later searches
        // then use that city.
        if (requestCode == REQUEST_CHOOSE_CITY && resultCode == Activity.RESULT_OK) {
            String city = data.getStringExtra("city");
            if (!TextUtils.isEmpty(city))
                tv_city.setText(city);
        }
    }
}
