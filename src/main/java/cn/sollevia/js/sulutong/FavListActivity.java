/*
 * Lists the saved favourite places read from the local database, meaning rows with type "1", and
 * lets the user pick one for the navigation flow set by GlobalData.Navi_Type. Nothing here uses
 * the network: handleJsonData and loadMoreData are empty, load-more is switched off, and a pull
 * refresh only ends its animation. For types 1 and 2 a choice fills the route's start or end; for
 * types 3 and 4 it is stored as a new row of that type.
 */
package cn.sollevia.js.sulutong;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.sollevia.js.sulutong.adapter.NaviStartEndSearchAdapter;
import cn.sollevia.js.sulutong.common.BaseRefreshActivity;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.GlobalData;
import cn.sollevia.js.sulutong.model.NaviPoiMDL;

import com.alibaba.fastjson.JSONObject;
import com.belrero.locmap.model.PoiInfoMDL;

import java.util.ArrayList;
import java.util.List;

public class FavListActivity extends BaseRefreshActivity {
    NaviStartEndSearchAdapter adapter;
    List<PoiInfoMDL> mylist;


    @Override
    protected void handleJsonData(JSONObject response, String APITaskName) {

    }

    @Override
    protected void initViewData() {
        setTitle("我的收藏");
        mylist = new ArrayList<>();
        lv_load_more.setCanLoadMore(false);
        adapter = new NaviStartEndSearchAdapter(this, mylist);
        lv_load_more.setAdapter(adapter);
        // Each favourite row's end name and coordinates are copied into a PoiInfoMDL, the item
        // type that NaviStartEndSearchAdapter takes.
        String Sql = "where  type=?";
        List<NaviPoiMDL> list = CurrApplication.daoUtils.queryBySQL(NaviPoiMDL.class, Sql, new String[]{"1"});
        if (list != null && list.size() > 0) {
            for (NaviPoiMDL naviPoiMDL : list) {
                PoiInfoMDL mdl = new PoiInfoMDL();
                mdl.setName(naviPoiMDL.endname);
                mdl.setLongitude(naviPoiMDL.endlon);
                mdl.setLatitude(naviPoiMDL.endlat);
                mylist.add(mdl);
            }
            adapter.notifyDataSetChanged();
        }
        // An empty or null query result shows the no-data page.
        if (mylist.size() == 0)
            setPageLoadNodata();
        lv_load_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiInfoMDL mdl = mylist.get(position);
                // Navi_Type 3 and 4 save the choice locally as a row of that type (home, company);
                // the route's start stays as it is. The screen closes only if the insert succeeds.
                if (GlobalData.Navi_Type == 3) {
                    NaviPoiMDL naviPoiMDL = new NaviPoiMDL();
                    naviPoiMDL.endlat = mdl.getLatitude();
                    naviPoiMDL.endlon = mdl.getLongitude();
                    naviPoiMDL.endname = mdl.getName();
                    naviPoiMDL.type = "3";
                    boolean boo = CurrApplication.daoUtils.insert(naviPoiMDL);
                    if (boo)
                        finish();
                } else if (GlobalData.Navi_Type == 4) {
                    NaviPoiMDL naviPoiMDL = new NaviPoiMDL();
                    naviPoiMDL.endlat = mdl.getLatitude();
                    naviPoiMDL.endlon = mdl.getLongitude();
                    naviPoiMDL.endname = mdl.getName();
                    naviPoiMDL.type = "4";
                    boolean boo = CurrApplication.daoUtils.insert(naviPoiMDL);
                    if (boo)
                        finish();
                } else {
                    // Type 1 sets the start and type 2 the end. The route screen opens only once
                    // both are set; otherwise this screen just closes. The endname extra is the
                    // clicked place's name even when it was picked as the start, and this screen
                    // stays open beneath the route screen.
                    if (GlobalData.Navi_Type == 1)
                        GlobalData.startPoi = mdl;
                    if (GlobalData.Navi_Type == 2)
                        GlobalData.endPoi = mdl;

                    if (GlobalData.startPoi != null && GlobalData.endPoi != null) {
                        Bundle b = new Bundle();
                        b.putString("endname", mdl.getName());
                        openActivity(MultiRouteResultActivity.class, b);
                    }
                    else
                        finish();
                }
            }
        });
    }

    @Override
    protected void loadMoreData() {

    }

    @Override
    public void pullToLoadData() {
        // Ends the pull animation at once, because the list comes from the local database and
        // there is nothing to reload.
        mprl_ptr_framelayout.refreshComplete();
    }

}
