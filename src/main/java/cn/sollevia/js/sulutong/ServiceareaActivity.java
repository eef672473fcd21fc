/*
 * Shows one service area, given by the "poiid" intent extra, as a map marker plus a detail panel
 * of name, status, address, note, services and fuel grades. onCreate prepares the map and views,
 * then sends a request whose response comes back through OnHttpTaskComplete. That method stores
 * the "up" and "down" direction records and fills the panel from "up". It places one marker per
 * direction and hides the "down" marker. The radio group's listener later swaps the panel contents
 * and marker visibility between the two records, so it depends on the fields that response sets.
 */
package cn.sollevia.js.sulutong;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sollevia.js.sulutong.common.BaseActivity;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.model.OilMDL;
import cn.sollevia.js.sulutong.model.ServiceMDL;
import cn.sollevia.js.sulutong.model.ServiceareaMDL;
import cn.sollevia.js.sulutong.webservice.TrafficWS;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.util.data.NumberUtil;
import com.belrero.lib.util.string.StringUtils;
import com.belrero.lib.widget.FlowLayout;
import com.belrero.locmap.LocationHelper;
import com.belrero.locmap.model.MarkerMDL;
import com.belrero.locmap.util.ToastUtil;
import com.belrero.locmap.widget.MyMapView;

import java.util.List;

public class ServiceareaActivity extends BaseActivity {

    private MyMapView myMapView;
    TextView tv_name, tv_dis, tv_address, tv_time, tv_tips,tv_status, tv_noresult, tv_direction, tv_nooil;
    FlowLayout fl_layout;
    LinearLayout ll_oil;
    RadioGroup rg_direction;
    RadioButton rb_direction1, rb_direction2;
    /**
     * Direction records from the last response; either may be null, and the toggle listener checks
     * both before use.
     */
    ServiceareaMDL up, down;
    MarkerMDL upMarker, downMarker;
    String poiid;
    @Override
    protected  void  onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_servicearea);
        initMapView(savedInstanceState);
        init();
        try {
            // getExtras() returns null when the intent carries no extras. The resulting exception
            // is caught and printed, so no request is sent and the panel stays empty.
            poiid=getIntent().getExtras().getString("poiid", "");
            loadData(poiid);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Besides the view lookups, registers the direction toggle. The toggle redraws the panel from
     * the chosen record and shows only that record's marker, skipping any record or marker that
     * does not exist.
     */
    private void init(){
        rb_direction1 = (RadioButton)findViewById(R.id.rb_direction1);
        rb_direction2 = (RadioButton)findViewById(R.id.rb_direction2);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_dis = (TextView) findViewById(R.id.tv_dis);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_nooil = (TextView)findViewById(R.id.tv_nooil);
        tv_time = (TextView)findViewById(R.id.tv_time);
        tv_tips = (TextView)findViewById(R.id.tv_tips);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_noresult = (TextView) findViewById(R.id.tv_noresult);
        tv_direction = (TextView) findViewById(R.id.tv_direction);
        fl_layout = (FlowLayout) findViewById(R.id.fl_layout);
        ll_oil = (LinearLayout)findViewById(R.id.ll_oil);
        rg_direction = (RadioGroup)findViewById(R.id.rg_direction);
        rg_direction.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.rb_direction1){
                    if(up != null){
                        setInfo(up);
                    }
                    if(downMarker != null)
                        myMapView.setVisible(downMarker,false);
                    if(upMarker != null)
                        myMapView.setVisible(upMarker,true);
                }else{
                    if(down != null){
                        setInfo(down);
                    }
                    if(downMarker != null)
                        myMapView.setVisible(downMarker,true);
                    if(upMarker != null)
                        myMapView.setVisible(upMarker,false);
                }
            }
        });
    }

    private void  initMapView(Bundle savedInstanceState){
        myMapView = (MyMapView)findViewById(R.id.myMapView);
        myMapView.onCreate(savedInstanceState);
        // Fixed initial centre at zoom 16, shown until the response recentres on the service area.
        myMapView.animateMapStatus(32.487729, 119.914465, 16);
    }

    @Override
    protected void  onResume(){
        super.onResume();
        myMapView.onResume();
    }

    @Override
    protected void  onPause(){
        super.onPause();
        myMapView.onPause();
    }

    @Override
    protected void  onDestroy(){
        super.onDestroy();
        myMapView.onDestroy();
    }


    private  void  loadData(String poiid){
        // The method name is passed both as the endpoint and as the tag that OnHttpTaskComplete
        // later compares against.
        doRequest(TrafficWS.getServiceAreaInfo, TrafficWS.getServiceAreaInfoParams(poiid), TrafficWS.getServiceAreaInfo);
    }

    @Override
    public void OnHttpTaskComplete(String result, String method) {
        super.OnHttpTaskComplete(result, method);

        // The status check runs before the method check, so any failed response shows the server's
        // error message in a toast.
        JSONObject obj = JSON.parseObject(result);
        if (FastJsonUtils.getJsonStatuByInt(obj)){
            if(method.equalsIgnoreCase(TrafficWS.getServiceAreaInfo)){
                JSONObject data = FastJsonUtils.getObject(obj,"data");
                up = FastJsonUtils.parseToObject(data,ServiceareaMDL.class,"up");
                try {
                    // A missing or unparsable "down" part is swallowed here, leaving down at its
                    // earlier value, null on first load.
                    down = FastJsonUtils.parseToObject(data,ServiceareaMDL.class,"down");
                }catch (Exception e){

                }
                // With both directions present, the radio buttons are labelled with each
                // direction; otherwise the group is replaced by a plain label, which stays blank
                // if up is also null.
                if(up != null && down != null){
                    rb_direction1.setText(up.F_VC_LUDFXM);
                    rb_direction2.setText(down.F_VC_LUDFXM);
                }else{
                    rg_direction.setVisibility(View.GONE);
                    tv_direction.setVisibility(View.VISIBLE);
                    if(up != null)
                        tv_direction.setText(up.F_VC_LUDFXM);
                }
                if(up != null){
                    setInfo(up);
                    setTitle(up.F_VC_FWQMC);
                    double lat, lng;
                    lat = StringUtils.Convert2Double(up.latitude);
                    lng = StringUtils.Convert2Double(up.longitude);
                    // Convert2Double results that are not positive skip centring and the marker,
                    // so a zero or failed conversion leaves the map on its initial position.
                    if(lat > 0 && lng > 0){
                        myMapView.animateMapStatus(lat, lng, 16);
                        upMarker = myMapView.addOverlay(lat, lng, R.mipmap.ic_map_service_marker);
                    }

                    if(CurrApplication.mlocation != null){
                        // Arguments go longitude first, with the current location before the
                        // service area. The distance is divided by 1000 and rounded to two places
                        // for display, e.g. 12345 becomes 12.35.
                        double distance = LocationHelper.getDistance(CurrApplication.mlocation.getLongitude(), CurrApplication.mlocation.getLatitude(),lng ,lat);
                        tv_dis.setText("距离我"+NumberUtil.round(distance/1000,2)+"公里");
                    }

                }

                if(down != null){
                    double lat, lng;
                    lat = StringUtils.Convert2Double(down.latitude);
                    lng = StringUtils.Convert2Double(down.longitude);
                    if(lat > 0 && lng > 0){
                        downMarker = myMapView.addOverlay(lat, lng, R.mipmap.ic_map_service_marker);
                        // Added hidden because the panel starts on the "up" direction; the toggle
                        // listener reveals it.
                        myMapView.setVisible(downMarker, false);
                    }
                }
            }

        }else{
       ToastUtil.showShortToast(ServiceareaActivity.this,FastJsonUtils.getErrMsg(obj));
        }
    }


    /**
     * Rebuilds the service chips: each ServiceMDL becomes one inflated item, highlighted when its
     * value equals "是" ignoring case and greyed otherwise.
     */
    public void  showService( FlowLayout fl_service, List<ServiceMDL> service){
        fl_service.removeAllViews();
        for (int i = 0; i < service.size(); i++) {
            ServiceMDL mdl = service.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_servicearea_service, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_service);
            textView.setText(mdl.name);

            if(mdl.val.equalsIgnoreCase("是")){
                textView.setBackgroundResource(R.drawable.bg_round_lightblue_white_shape);
                textView.setTextColor(getResources().getColor(R.color.lightblue));
            }else{
                textView.setBackgroundResource(R.drawable.bg_round_lightgray_white_shape);
                textView.setTextColor(getResources().getColor(R.color.lightgray));
            }
            fl_service.addView(view);
            // Re-laid out after every addition rather than once after the loop.
            fl_service.relayoutToCompress();
        }
    }

    /**
     * Rebuilds the fuel list from scratch; a grade gets the available icon only when its status
     * equals "正常供应" ignoring case, and any other text gets the unavailable icon.
     */
    public  void  showOil(LinearLayout ll_oil, List<OilMDL> oil){
        ll_oil.removeAllViews();
        for(int i = 0;i<oil.size();i++){
            OilMDL mdl = oil.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_servicearea_oil, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_name);
            ImageView iv_status = (ImageView) view.findViewById(R.id.iv_status);
            textView.setText(mdl.F_VC_YUPMC);
            if(mdl.F_VC_ZHUANGT.equalsIgnoreCase("正常供应"))
                iv_status.setImageResource(R.mipmap.ic_sericearea_oil_has);
            else
                iv_status.setImageResource(R.mipmap.ic_sericearea_oil_no);

            ll_oil.addView(view);
        }

    }

    /**
     * Fills the panel from one direction's record. Lists that are empty or null clear their
     * container, so switching directions never leaves the other direction's services or fuel
     * grades on screen.
     */
    private void  setInfo(ServiceareaMDL mdl){
        tv_name.setText(mdl.F_VC_FWQMC);
        tv_status.setText(mdl.F_VC_FUWZT);
        tv_address.setText(mdl.address);
        // With an empty note only the no-result label is shown; tv_time keeps whatever text it had
        // before.
        if(!TextUtils.isEmpty(mdl.F_Note)){
            tv_time.setText(mdl.F_Note);
            tv_noresult.setVisibility(View.GONE);
        }else {
            tv_noresult.setVisibility(View.VISIBLE);
        }

        if(mdl.service != null && mdl.service.size()>0){
            showService(fl_layout, mdl.service);
        }else{
            fl_layout.removeAllViews();
        }
        if(mdl.oil != null && mdl.oil.size() > 0){
            tv_nooil.setVisibility(View.GONE);
            showOil(ll_oil, mdl.oil);
        }else{
            ll_oil.removeAllViews();
            tv_nooil.setVisibility(View.VISIBLE);
        }
    }
}
