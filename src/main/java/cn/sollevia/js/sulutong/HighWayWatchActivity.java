/*
 * Shows one highway road section as a two-column list, one column per travel direction, loaded for
 * the road id passed in the launching intent. onCreate reads the extras, wires the CCTV pager and
 * its close button, sets up pull-to-refresh and requests the road detail. Replies are handled in
 * OnHttpTaskComplete, which routes them by task flag either to handleFetchRoadsDetail, which
 * rebuilds the adapter over the left and right lists, or to handleGetPoiInfoByIDs, which opens a
 * CCTV or event chooser. Rows built by the inner adapter find their place in the two shared lists
 * with indexOf, so the order of those lists after each load decides what every row shows.
 */
package cn.sollevia.js.sulutong;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.adapter.CommonViewHolder;
import cn.sollevia.js.sulutong.adapter.DoubleListAdapter;
import cn.sollevia.js.sulutong.common.BaseActivity;
import cn.sollevia.js.sulutong.common.PoiTypeEnum;
import cn.sollevia.js.sulutong.model.CCTVMDL;
import cn.sollevia.js.sulutong.model.MotorwaywatchMDL;
import cn.sollevia.js.sulutong.model.TrafficDetailMDL;
import cn.sollevia.js.sulutong.webservice.TrafficWS;
import cn.sollevia.js.sulutong.widget.CCTVDialog;
import cn.sollevia.js.sulutong.widget.HighwayViewSelectDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.adapter.BasePageAdapter;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.widget.PointView;
import com.belrero.lib.widget.dialog.DialogHelper;
import com.belrero.lib.widget.pulltorefresh.MaterialPullToRefreshLayout;
import com.belrero.lib.widget.pulltorefresh.PtrDefaultHandler;
import com.belrero.lib.widget.pulltorefresh.PtrFrameLayout;
import com.belrero.lib.widget.pulltorefresh.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 干线视图
 */
public class HighWayWatchActivity extends BaseActivity {

    /**
     * Inflated and added to the list only on the first successful load; keeping it lets
     * initHeaderView skip adding a second header on later loads.
     */
    private View headerView;
    private ListView lv_road_watch;
    /**
     * Replaced by a freshly parsed list on each road-detail reply. The adapter finds a row's index
     * in it with indexOf, so two equal elements would both resolve to the first match.
     */
    private List<MotorwaywatchMDL> leftDataList;
    /**
     * Held in reverse of the reply's order. The right column of row i shows the details of element
     * i + 1, with the last row showing its own element (see initListData).
     */
    private List<MotorwaywatchMDL> rightDataList;
    /**
     * Road id from the "roadoldid" extra; it is the only parameter of every road-detail request.
     */
    private String roadoldid;
    private RelativeLayout rlCCTVdetail;
    BasePageAdapter cctvAdapter;
    /**
     * Pages shown by cctvPager. The adapter is built over this list in initData.
     */
    private List<View> cctvViews = new ArrayList<View>();
    private PointView cctvPointview;
    ViewPager cctvPager;
    private TextView tv_backwards, tv_ahead, tv_title;
    ImageView iv_close;
    private MotorwayWatchAdapter motorwayWatchAdapter;
    private Context context;
    /**
     * Holds the most recently built chooser; each event or linked-road click builds a new one and
     * replaces this reference.
     */
    HighwayViewSelectDialog highwayViewSelectDialog;
    /**
     * Titles looked up by pager position in onPageSelected, so this list needs an entry for every
     * page in cctvViews or List.get throws.
     */
    private List<String> cctvTitles = new ArrayList<String>();
    private MaterialPullToRefreshLayout mprl_ptr_framelayout;
    private PtrHandler ptrHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, including those in initData
        // and initPullToRefresh.
        setBaseContentLayout(R.layout.fragment_motorway_watch);
        lv_road_watch = findViewById(R.id.lv_road_watch);
        // Runs before loadData because it sets roadoldid, which the request uses.
        initData();
        initPullToRefresh();
        // The auto-refresh posted in initPullToRefresh also ends in loadData through refreshData,
        // so a road-detail request is issued both here and when that refresh begins.
        loadData();
    }

    private void initData() {
        try{
            // getExtras returns null when the intent carries no extras.
            Bundle bundle = this.getIntent().getExtras();
            if (bundle == null) {
                showShortToast("获取数据包失败，请重试");
                // finish() only asks the activity to close; the rest of this method and of
                // onCreate still runs.
                finish();
            }else {
                // An empty or missing id also closes the screen, but title reading below still
                // runs.
                roadoldid = bundle.getString("roadoldid");
                if (TextUtils.isEmpty(roadoldid)) {
                    showShortToast("获取路段id失败，请重试");
                    finish();
                }
                String title = bundle.getString("title");
                setTitle(title);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Saved for handleFetchRoadsDetail, which builds the adapter inside a reply callback.
        context = this;
        tv_backwards = findViewById(R.id.tv_backwards);
        tv_ahead = findViewById(R.id.tv_ahead);
        leftDataList = new ArrayList<>();
        rightDataList = new ArrayList<>();
        rlCCTVdetail = findViewById(R.id.rlCCTVdetail);
        cctvPointview = findViewById(R.id.cctvPointview);
        cctvPointview.setPointImage(R.drawable.point_selector);
        cctvPager = findViewById(R.id.cctvPager);
        tv_title = findViewById(R.id.tv_title);
        iv_close = findViewById(R.id.iv_close);
        // Keeps the dot indicator and the title text in step with the page the user swipes to.
        cctvPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                cctvPointview.setCurrPoint(position);
                // position is the newly selected page index, which is also used as the index into
                // cctvTitles.
                tv_title.setText(cctvTitles.get(position));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // The close icon only hides the CCTV detail panel; the pager and its pages are kept.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlCCTVdetail.setVisibility(View.GONE);
            }
        });

        try {
            // The adapter is given the cctvViews list itself, so pages added to that list later
            // are what the pager shows after a data change notification.
            cctvAdapter = new BasePageAdapter(this, cctvViews);
            cctvPager.setAdapter(cctvAdapter);
        } catch (Exception e) {
        }
    }

    /**
     * Each call opens a new dialog over the given snapshots, starting at the first one (index 0).
     */
    private void showCCTVs(List<CCTVMDL> mdls){
        CCTVDialog cctvDialog = new CCTVDialog(this);
        cctvDialog.showDialog(mdls,0);
    }

    protected void initPullToRefresh() {
        mprl_ptr_framelayout = findViewById(R.id.mprl_ptr_framelayout);
        // Starts a refresh 100 ms after setup without the user pulling.
        mprl_ptr_framelayout.postDelayed(new Runnable() { // 自动刷新
            @Override
            public void run() {
                mprl_ptr_framelayout.autoRefresh(false);
            }
        }, 100);
        ptrHandler = new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the library check reports that lv_road_watch has
                // content that can be pulled down, rather than the header passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_road_watch, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The reload runs 100 ms after the refresh begins; refreshComplete is called later
                // from the reply handlers.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                }, 100);
            }
        };
        mprl_ptr_framelayout.setPtrHandler(ptrHandler);
    }

    private void loadData() {
        // The task flag is the same constant as the request name, and OnHttpTaskComplete matches
        // it with equals.
        doRequest(TrafficWS.fetchRoadsDetail, TrafficWS.fetchRoadsDetailParams(roadoldid), TrafficWS.fetchRoadsDetail);
    }

    protected void refreshData() {
        // Both lists are cleared before the new request; handleFetchRoadsDetail then reassigns
        // both fields to newly parsed lists.
        leftDataList.clear();
        rightDataList.clear();
        loadData();
    }

    private void getPoiInfoByids(String poiType, String ids) {
        // An empty type stops here, before the loading dialog is shown, so no request is sent.
        if (TextUtils.isEmpty(poiType)) {
            showShortToast("poiType不能为空!");
            return;
        }
        DialogHelper.showLoading(HighWayWatchActivity.this, "");
        // The flag carries the type after a comma so the reply handler can recover it: with type P
        // the flag is getPoiInfoByIDs + ",P", and splitting it yields [getPoiInfoByIDs, P].
        doRequest(TrafficWS.getPoiInfoByIDs, TrafficWS.getPoiInfoByIDsParams(poiType, ids), TrafficWS.getPoiInfoByIDs + "," + poiType);
    }

    @Override
    public void OnHttpTaskComplete(String content, String taskFlag) {
        // The base handler runs first, before this class parses the content.
        super.OnHttpTaskComplete(content, taskFlag);
        JSONObject json = JSON.parseObject(content);
        // Only a success status reaches the handlers; otherwise the server message is shown.
        if (FastJsonUtils.getJsonStatuByInt(json)) {
            // Road detail is matched exactly, while POI lookups use contains because their flag
            // has the type appended.
            if (taskFlag.equals(TrafficWS.fetchRoadsDetail)) {
                handleFetchRoadsDetail(json);
            } else if (taskFlag.contains(TrafficWS.getPoiInfoByIDs)) {
                String[] taskFlags = taskFlag.split(",");
                // Exactly two comma parts are required; the second one is passed on as the POI
                // type code.
                if (taskFlags.length == 2) {
                    handleGetPoiInfoByIDs(json,taskFlags[1]);
                } else {
                    showShortToast("数据解析异常");
                }
            }
        } else {
            // The error message comes from the reply itself.
            String errMsg = FastJsonUtils.getErrMsg(json);
            showShortToast(errMsg);
            // Only a road-detail request is tied to the pull-to-refresh state, so a failed POI
            // lookup leaves it untouched.
            if (taskFlag.equals(TrafficWS.fetchRoadsDetail)) {
                mprl_ptr_framelayout.refreshComplete();
            }
        }
    }

    private void handleFetchRoadsDetail(JSONObject json) {
        // The reply's data field holds the two direction lists and the two direction labels.
        JSONObject dataObject = JSON.parseObject(FastJsonUtils.getData(json));
        String leftData = dataObject.getString("left");
        String rightData = dataObject.getString("right");
        leftDataList = JSON.parseArray(leftData, MotorwaywatchMDL.class);
        rightDataList = JSON.parseArray(rightData, MotorwaywatchMDL.class);
        // Reversal is in place: a right list parsed as [a, b, c] is stored as [c, b, a], and the
        // adapter pairs its rows with leftDataList in that order.
        Collections.reverse(rightDataList);
        String direction1 = dataObject.getString("direction1");
        String direction2 = dataObject.getString("direction2");
        // direction1 labels the backward side and direction2 the ahead side.
        tv_backwards.setText(direction1);
        tv_ahead.setText(direction2);
        // A new adapter is built on every load, over the two lists parsed above.
        motorwayWatchAdapter = new MotorwayWatchAdapter(context, leftDataList, rightDataList, R.layout.item_motorway_watch2);
        lv_road_watch.setAdapter(motorwayWatchAdapter);
        // The pull-to-refresh state is ended here on success. On an error status, it is ended in
        // OnHttpTaskComplete.
        mprl_ptr_framelayout.refreshComplete();
        motorwayWatchAdapter.notifyDataSetChanged();
        //处理头部view
        initHeaderView();
    }

    /**
     * taskFlag here is only the POI type code taken from the request flag, not the full flag.
     */
    private void handleGetPoiInfoByIDs(JSONObject obj,String taskFlag){
        if (taskFlag.equals(PoiTypeEnum.监控快拍.getCode())) {
            List<CCTVMDL> mdls = FastJsonUtils.parseDataArrayJSON(obj,CCTVMDL.class);
            // An empty or missing list shows a toast instead of opening the dialog.
            if (FastJsonUtils.listHasData(mdls)) {
                showCCTVs(mdls);
            }else {
                showShortToast("暂无该快拍事件...");
            }
        } else if (taskFlag.equals(PoiTypeEnum.施工事件.getCode()) || taskFlag.equals(PoiTypeEnum.交通事件.getCode())) {
            final List<TrafficDetailMDL> mdls = FastJsonUtils.parseDataArrayJSON(obj, TrafficDetailMDL.class);
            List<String> stringList = new ArrayList<>();
            if (mdls != null && mdls.size() > 0) {
                for (TrafficDetailMDL mdl : mdls) {
                    // Titles are added in the same order as mdls, so a clicked position indexes
                    // straight back into mdls.
                    stringList.add(mdl.title);
                }
                highwayViewSelectDialog = new HighwayViewSelectDialog(HighWayWatchActivity.this, stringList, new HighwayViewSelectDialog.ItemClickCallBack() {
                    @Override
                    public void onItemClick( int position,Dialog dialog) {
                        Bundle bundle = new Bundle();
                        // Only the event id of the chosen item is passed to the detail screen.
                        bundle.putString("eventid", mdls.get(position).eventid);
                        openActivity(TrafficDetailActivity.class, bundle);
                    }
                });

            } else {
                showShortToast("获取施工事件详情为空");
            }
        }
    }

    private void initHeaderView() {
        // Guards against adding the same header twice across refreshes.
        if (headerView == null) {
            headerView = LayoutInflater.from(this).inflate(R.layout.header_motorway_watch, null);
            lv_road_watch.addHeaderView(headerView);
        }
    }

    /**
     * Pairs a left item with a right item per row. T is cast to MotorwaywatchMDL in every row, so
     * the adapter must only be given lists of that type.
     */
    private class MotorwayWatchAdapter<T> extends DoubleListAdapter<T> {

        public MotorwayWatchAdapter(Context context, List<T> leftList, List<T> rightList, int layout) {
            super(context, leftList, rightList, layout);
        }

        @Override
        public void initListData(CommonViewHolder holder, final T leftDataItem, final T rightDataItem) {
            MotorwaywatchMDL motorwaywatchDataItem = (MotorwaywatchMDL) leftDataItem;
            MotorwaywatchMDL motorwaywatchDataItem1 = (MotorwaywatchMDL) rightDataItem;
            // The row's place is taken from the right item; indexOf returns the first equal
            // element.
            int position = rightDataList.indexOf(rightDataItem);
            if ((position == rightDataList.size() - 1)) {
                // For the last row, the row's own right item is both the displayed data and the
                // partner used for the left column's layout.
                disposeRightData(holder, motorwaywatchDataItem1, motorwaywatchDataItem1, motorwaywatchDataItem);
                disposeLeftData(holder, motorwaywatchDataItem, motorwaywatchDataItem1);
            } else {
                // Otherwise the next right item supplies the right column's details and also
                // serves as the left column's partner.
                MotorwaywatchMDL mdl = rightDataList.get(position + 1);
                disposeLeftData(holder, motorwaywatchDataItem, mdl);
                disposeRightData(holder, mdl, motorwaywatchDataItem1, motorwaywatchDataItem);
            }
            // The arc is drawn from the left item's position in leftDataList, not from the right
            // item's.
            disposeArcAction(holder, motorwaywatchDataItem, motorwaywatchDataItem1);
        }

        /**
         * 对弧形处理
         */
        private void disposeArcAction(CommonViewHolder holder, final MotorwaywatchMDL leftData, final MotorwaywatchMDL rightData) {
            // Index of the row's left item; the first and last two indexes get different corner
            // layouts below.
            int statePosition = leftDataList.indexOf(leftData);
            LinearLayout llDetail = (LinearLayout) holder.getView(R.id.ll_detail);
            TextView tv_station_name = (TextView) holder.getView(R.id.tv_station_name);
            TextView tv_left_top = (TextView) holder.getView(R.id.tv_left_top);
            TextView tv_right_top = (TextView) holder.getView(R.id.tv_right_top);
            TextView tv_left_down = (TextView) holder.getView(R.id.tv_left_down);
            TextView tv_right_down = (TextView) holder.getView(R.id.tv_right_down);
            TextView tvRoadLines1 = (TextView) holder.getView(R.id.tv_road_lines_1);
            TextView tvRoadLines2 = (TextView) holder.getView(R.id.tv_road_lines_2);
            TextView tvLeftStationName = (TextView) holder.getView(R.id.tv_left_station_name);
            TextView tvRightStationName = (TextView) holder.getView(R.id.tv_right_station_name);
            TextView tvLeftHubDirection = (TextView) holder.getView(R.id.tv_left_hub_direction);
            TextView tvRightHubDirection = (TextView) holder.getView(R.id.tv_right_hub_direction);
            // Station name and mileage share one label, on two lines.
            tv_station_name.setText(leftData.name + "\n" + leftData.miles);
            tv_station_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The station label opens the map screen with the item's type and POI id.
                    bundle.putString("type",leftData.pointtype);
                    bundle.putString("ids",leftData.poiid);
                    openActivity(MappoiActivity.class,bundle);
                }
            });
            // pointtype is compared with equals on the item's own value, so it must be non-null
            // for every left item.
            if (leftData.pointtype.equals(PoiTypeEnum.互通立交.getCode())) {
                tvRoadLines1.setVisibility(View.VISIBLE);
                tvRoadLines2.setVisibility(View.VISIBLE);
                tvLeftStationName.setVisibility(View.VISIBLE);
                tvRightStationName.setVisibility(View.VISIBLE);
                // Both side labels show the left item's link_roadcode.
                tvLeftStationName.setText(leftData.link_roadcode);
                tvRightStationName.setText(leftData.link_roadcode);
                tvLeftHubDirection.setVisibility(View.VISIBLE);
                tvRightHubDirection.setVisibility(View.VISIBLE);
                // 处理干线跳转
                tvRightStationName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(rightData.link_roadid)) {
                            showShortToast("获取不到路段id");
                        }else {
                            // Several linked roads come as comma lists; "A,B" gives two ids and
                            // opens a chooser listing the names from link_roadname.
                            String[] roadids = rightData.link_roadid.split(",");
                            if (roadids.length > 1) {
                                final String[] roadnames = rightData.link_roadname.split(",");
                                List<String> stringList = Arrays.asList(roadnames);
                                highwayViewSelectDialog = new HighwayViewSelectDialog(HighWayWatchActivity.this, stringList, new HighwayViewSelectDialog.ItemClickCallBack() {
                                    @Override
                                    public void onItemClick( int position,Dialog mDialog) {
                                        Bundle bundle = new Bundle();
                                        // Names and ids are matched by index, so link_roadname and
                                        // link_roadid must list their roads in the same order.
                                        bundle.putString("title", roadnames[position]);
                                        bundle.putString("roadoldid",roadids[position]);
                                        // Opens another instance of this activity for the chosen
                                        // linked road, then closes the chooser.
                                        openActivity(HighWayWatchActivity.class,bundle);
                                        mDialog.dismiss();
                                    }
                                });
                            }else {
                                // A single id opens the linked road directly, using the whole
                                // link_roadname as its title.
                                Bundle bundle = new Bundle();
                                bundle.putString("title", rightData.link_roadname);
                                bundle.putString("roadoldid",rightData.link_roadid);
                                openActivity(HighWayWatchActivity.class,bundle);
                            }
                        }
                    }
                });

                tvLeftStationName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(leftData.link_roadid)) {
                            showShortToast("获取不到路段id");
                        }else {
                            // Same handling as the right label, using the left item's link_roadid
                            // and link_roadname.
                            String[] roadids = leftData.link_roadid.split(",");
                            if (roadids.length > 1) {
                                final String[] roadnames = leftData.link_roadname.split(",");
                                List<String> stringList = Arrays.asList(roadnames);
                                highwayViewSelectDialog = new HighwayViewSelectDialog(HighWayWatchActivity.this, stringList, new HighwayViewSelectDialog.ItemClickCallBack() {
                                    @Override
                                    public void onItemClick( int position,Dialog mDialog) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("title", roadnames[position]);
                                        bundle.putString("roadoldid",roadids[position]);
                                        openActivity(HighWayWatchActivity.class,bundle);
                                        mDialog.dismiss();
                                    }
                                });
                            }else {
                                Bundle bundle = new Bundle();
                                bundle.putString("title", leftData.link_roadname);
                                bundle.putString("roadoldid",leftData.link_roadid);
                                openActivity(HighWayWatchActivity.class,bundle);
                            }
                        }
                    }
                });

                // An interchange row starts with all four corners shown; the position checks below
                // may still change them.
                tv_left_top.setVisibility(View.VISIBLE);
                tv_right_top.setVisibility(View.VISIBLE);
                tv_left_down.setVisibility(View.VISIBLE);
                tv_right_down.setVisibility(View.VISIBLE);
            } else {
                // tv_right_top and tv_left_down are not set in this branch; they get their
                // visibility only from the position checks below.
                tvLeftHubDirection.setVisibility(View.INVISIBLE);
                tvRightHubDirection.setVisibility(View.INVISIBLE);
                tvRoadLines1.setVisibility(View.INVISIBLE);
                tvRoadLines2.setVisibility(View.INVISIBLE);
                tvLeftStationName.setVisibility(View.INVISIBLE);
                tvRightStationName.setVisibility(View.INVISIBLE);
                tv_left_top.setVisibility(View.INVISIBLE);
                tv_right_down.setVisibility(View.INVISIBLE);
            }
            // The last row hides the whole detail block, whatever was set above.
            if (statePosition == leftDataList.size() - 1) {
                llDetail.setVisibility(View.GONE);
            } else {
                llDetail.setVisibility(View.VISIBLE);
                // The first row always shows both top corners; the lower right corner appears only
                // when the next item is an interchange.
                if (statePosition == 0) {
                    tv_left_top.setVisibility(View.VISIBLE);
                    tv_right_top.setVisibility(View.VISIBLE);
                    if (leftDataList.get(statePosition + 1).pointtype.equals(PoiTypeEnum.互通立交.getCode())) {
                        tv_right_down.setVisibility(View.VISIBLE);
                    } else {
                        tv_right_down.setVisibility(View.INVISIBLE);
                    }
                } else if (statePosition == leftDataList.size() - 2) {
                    tv_left_down.setVisibility(View.VISIBLE);
                    tv_right_down.setVisibility(View.VISIBLE);
                } else {
                    // Middle rows: the upper left corner follows this item's type, and the lower
                    // right corner follows the next item's type. Example: a plain item followed by
                    // an interchange gives left top hidden and right top, left down, right down
                    // shown.
                    if (statePosition + 1 < leftDataList.size()) {
                        if (leftDataList.get(statePosition + 1).pointtype.equals(PoiTypeEnum.互通立交.getCode())) {
                            if (leftData.pointtype.equals(PoiTypeEnum.互通立交.getCode())) {
                                tv_left_top.setVisibility(View.VISIBLE);
                            } else {
                                tv_left_top.setVisibility(View.INVISIBLE);
                            }
                            tv_right_top.setVisibility(View.VISIBLE);
                            tv_left_down.setVisibility(View.VISIBLE);
                            tv_right_down.setVisibility(View.VISIBLE);
                        } else {
                            if (leftData.pointtype.equals(PoiTypeEnum.互通立交.getCode())) {
                                tv_left_top.setVisibility(View.VISIBLE);
                            } else {
                                tv_left_top.setVisibility(View.INVISIBLE);
                            }
                            tv_right_top.setVisibility(View.VISIBLE);
                            tv_left_down.setVisibility(View.VISIBLE);
                            tv_right_down.setVisibility(View.INVISIBLE);
                        }
                    }
                }


            }
        }

        /**
         * 对右侧数据进行处理
         */
        private void disposeRightData(CommonViewHolder holder, MotorwaywatchMDL rightData, MotorwaywatchMDL rightDataItem, MotorwaywatchMDL leftDataItem) {
            // rightData is what the column displays; rightDataItem is the row's own right item,
            // which decides the road line; leftDataItem is the opposite column, used to keep both
            // sides aligned.
            TextView tv_road_jam_right = (TextView) holder.getView(R.id.tv_road_jam_right);
            LinearLayout ll_road_speed_miles_right = (LinearLayout) holder.getView(R.id.ll_road_speed_miles_right);
            LinearLayout ll_event = (LinearLayout) holder.getView(R.id.ll_event_right);
            TextView tv_miles_right = (TextView) holder.getView(R.id.tv_miles_right);
            TextView tv_car_accident = (TextView) holder.getView(R.id.tv_car_accident_right);
            TextView tv_construction_accident = (TextView) holder.getView(R.id.tv_construction_accident_right);
            TextView tv_monitor = (TextView) holder.getView(R.id.tv_monitor_right);
            LinearLayout llgas_station_right = (LinearLayout) holder.getView(R.id.llgas_station_right);
            TextView tvzhuanghao_right = (TextView) holder.getView(R.id.tv_zhuanghao_right);

            // The road line uses the row's own right item and position, not the shifted item shown
            // in the text.
            int rightPosition = rightDataList.indexOf(rightDataItem);
            disposeRoadLine(rightPosition, tv_road_jam_right, rightDataItem, ll_road_speed_miles_right, ll_event);

            // Mileage gets a "Km" suffix here, while the label below shows the bare value.
            if (!TextUtils.isEmpty(rightData.miles)) {
                tv_miles_right.setText(rightData.miles + "Km");
            } else {
                tv_miles_right.setText("");
            }
            tvzhuanghao_right.setText(rightData.miles);
            //对车祸事件处理
            if (!TextUtils.isEmpty(rightData.botheventids)) {
                tv_car_accident.setVisibility(View.VISIBLE);
                final List<String> carAccidentEventNums = new ArrayList<>();
                String[] str = rightData.botheventids.split(",");
                for (String id : str) {
                    carAccidentEventNums.add(id);
                }
                tv_car_accident.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Several ids fetch a list to choose from, using the whole id string; a
                        // single id opens its detail screen directly.
                        if (carAccidentEventNums.size() > 1) {
                            //拿id去查事件详细列表
                            getPoiInfoByids(PoiTypeEnum.交通事件.getCode(), rightData.botheventids);
                        } else if (carAccidentEventNums.size() == 1) {
                            Bundle event_bundle = new Bundle();
                            event_bundle.putString("eventid", carAccidentEventNums.get(0));
                            openActivity(TrafficDetailActivity.class, event_bundle);
                        }
                    }
                });
            } else {
                // GONE is used only when neither column has events. INVISIBLE keeps the view's
                // space, so the two columns stay level when only the other side has one.
                if (TextUtils.isEmpty(leftDataItem.botheventids)) {
                    tv_car_accident.setVisibility(View.GONE);
                } else {
                    tv_car_accident.setVisibility(View.INVISIBLE);
                }
            }
            //对施工事件处理
            if (!TextUtils.isEmpty(rightData.bothplanids)) {
                tv_construction_accident.setVisibility(View.VISIBLE);
                final List<String> constructionEventNums = new ArrayList<>();
                String[] str = rightData.bothplanids.split(",");
                for (String id : str) {
                    constructionEventNums.add(id);
                }
                tv_construction_accident.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (constructionEventNums.size() > 1) {
                            //拿PlanIdids去查事件详细列表
                            getPoiInfoByids(PoiTypeEnum.施工事件.getCode(), rightData.bothplanids);
                        } else if (constructionEventNums.size() == 1) {
                            Bundle event_bundle = new Bundle();
                            event_bundle.putString("eventid", constructionEventNums.get(0));
                            openActivity(TrafficDetailActivity.class, event_bundle);
                        }
                    }
                });
            } else {
                if (TextUtils.isEmpty(leftDataItem.bothplanids)) {
                    tv_construction_accident.setVisibility(View.GONE);
                } else {
                    tv_construction_accident.setVisibility(View.INVISIBLE);
                }
            }
            //监控处理
            if (!TextUtils.isEmpty(rightData.cctvids)) {
                tv_monitor.setVisibility(View.VISIBLE);
                if (rightData.cctvids.contains(",")) {
                    rightData.cctvids.split(",");
                }
            } else {
                if (TextUtils.isEmpty(leftDataItem.cctvids)) {
                    tv_monitor.setVisibility(View.GONE);
                } else {
                    tv_monitor.setVisibility(View.INVISIBLE);
                }
            }
            // The click handler is attached even when there are no camera ids; in that case the
            // label is hidden or not shown.
            disposeMonitor(rightData, tv_monitor);
            //服务区处理
            if (!TextUtils.isEmpty(rightData.servicepoiids)) {
                disposeServiceData(rightData.servicepoiids, llgas_station_right);
            } else {
                if (TextUtils.isEmpty(leftDataItem.servicepoiids)) {
                    llgas_station_right.setVisibility(View.GONE);
                } else {
                    llgas_station_right.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * 对左侧处理
         */
        private void disposeLeftData(CommonViewHolder holder, MotorwaywatchMDL leftData, MotorwaywatchMDL rightData) {
            // rightData is the opposite column's item and is used only to decide between GONE and
            // INVISIBLE for empty fields.
            TextView tv_road_jam_left = (TextView) holder.getView(R.id.tv_road_jam_left);
            LinearLayout ll_road_speed_miles_left = (LinearLayout) holder.getView(R.id.ll_road_speed_miles_left);
            LinearLayout ll_event = (LinearLayout) holder.getView(R.id.ll_event);
            TextView tv_miles_left = (TextView) holder.getView(R.id.tv_miles_left);
            TextView tv_car_accident = (TextView) holder.getView(R.id.tv_car_accident);
            TextView tv_construction_accident = (TextView) holder.getView(R.id.tv_construction_accident);
            TextView tv_monitor = (TextView) holder.getView(R.id.tv_monitor);
            LinearLayout llgas_station_left = (LinearLayout) holder.getView(R.id.llgas_station_left);
            TextView tvzhuanghao_left = (TextView) holder.getView(R.id.tv_zhuanghao_left);

            // The left column's road line uses the left item's own position.
            int leftPosition = leftDataList.indexOf(leftData);
            disposeRoadLine(leftPosition, tv_road_jam_left, leftData, ll_road_speed_miles_left, ll_event);

            if (!TextUtils.isEmpty(leftData.miles)) {
                tv_miles_left.setText(leftData.miles + "Km");
            } else {
                tv_miles_left.setText("");
            }
            tvzhuanghao_left.setText(leftData.miles);
            //车祸事件
            if (!TextUtils.isEmpty(leftData.botheventids)) {
                tv_car_accident.setVisibility(View.VISIBLE);
                final List<String> carAccidentEventNums = new ArrayList<>();
                String[] str = leftData.botheventids.split(",");
                for (String id : str) {
                    carAccidentEventNums.add(id);
                }
                tv_car_accident.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (carAccidentEventNums.size() > 1) {
                            //拿id去查事件详细列表
                            getPoiInfoByids(PoiTypeEnum.交通事件.getCode(), leftData.botheventids);
                        } else if (carAccidentEventNums.size() == 1) {
                            Bundle event_bundle = new Bundle();
                            event_bundle.putString("eventid", carAccidentEventNums.get(0));
                            openActivity(TrafficDetailActivity.class, event_bundle);
                        }
                    }
                });
            } else {
                // GONE only when the right partner also has no traffic events; otherwise INVISIBLE
                // to keep the rows aligned.
                if (TextUtils.isEmpty(rightData.botheventids)) {
                    tv_car_accident.setVisibility(View.GONE);
                } else {
                    tv_car_accident.setVisibility(View.INVISIBLE);
                }
            }
            //施工事件
            if (!TextUtils.isEmpty(leftData.bothplanids)) {
                tv_construction_accident.setVisibility(View.VISIBLE);
                final List<String> constructionEventNums = new ArrayList<>();
                String[] str = leftData.bothplanids.split(",");
                for (String id : str) {
                    constructionEventNums.add(id);
                }
                tv_construction_accident.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (constructionEventNums.size() > 1) {
                            //拿PlanIdids去查事件详细列表
                            getPoiInfoByids(PoiTypeEnum.施工事件.getCode(), leftData.bothplanids);
                        } else if (constructionEventNums.size() == 1) {
                            Bundle event_bundle = new Bundle();
                            event_bundle.putString("eventid", constructionEventNums.get(0));
                            openActivity(TrafficDetailActivity.class, event_bundle);
                        }
                    }
                });
            } else {
                // Same alignment rule for construction events.
                if (TextUtils.isEmpty(rightData.bothplanids)) {
                    tv_construction_accident.setVisibility(View.GONE);
                } else {
                    tv_construction_accident.setVisibility(View.INVISIBLE);
                }
            }
            //监控
            if (!TextUtils.isEmpty(leftData.cctvids)) {
                tv_monitor.setVisibility(View.VISIBLE);
                if (leftData.cctvids.contains(",")) {
                    leftData.cctvids.split(",");
                }
            } else {
                if (TextUtils.isEmpty(rightData.cctvids)) {
                    tv_monitor.setVisibility(View.GONE);
                } else {
                    tv_monitor.setVisibility(View.INVISIBLE);
                }
            }
            disposeMonitor(leftData, tv_monitor);
            //服务区
            if (!TextUtils.isEmpty(leftData.servicepoiids)) {
                disposeServiceData(leftData.servicepoiids, llgas_station_left);
            } else {
                if (TextUtils.isEmpty(rightData.servicepoiids)) {
                    llgas_station_left.setVisibility(View.GONE);
                } else {
                    llgas_station_left.setVisibility(View.INVISIBLE);
                }
            }
        }


        /**
         * 对服务区处理
         */
        private void disposeServiceData(final String poiids, LinearLayout l) {
            // Callers pass this only a non-empty id string.
            l.setVisibility(View.VISIBLE);
            l.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(poiids)) {
                        showShortToast("获取不到站点id");
                    } else {
                        Bundle bundle = new Bundle();
                        // The whole id string, commas included, is passed as "poiid".
                        bundle.putString("poiid",poiids);
                        openActivity(ServiceareaActivity.class,bundle);
                    }
                }
            });
        }

        /**
         * 对主road的处理
         */
        private void disposeRoadLine(int position, TextView tvRoadLine, MotorwaywatchMDL mdl, LinearLayout llsa, LinearLayout llevent) {
            // Colours the road line and toggles the speed and event containers by row position.
            // The last-row test uses leftDataList's size for both columns.
            if (position == 0) {
                if (!TextUtils.isEmpty(mdl.trafficcolorcode)) {
                    // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                    // IllegalArgumentException for text it cannot parse; an empty code leaves the
                    // background as it was.
                    tvRoadLine.setBackgroundColor(Color.parseColor(mdl.trafficcolorcode));
                }
                llsa.setVisibility(View.VISIBLE);
                llevent.setVisibility(View.VISIBLE);
            } else if (position == leftDataList.size() - 1) {
                if (!TextUtils.isEmpty(mdl.trafficcolorcode)) {
                    tvRoadLine.setBackgroundColor(Color.parseColor(mdl.trafficcolorcode));
                }
                // The last row keeps the space of its speed and event containers but hides them.
                llsa.setVisibility(View.INVISIBLE);
                llevent.setVisibility(View.INVISIBLE);
            } else {
                if (!TextUtils.isEmpty(mdl.trafficcolorcode)) {
                    tvRoadLine.setBackgroundColor(Color.parseColor(mdl.trafficcolorcode));
                }
                llsa.setVisibility(View.VISIBLE);
                llevent.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 对监控进行处理
         */
        private void disposeMonitor(final MotorwaywatchMDL item,TextView tv_monitor) {
            // A click looks up the item's camera ids as the 监控快拍 type; the reply opens the CCTV
            // dialog through handleGetPoiInfoByIDs.
            tv_monitor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPoiInfoByids(PoiTypeEnum.监控快拍.getCode(),item.cctvids);
                }
            });
        }

        private void dosposeLinkStation(MotorwaywatchMDL item,TextView tv) {
            
        }
    }
}
