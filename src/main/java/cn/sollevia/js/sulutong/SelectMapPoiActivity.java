/*
 * Lets the user pick a map point to use as a route start, a route end, or a saved home or company
 * record, chosen by GlobalData.Navi_Type. On creation the map centres on the last known location
 * from CurrApplication. Panning the map moves the selected point and disables confirmation until a
 * reverse-geocode result fills in the address. Confirming builds a PoiInfoMDL from the displayed
 * texts and the point. It then either inserts a NaviPoiMDL into the database or stores the point
 * in GlobalData and opens the route results once both ends are set.
 */
package cn.sollevia.js.sulutong;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.common.BaseActivity;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.GlobalData;
import cn.sollevia.js.sulutong.model.NaviPoiMDL;

import com.belrero.locmap.LocationHelper;
import com.belrero.locmap.model.CameraPositionMDL;
import com.belrero.locmap.model.LatLngMDL;
import com.belrero.locmap.model.LocationMDL;
import com.belrero.locmap.model.MapPoiMDL;
import com.belrero.locmap.model.PoiInfoMDL;
import com.belrero.locmap.model.RegeocodeResultMDL;
import com.belrero.locmap.util.ToastUtil;
import com.belrero.locmap.widget.MyMapView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelectMapPoiActivity extends BaseActivity {

    MyMapView myMapView;
    TextView tv_name, tv_address, tv_ok;
    Button btn_back;
    LinearLayout llBottom;
    LocationMDL mLocation;
    /**
     * Stays null when no location was known at start-up; in that case confirming only shows a
     * toast.
     */
    LatLngMDL mypoi;//选择的点
    /**
     * Set on every map POI tap; no other shown code reads it.
     */
    private MapPoiMDL mTargetMapPoinMDL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init() must run before myMapView.onCreate and the listener setup below, because both use
        // the view it looks up.
        setBaseContentLayoutWithoutTitle(R.layout.activity_select_mapoi);
        init();
        myMapView.onCreate(savedInstanceState);
        myMapView.setOnMapClickListener(new MyMapView.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoiMDL mapPoiMDL) {
                mTargetMapPoinMDL = mapPoiMDL;
                Log.e(TAG, "onMapPoiClick: "+mapPoiMDL.getTitle());
                // Returns false whatever the POI, letting the map view treat the tap as unhandled.
                return false;
            }

            @Override
            public void onMapClick(LatLngMDL latLngMDL) {

            }
        });
    }

    @Override
    public void afterLocation(LocationMDL locationMDL) {
        super.afterLocation(locationMDL);

    }

    @Override
    protected void onResume() {
        super.onResume();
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

    /**
     * Looks up the views and, only when a location is known, seeds the selected point and requests
     * its address. It also registers the camera listener that keeps the point and the address in
     * step while panning.
     */
    private void init() {
        myMapView = findViewById(R.id.myMapView);
        tv_name = findViewById(R.id.tv_name);
        tv_address = findViewById(R.id.tv_address);
        tv_ok = findViewById(R.id.tv_ok);
        btn_back = findViewById(R.id.btn_back);
        llBottom = findViewById(R.id.llBottom);
        mLocation = CurrApplication.mlocation;
        if (mLocation != null) {
            myMapView.animateMapStatus(mLocation.getLatitude(), mLocation.getLongitude());
            mypoi = new LatLngMDL(mLocation.getLatitude(), mLocation.getLongitude());
            // Reverse-geocodes the starting point with a radius of 1000 and the "autonavi" source;
            // results arrive in searchListener.
            LocationHelper.getInstance(this).getRegeocodeAddress(mypoi.getLatitude(), mypoi.getLongitude(), 1000, "autonavi", searchListener);
            // The camera listener is registered only inside this branch, so with no known
            // location, panning never updates mypoi.
            myMapView.setOnCameraChangeListener(new MyMapView.OnCameraChangeListener() {
                @Override
                public void onCameraChangeFinish(CameraPositionMDL cameraPositionMDL) {
                    // Uses mypoi rather than the callback's argument; onCameraChange has already
                    // copied the final target into it.
                    LocationHelper.getInstance(SelectMapPoiActivity.this).getRegeocodeAddress(mypoi.getLatitude(), mypoi.getLongitude(), 1000, "autonavi", searchListener);
                }

                @Override
                public void onCameraChange(CameraPositionMDL cameraPositionMDL) {
                    // Tracks the camera centre on every movement, so the confirmed point is always
                    // the map centre, not a tapped POI.
                    mypoi = cameraPositionMDL.getTarget();
                    // Confirmation stays blocked until onRegeocodeSearched(RegeocodeResultMDL)
                    // re-enables it. A failed lookup leaves it blocked until the next pan.
                    tv_ok.setClickable(false);
                    tv_address.setText("正在定位...");
                    tv_name.setText("");
                }
            });
        }

        myMapView.setZoomSize(18);
        // Returning true consumes every touch on the bottom panel, so the touch is not passed on
        // to the map beneath it.
        llBottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        myMapView.initListener();
        tv_ok.setOnClickListener(clickListener);
        btn_back.setOnClickListener(clickListener);
    }

    /**
     * Handles the back and confirm buttons. Confirm copies the current name and address texts, so
     * it sends whatever the geocoder last wrote, possibly the placeholder text or an empty name.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_back) {
                finish();


            } else if (v.getId() == R.id.tv_ok) {
                if (mypoi != null) {
                    PoiInfoMDL poiInfoMDL = new PoiInfoMDL();
                    poiInfoMDL.setAddress(tv_address.getText().toString());
                    poiInfoMDL.setName(tv_name.getText().toString());
                    poiInfoMDL.setLatitude(mypoi.getLatitude());
                    poiInfoMDL.setLongitude(mypoi.getLongitude());
                    // The city comes from the regex helper below and is null when nothing matches.
                    poiInfoMDL.setCity(getCityFromAddress(poiInfoMDL.getName()));
                    // Types 3 and 4 save the point as the home or company record (the route's start
                    // stays as it is); the screen closes only if the insert succeeds.
                    if (GlobalData.Navi_Type == 3) {
                        NaviPoiMDL naviPoiMDL = new NaviPoiMDL();
                        naviPoiMDL.endlat = poiInfoMDL.getLatitude();
                        naviPoiMDL.endlon = poiInfoMDL.getLongitude();
                        naviPoiMDL.endname = poiInfoMDL.getName();
                        naviPoiMDL.type = "3";
                        saveToDB(naviPoiMDL);

                    } else if (GlobalData.Navi_Type == 4) {
                        NaviPoiMDL naviPoiMDL = new NaviPoiMDL();
                        naviPoiMDL.endlat = poiInfoMDL.getLatitude();
                        naviPoiMDL.endlon = poiInfoMDL.getLongitude();
                        naviPoiMDL.endname = poiInfoMDL.getName();
                        naviPoiMDL.type = "4";
                        saveToDB(naviPoiMDL);

                    } else {
                        // Types 1 and 2 fill the start or end slot. Any other type fills neither
                        // slot and only goes on if both slots were already set.
                        if (GlobalData.Navi_Type == 1)
                            GlobalData.startPoi = poiInfoMDL;
                        if (GlobalData.Navi_Type == 2)
                            GlobalData.endPoi = poiInfoMDL;
                        // When the other end is still missing, the screen closes so the caller can
                        // collect it; the route screen opens only once both are set.
                        if (GlobalData.startPoi == null || GlobalData.endPoi == null) {
                            finish();
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("endname", tv_name.getText().toString());
                        // This screen is not finished here, so returning from the route results
                        // comes back to it.
                        openActivity(MultiRouteResultActivity.class, bundle);
                    }
                } else {
                    ToastUtil.showShortToast(SelectMapPoiActivity.this, "未选中地点");
                }

            }
        }
    };
    /**
     * Reverse-geocode callbacks: the result object supplies the address line and unblocks
     * confirmation, while the string-array form supplies the name. Failures are ignored, so the
     * previous texts remain.
     */
    private LocationHelper.OnGeocodeSearchListener searchListener = new LocationHelper.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearchedFail(String s) {

        }

        @Override
        public void onRegeocodeSearched(RegeocodeResultMDL regeocodeResultMDL) {
            tv_address.setText(regeocodeResultMDL.getDistrict());
            tv_ok.setClickable(true);
        }

        @Override
        public void onRegeocodeSearched(String[] poi) {
            if (poi != null && poi.length > 0) {
                // Only the first returned name is shown; an empty or null array leaves the name
                // field as it is.
                tv_name.setText(poi[0]);
            }
        }
    };

    /**
     * Returns the text between the first "省" and the last "市" that follows it, or null without a
     * match. Because ".*" is greedy, "江苏省苏州市吴江市" gives "苏州市吴江" and "江苏省南京市玄武区" gives "南京".
     */
    private String getCityFromAddress(String address) {
        String city = null;
        Pattern pattern = Pattern.compile("省(.*)市");
        Matcher matcher = pattern.matcher(address);
        if (matcher.find()) {
            city = matcher.group(1);
        }
        return city;
    }

    private void saveToDB(NaviPoiMDL naviPoiMDL) {
        // The insert's boolean result decides whether the screen closes. On failure the user gets
        // no message and stays here.
        boolean isSuccess = CurrApplication.daoUtils.insert(naviPoiMDL);
        if (isSuccess)
            finish();
    }

}
