/*
 * Puts points of interest on a map and fills a bottom detail panel for the selected one. onCreate
 * builds the map and the panel first and then takes one of two paths. An EventMDL "item" is turned
 * straight into one point with no request. Otherwise the ids are fetched and the reply is handled
 * in OnHttpTaskComplete. Both paths end in addPoi, which draws a marker tagged with its point, and
 * showDetail. A marker click reads that tag back and calls showDetail again. The map view's
 * lifecycle is forwarded from the activity's own callbacks.
 */
package cn.sollevia.js.sulutong;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.common.BaseActivity;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.PoiTypeEnum;
import cn.sollevia.js.sulutong.model.AllMapPoiMDL;
import cn.sollevia.js.sulutong.model.EventMDL;
import cn.sollevia.js.sulutong.webservice.TrafficWS;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.util.data.NumberUtil;
import com.belrero.lib.util.string.StringUtils;
import com.belrero.locmap.LocationHelper;
import com.belrero.locmap.model.MarkerMDL;
import com.belrero.locmap.widget.MyMapView;

import java.util.List;

/**
 * Shows points of one POI type on the map with the details of the selected one. Opened with
 * "type" plus "ids" (comma-joined business ids, read through traffic/getPoiInfoByIDs) or with
 * "type" plus a Serializable EventMDL "item" that already holds title and coordinates.
 */
public class MappoiActivity extends BaseActivity {

    private MyMapView myMapView;
    LinearLayout ll_detail;
    TextView tv_name, tv_content, tv_dis;
    /**
     * The page's POI type code from the extras; getMarkerIcon falls back to it when a point
     * carries no type of its own.
     */
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_mappoi);
        // The map view needs savedInstanceState for its own onCreate, and init must run before
        // showDetail touches the panel views.
        initMapView(savedInstanceState);
        init();
        // A missing extras Bundle, or an "item" of another class, throws inside this block and is
        // only printed, so the map opens with no points.
        try {
            Bundle bundle = getIntent().getExtras();
            type = bundle.getString("type");
            PoiTypeEnum poiType = PoiTypeEnum.getPoiTypeEnum(type);
            // This title is provisional: it is replaced by the item's title, or by the single
            // result's title when exactly one point comes back.
            if (poiType != null && poiType != PoiTypeEnum.未知)
                setTitle(poiType.name());
            EventMDL item = (EventMDL) bundle.getSerializable("item");
            if (item != null) {
                AllMapPoiMDL mdl = new AllMapPoiMDL();
                mdl.poitype = item.poitype;
                mdl.title = item.title;
                mdl.tip = item.tip;
                // EventMDL holds coordinates as strings; they are converted to doubles here so
                // addPoi and showDetail can apply their positive-value checks.
                mdl.latitude = StringUtils.Convert2Double(item.latitude);
                mdl.longitude = StringUtils.Convert2Double(item.longitude);
                setTitle(item.title);
                addPoi(mdl);
                showDetail(mdl);
            } else {
                // With no item, the comma-joined ids are sent along with the type, and the reply
                // arrives later in OnHttpTaskComplete.
                loadData(type, bundle.getString("ids"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_dis = (TextView) findViewById(R.id.tv_dis);
    }

    private void initMapView(Bundle savedInstanceState) {
        myMapView = (MyMapView) findViewById(R.id.myMapView);
        myMapView.onCreate(savedInstanceState);
        myMapView.setOnMarkerClickListener(new MyMapView.OnMarkerClickListener() {
            @Override
            public View onMarkerClick(MarkerMDL marker, int position, String title) {
                // The tag is the AllMapPoiMDL that addPoi attached, so any marker made elsewhere
                // without a tag is ignored.
                AllMapPoiMDL mdl = (AllMapPoiMDL) marker.getTag();
                if (mdl != null)
                    showDetail(mdl);
                return null;
            }
        });
        myMapView.initListener();
    }

    private void loadData(String poitype, String ids) {
        // The method name doubles as the request tag, which is how OnHttpTaskComplete recognises
        // this reply.
        doRequest(TrafficWS.getPoiInfoByIDs, TrafficWS.getPoiInfoByIDsParams(poitype, ids), TrafficWS.getPoiInfoByIDs);
    }

    @Override
    public void OnHttpTaskComplete(String result, String tag) {
        super.OnHttpTaskComplete(result, tag);
        JSONObject obj = JSON.parseObject(result);
        // A failed status shows the server's error message; a successful status with an empty list
        // shows 暂无该位置信息 instead.
        if (FastJsonUtils.getJsonStatuByInt(obj)) {
            if (TrafficWS.getPoiInfoByIDs.equals(tag)) {
                List<AllMapPoiMDL> pois = FastJsonUtils.parseDataArrayJSON(obj, AllMapPoiMDL.class);
                if (FastJsonUtils.listHasData(pois)) {
                    for (AllMapPoiMDL mdl : pois) {
                        addPoi(mdl);
                    }
                    // The title changes only for exactly one point. With three points, all three
                    // get markers, the title stays the type name, and the panel shows the first
                    // point.
                    if (pois.size() == 1)
                        setTitle(pois.get(0).title);
                    showDetail(pois.get(0));
                } else {
                    showShortToast("暂无该位置信息");
                }
            }
        } else {
            showShortToast(FastJsonUtils.getErrMsg(obj));
        }
    }

    /**
     * One marker per point with usable (positive) coordinates; the marker carries its POI.
     */
    private void addPoi(AllMapPoiMDL mdl) {
        // A point with zero or negative latitude or longitude gets no marker, though showDetail
        // can still show its text.
        if (mdl.latitude > 0 && mdl.longitude > 0) {
            MarkerMDL markerMDL = myMapView.addOverlay(mdl.latitude, mdl.longitude, getMarkerIcon(mdl.poitype));
            markerMDL.setTag(mdl);
        }
    }

    /**
     * An empty type on the point falls back to the page type. Then 服务区 and 收费站 get their own
     * icons, and any other type gets the generic marker.
     */
    private int getMarkerIcon(String poitype) {
        if (TextUtils.isEmpty(poitype))
            poitype = type;
        if (PoiTypeEnum.服务区.getCode().equals(poitype))
            return R.mipmap.ic_map_service_marker;
        else if (PoiTypeEnum.收费站.getCode().equals(poitype))
            return R.mipmap.ic_map_station_marker;
        return R.mipmap.ic_map_poi_marker;
    }

    /**
     * Centres the map on the point and fills the bottom panel: name, tip and, with a location
     * fix, the distance in kilometres.
     */
    private void showDetail(AllMapPoiMDL mdl) {
        ll_detail.setVisibility(View.VISIBLE);
        tv_name.setText(mdl.title);
        if (!TextUtils.isEmpty(mdl.tip)) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(mdl.tip);
        } else {
            tv_content.setVisibility(View.GONE);
        }
        // The distance is hidden first so that a previous point's distance is not left showing
        // when the new point can't have one.
        tv_dis.setVisibility(View.GONE);
        if (mdl.latitude > 0 && mdl.longitude > 0) {
            // The map moves only for points with positive coordinates, at zoom 14.
            myMapView.animateMapStatus(mdl.latitude, mdl.longitude, 14);
            if (CurrApplication.mlocation != null && CurrApplication.mlocation.getLatitude() > 0 && CurrApplication.mlocation.getLongitude() > 0) {
                // The result is treated as metres. For example, 12345.6 / 1000.0 rounded to 2
                // places gives "距您12.35公里". Longitude is passed before latitude for both points.
                double distance = LocationHelper.getDistance(CurrApplication.mlocation.getLongitude(), CurrApplication.mlocation.getLatitude(), mdl.longitude, mdl.latitude);
                tv_dis.setVisibility(View.VISIBLE);
                tv_dis.setText("距您" + NumberUtil.round(distance / 1000.0, 2) + "公里");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view's resume, pause and destroy follow the activity's lifecycle, each called
        // after super.
        myMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        myMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myMapView.onDestroy();
    }
}
