/*
 * Lets the user choose a route's start and end points and opens the multi-route result screen. It
 * reads and writes the shared GlobalData fields startPoi, endPoi and Navi_Type, which the search
 * screen also uses. onCreate sets the start to the current position, either from
 * CurrApplication.mlocation or later through afterLocation once openLocation gets a fix. onResume
 * reloads saved NAVI_POI_MDL rows: type 2 rows fill the history list, and type 3 and type 4 rows
 * become the saved home and company points. Clicks either set Navi_Type and open a picker screen,
 * or fill both points and open the route screen directly; onDestroy resets the shared state.
 */
package cn.sollevia.js.sulutong;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sollevia.js.sulutong.adapter.NaviStartEndHistoryAdapter;
import cn.sollevia.js.sulutong.common.BaseActivity;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.GlobalData;
import cn.sollevia.js.sulutong.model.NaviPoiMDL;

import com.belrero.lib.util.check.CheckPermissionUtil;
import com.belrero.lib.widget.dialog.ComfirmDialog;
import com.belrero.lib.widget.dialog.DialogHelper;
import com.belrero.locmap.model.LocationMDL;
import com.belrero.locmap.model.PoiInfoMDL;
import com.belrero.locmap.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图（导航）起点终点
 */
public class NaviStartEndActivity extends BaseActivity {
    ImageView iv_back, iv_change, iv_companysetting, iv_homesetting;
    TextView tv_start, tv_end, tv_fav, tv_clean_history, tv_home, tv_company;
    ListView lv_history;
    NaviStartEndHistoryAdapter adapter;
    /**
     * Backing list owned by adapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same reference.
     */
    List<NaviPoiMDL> mylist;
    /**
     * Mode codes put in GlobalData.Navi_Type to tell the search screen what a pick is for; the
     * same numbers are written as the type column of NAVI_POI_MDL rows, so 2 marks history rows, 3
     * the home address and 4 the company address.
     */
    public static final int Type_Start = 1;
    public static final int Type_End = 2;
    public static final int Type_Home = 3;
    public static final int Type_Company = 4;
    /**
     * Saved home and company rows loaded in onResume; null means none is saved, which switches the
     * click handlers from routing to setting the address.
     */
    NaviPoiMDL homePoi, companyPoi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayoutWithoutTitle(R.layout.activity_navi_startend);
        init();
        // With a cached fix the start is filled at once; otherwise openLocation starts locating
        // and afterLocation fills it in. Navi_Type is reset to -1 so that the onResume right after
        // this shows the start and end labels.
        if (CurrApplication.mlocation != null) {
            PoiInfoMDL poiInfoMDL = new PoiInfoMDL();
            poiInfoMDL.setLatitude(CurrApplication.mlocation.getLatitude());
            poiInfoMDL.setLongitude(CurrApplication.mlocation.getLongitude());
            poiInfoMDL.setName("我的位置");
            tv_start.setText("我的位置");
            GlobalData.startPoi = poiInfoMDL;
            GlobalData.Navi_Type = -1;
        } else {
            openLocation(null);
        }
    }

    @Override
    public void afterLocation(LocationMDL mlocation) {
        super.afterLocation(mlocation);
        // Stores the fix globally so the home and company shortcuts and the search screen can use
        // it, then seeds the start the same way onCreate does; location is closed once this fix
        // has arrived.
        CurrApplication.mlocation = mlocation;
        PoiInfoMDL poiInfoMDL = new PoiInfoMDL();
        poiInfoMDL.setLatitude(CurrApplication.mlocation.getLatitude());
        poiInfoMDL.setLongitude(CurrApplication.mlocation.getLongitude());
        poiInfoMDL.setName("我的位置");
        GlobalData.startPoi = poiInfoMDL;
        GlobalData.Navi_Type = -1;
        tv_start.setText("我的位置");
        CurrApplication.locHelper.closeLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs again on return from the search and favourites screens, so the history,
        // home and company values reflect whatever those screens stored. Only the first row of
        // each type is used.
        loadData();
        List<NaviPoiMDL> list = CurrApplication.daoUtils.queryBySQL(NaviPoiMDL.class, "where  type=?", new String[]{Type_Home + ""});
        if (list != null && list.size() > 0) {
            homePoi = list.get(0);
            tv_home.setText(homePoi.endname);
            // The delete icon marks that the setting icon now removes the saved address; the
            // iv_homesetting branch acts only while homePoi is non-null.
            iv_homesetting.setImageResource(R.mipmap.ic_route_delete);
        }
        List<NaviPoiMDL> list2 = CurrApplication.daoUtils.queryBySQL(NaviPoiMDL.class, "where  type=?", new String[]{Type_Company + ""});
        if (list2 != null && list2.size() > 0) {
            companyPoi = list2.get(0);
            tv_company.setText(companyPoi.endname);
            iv_companysetting.setImageResource(R.mipmap.ic_route_delete);
        }
        // After a home or company address was chosen the start/end labels are left untouched.
        if (GlobalData.Navi_Type != Type_Company && GlobalData.Navi_Type != Type_Home) {
            if (GlobalData.startPoi != null)
                tv_start.setText(GlobalData.startPoi.getName());
            if (GlobalData.endPoi != null)
                tv_end.setText(GlobalData.endPoi.getName());
        }
    }

    private void init() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_change = (ImageView) findViewById(R.id.iv_change);
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_end = (TextView) findViewById(R.id.tv_end);
        tv_fav = (TextView) findViewById(R.id.tv_fav);
        lv_history = (ListView) findViewById(R.id.lv_history);
        tv_clean_history = (TextView) findViewById(R.id.tv_clean_history);
        tv_home = (TextView) findViewById(R.id.tv_home);
        tv_company = (TextView) findViewById(R.id.tv_company);
        iv_homesetting = (ImageView) findViewById(R.id.iv_homesetting);
        iv_companysetting = (ImageView) findViewById(R.id.iv_companysetting);
        mylist = new ArrayList<>();
        adapter = new NaviStartEndHistoryAdapter(this, mylist);
        lv_history.setAdapter(adapter);
        iv_back.setOnClickListener(clickListener);
        iv_change.setOnClickListener(clickListener);
        iv_companysetting.setOnClickListener(clickListener);
        iv_homesetting.setOnClickListener(clickListener);
        tv_start.setOnClickListener(clickListener);
        tv_end.setOnClickListener(clickListener);
        tv_fav.setOnClickListener(clickListener);
        tv_clean_history.setOnClickListener(clickListener);
        tv_company.setOnClickListener(clickListener);
        tv_home.setOnClickListener(clickListener);
        // A history row stores both ends, so tapping it rebuilds both shared points from the
        // stored coordinates and goes straight to route results, passing the destination name as
        // "endname".
        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NaviPoiMDL naviPoiMDL = mylist.get(position);
                PoiInfoMDL poiInfoMDL = new PoiInfoMDL();
                poiInfoMDL.setLatitude(naviPoiMDL.startlat);
                poiInfoMDL.setLongitude(naviPoiMDL.startlon);
                poiInfoMDL.setName(naviPoiMDL.startname);
                GlobalData.startPoi = poiInfoMDL;

                PoiInfoMDL poiInfoMDL2 = new PoiInfoMDL();
                poiInfoMDL2.setLatitude(naviPoiMDL.endlat);
                poiInfoMDL2.setLongitude(naviPoiMDL.endlon);
                poiInfoMDL2.setName(naviPoiMDL.endname);
                GlobalData.endPoi = poiInfoMDL2;
                Bundle bundle = new Bundle();
                bundle.putString("endname", naviPoiMDL.endname);
                openActivity(MultiRouteResultActivity.class, bundle);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared route state so a later visit starts without stale points or a leftover
        // home or company mode.
        GlobalData.Navi_Type = -1;
        GlobalData.startPoi = null;
        GlobalData.endPoi = null;
    }

    /**
     * Loads type 2 rows, the same value as Type_End, into the history list and shows the clear
     * button. When the query returns nothing, the list and button keep their current state.
     */
    private void loadData() {
        List<NaviPoiMDL> list = CurrApplication.daoUtils.queryBySQL(NaviPoiMDL.class, "where  type=?", new String[]{"2"});
        if (list != null && list.size() > 0) {
            mylist.clear();
            mylist.addAll(list);
            adapter.notifyDataSetChanged();
            tv_clean_history.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One listener serves every clickable view and branches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_back) {  //返回
                finish();
            } else if (v.getId() == R.id.tv_start) { //地图点击起点  搜索
                // Navi_Type tells the search screen whether its pick becomes the start or the end.
                GlobalData.Navi_Type = Type_Start;
                openActivity(NaviStartEndSearchActivity.class);
            } else if (v.getId() == R.id.tv_end) {  //地图点击终点  搜索
                GlobalData.Navi_Type = Type_End;
                openActivity(NaviStartEndSearchActivity.class);
            } else if (v.getId() == R.id.iv_change) {  //切换起点终点
                // Swaps the two shared points, e.g. start A and end B become start B and end A; a
                // missing point shows as an empty label instead of a stale name.
                PoiInfoMDL start = GlobalData.startPoi;
                GlobalData.startPoi = GlobalData.endPoi;
                GlobalData.endPoi = start;
                if (GlobalData.startPoi != null)
                    tv_start.setText(GlobalData.startPoi.getName());
                else
                    tv_start.setText("");
                if (GlobalData.endPoi != null)
                    tv_end.setText(GlobalData.endPoi.getName());
                else
                    tv_end.setText("");
            } else if (v.getId() == R.id.tv_fav) {  //地址收藏终点
                // Favourites open in end mode, so a chosen favourite becomes the destination.
                GlobalData.Navi_Type = Type_End;
                openActivity(FavListActivity.class);
            } else if (v.getId() == R.id.tv_home) {  //家
                // Without location permission nothing happens beyond the toast. With a saved home,
                // the route goes from the current fix to home, and it waits if there is no fix
                // yet. Without a saved home, the search screen opens in home mode so that a pick
                // is saved as the home address.
                if (!CheckPermissionUtil.hasLocationPermissions(NaviStartEndActivity.this)) {
                    ToastUtil.showShortToast(NaviStartEndActivity.this, "暂无定位权限，请前往设置");
                    return;
                }
                if (homePoi != null) {
                    if (CurrApplication.mlocation == null) {
                        ToastUtil.showShortToast(NaviStartEndActivity.this, "正在定位，请稍后");
                        return;
                    }
                    PoiInfoMDL poiInfoMDL = new PoiInfoMDL();
                    poiInfoMDL.setLatitude(CurrApplication.mlocation.getLatitude());
                    poiInfoMDL.setLongitude(CurrApplication.mlocation.getLongitude());
                    poiInfoMDL.setName("我的位置");
                    GlobalData.startPoi = poiInfoMDL;

                    PoiInfoMDL poiInfoMDL1 = new PoiInfoMDL();
                    poiInfoMDL1.setLatitude(homePoi.endlat);
                    poiInfoMDL1.setLongitude(homePoi.endlon);
                    poiInfoMDL1.setName(homePoi.endname);
                    GlobalData.endPoi = poiInfoMDL1;

                    Bundle bundle = new Bundle();
                    bundle.putString("endname", homePoi.endname);
                    openActivity(MultiRouteResultActivity.class, bundle);

                } else {
                    GlobalData.Navi_Type = Type_Home;
                    openActivity(NaviStartEndSearchActivity.class);
                }

            } else if (v.getId() == R.id.tv_company) {   //公司
                //家和公司 没有开启定位权限
                if (!CheckPermissionUtil.hasLocationPermissions(NaviStartEndActivity.this)) {
                    ToastUtil.showShortToast(NaviStartEndActivity.this, "暂无定位权限，请前往设置");
                    return;
                }
                // Same flow as home, using companyPoi and Type_Company.
                if (companyPoi != null) {
                    if (CurrApplication.mlocation == null) {
                        ToastUtil.showShortToast(NaviStartEndActivity.this, "正在定位，请稍后");
                        return;
                    }
                    PoiInfoMDL poiInfoMDL = new PoiInfoMDL();
                    poiInfoMDL.setLatitude(CurrApplication.mlocation.getLatitude());
                    poiInfoMDL.setLongitude(CurrApplication.mlocation.getLongitude());
                    poiInfoMDL.setName("我的位置");
                    GlobalData.startPoi = poiInfoMDL;

                    PoiInfoMDL poiInfoMDL1 = new PoiInfoMDL();
                    poiInfoMDL1.setLatitude(companyPoi.endlat);
                    poiInfoMDL1.setLongitude(companyPoi.endlon);
                    poiInfoMDL1.setName(companyPoi.endname);
                    GlobalData.endPoi = poiInfoMDL1;
                    Bundle bundle = new Bundle();
                    bundle.putString("endname", companyPoi.endname);
                    openActivity(MultiRouteResultActivity.class, bundle);
                } else {
                    GlobalData.Navi_Type = Type_Company;
                    openActivity(NaviStartEndSearchActivity.class);
                }
            } else if (v.getId() == R.id.tv_clean_history) {   //清空历史
                // Deletes all history rows; the in-memory list and clear button are reset only if
                // the delete reports success.
                if (CurrApplication.daoUtils.execSQL("delete from NAVI_POI_MDL where type=" + Type_End)) {
                    mylist.clear();
                    adapter.notifyDataSetChanged();
                    tv_clean_history.setVisibility(View.GONE);
                }
            } else if (v.getId() == R.id.iv_homesetting) {  //家 删除
                // The first dialog callback cancels and the second deletes the type 3 row and
                // restores the unset label and icon. Clearing homePoi makes the next tap on
                // tv_home open search in home mode. If the delete fails, the dialog stays open.
                if (homePoi != null) {//删除
                    DialogHelper.showComfirmDialog(NaviStartEndActivity.this, "提示", "是否删除家地址？", "取消", "确定", new ComfirmDialog.DialogOnclick() {
                        @Override
                        public void PerDialogclick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, new ComfirmDialog.DialogOnclick() {
                        @Override
                        public void PerDialogclick(Dialog dialog) {
                            if (CurrApplication.daoUtils.execSQL("delete from NAVI_POI_MDL where type=" + Type_Home)) {
                                iv_homesetting.setImageResource(R.mipmap.ic_route_setting);
                                tv_home.setText("回家：");
                                homePoi = null;
                                dialog.dismiss();
                            }
                        }
                    });
                }
            } else if (v.getId() == R.id.iv_companysetting) {  //公司 删除
                // Same confirmation flow as home, deleting the type 4 row and clearing companyPoi.
                if (companyPoi != null) {//删除
                    DialogHelper.showComfirmDialog(NaviStartEndActivity.this, "提示", "是否删除公司地址？", "取消", "确定", new ComfirmDialog.DialogOnclick() {
                        @Override
                        public void PerDialogclick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, new ComfirmDialog.DialogOnclick() {
                        @Override
                        public void PerDialogclick(Dialog dialog) {
                            if (CurrApplication.daoUtils.execSQL("delete from NAVI_POI_MDL where type=" + Type_Company)) {
                                iv_companysetting.setImageResource(R.mipmap.ic_route_setting);
                                tv_company.setText("公司：");
                                companyPoi = null;
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        }
    };
}
