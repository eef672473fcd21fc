/*
 * Shows one traffic event. onCreate sets up the map view, binds the views and a text-to-speech
 * reader, then requests the event detail using the "eventid" extra and the logged-in user's uuid.
 * A successful response is parsed into TrafficDetailMDL, and showData fills in the map marker,
 * road name, description, type badge, time, stake range and station range. Tapping the broadcast
 * button toggles reading the description aloud. isPlay and the button image are kept in step by
 * the click listener and by the reader's pause and completion callbacks. Map lifecycle calls are
 * forwarded from the activity, and speech is cancelled on pause.
 */
package cn.sollevia.js.sulutong;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.common.BaseActivity;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.GlobalData;
import cn.sollevia.js.sulutong.common.PoiTypeEnum;
import cn.sollevia.js.sulutong.model.TrafficDetailMDL;
import cn.sollevia.js.sulutong.utils.AppManager;
import cn.sollevia.js.sulutong.webservice.TrafficWS;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.util.string.StringUtils;
import com.belrero.locmap.VoiceRead;
import com.belrero.locmap.widget.MyMapView;

public class TrafficDetailActivity extends BaseActivity {

    private ImageView ivRoadIcon;
    private TextView tvRoadName;
    private TextView tvStation;
    private TextView tvContent;
    private MyMapView myMapView;

    private TextView tv_time,tv_miles;
    private TextView tv_type;

    /**
     * Both stay empty strings if the extra is missing or no user is logged in; useruuid is sent
     * empty in the latter case.
     */
    String eventid = "";
    String useruuid = "";
    private AnimationDrawable animationDrawable;
    LinearLayout ll_broadcast;
    ImageView iv_broadcast;
    /**
     * True while speech started by the broadcast button is in progress; it decides whether the
     * next tap plays or stops.
     */
    boolean isPlay = false;
    VoiceRead read;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_traffic_detail);
        setTitle("事件详情");
        // The map receives its onCreate before initView and loadData, so it exists by the time
        // showData adds overlays.
        initMapView(savedInstanceState);
        initView();
        loadData();
    }

    private void initMapView(Bundle savedInstanceState){
        myMapView = (MyMapView) findViewById(R.id.myMapView);
        myMapView.onCreate(savedInstanceState);
    }
    private void initView(){
        ivRoadIcon = (ImageView) findViewById(R.id.ivRoadIcon);
        tvRoadName = (TextView) findViewById(R.id.tvRoadName);
        tvStation = (TextView) findViewById(R.id.tvStation);

        tvContent = (TextView) findViewById(R.id.tvContent);

        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_miles = (TextView) findViewById(R.id.tv_miles);
        ll_broadcast = (LinearLayout)findViewById(R.id.ll_broadcast);
        iv_broadcast = (ImageView)findViewById(R.id.iv_broadcast);
        read = new VoiceRead(this);
        ll_broadcast.setOnClickListener(clickListener);
        read.setReadListener(readListener);
    }
    /**
     * Only pause and completion change state, returning the button to its idle icon; the other
     * callbacks just log in debug builds.
     */
    private VoiceRead.ReadInterface readListener= new VoiceRead.ReadInterface() {
        @Override
        public void onSpeakBegin() {
            if(GlobalData.isDebug) {
                Log.e("info", "pause");
            }
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

        }

        @Override
        public void onSpeakPaused() {
            isPlay = false;
            iv_broadcast.setImageResource(R.mipmap.ic_event_play2);
        }

        @Override
        public void onSpeakResumed() {
            if (GlobalData.isDebug) {
                Log.e("info", "pause");
            }
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            if (GlobalData.isDebug) {
                Log.e("info", "pause");
            }
        }

        @Override
        public void onCompleted(int error) {
            // Completion resets the button whatever the error code is, so a failed read also
            // returns to the play state.
            isPlay = false;
            iv_broadcast.setImageResource(R.mipmap.ic_event_play2);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            if(GlobalData.isDebug) {
                Log.e("info", "pause");
            }
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_broadcast) {
                // The description is read from tvContent, so tapping before the data has loaded
                // finds empty text and does nothing.
                if (!isPlay) {
                    String txt = tvContent.getText().toString();
                    if (TextUtils.isEmpty(txt)) {
                        return;
                    }
                    read.playText(txt);
                    isPlay = true;
                    iv_broadcast.setImageResource(R.drawable.ic_event_broadcast_play);
                    // The cast requires ic_event_broadcast_play to be an animation drawable; it is
                    // started after being set on the view.
                    animationDrawable = (AnimationDrawable) iv_broadcast.getDrawable();
                    animationDrawable.start();

                } else {
                    // Stopping puts the static icon back, which also replaces the running
                    // animation.
                    isPlay = false;
                    iv_broadcast.setImageResource(R.mipmap.ic_event_play2);
                    read.stop();
                }
            }
        }
    };

    /**
     * The try block covers a missing extras bundle; the error is only printed and no request is
     * sent.
     */
    private void loadData(){
        try {
            eventid = getIntent().getExtras().getString("eventid");
            if(CurrApplication.userMDL!=null){
                useruuid = CurrApplication.userMDL.useruuid;
            }
            doRequest(TrafficWS.getEventDetail,TrafficWS.getEventDetailParams(eventid,useruuid), TrafficWS.getEventDetail);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs each activity lifecycle call forwarded to it.
        myMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        myMapView.onPause();
        read.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myMapView.onDestroy();
    }

    @Override
    public void OnHttpTaskComplete(String result, String tag) {
        super.OnHttpTaskComplete(result, tag);
        JSONObject responsejsonObject = JSON.parseObject(result);
        // Every response is treated as event detail without checking the tag; a non-success status
        // shows the server's error as a toast.
        if (FastJsonUtils.getJsonStatuByInt(responsejsonObject)) {
            TrafficDetailMDL mdl = FastJsonUtils.parseToObject(responsejsonObject,TrafficDetailMDL.class,"data");
            showData(mdl);
        }else {
            showErrorToast(responsejsonObject);
        }
    }

    private void showData(TrafficDetailMDL mdl){

        // The map is shown only when both coordinates parse to positive numbers; otherwise it is
        // hidden.
        double latitude = StringUtils.Convert2Double(mdl.latitude);
        double longitude = StringUtils.Convert2Double(mdl.longitude);
        if(latitude>0&&longitude>0){
            myMapView.setVisibility(View.VISIBLE);
            // Only the three PoiTypeEnum codes get a marker, but any event type with valid
            // coordinates still centres the map at zoom 18.
            if (mdl.eventtype.equalsIgnoreCase(PoiTypeEnum.交通事件.getCode())) {
                myMapView.addOverlay(latitude, longitude, R.mipmap.ic_map_event_marker);
            } else if (mdl.eventtype.equalsIgnoreCase(PoiTypeEnum.施工事件.getCode())) {
                myMapView.addOverlay(latitude, longitude, R.mipmap.ic_map_con_marker);
            } else if (mdl.eventtype.equalsIgnoreCase(PoiTypeEnum.管制事件.getCode())) {
                myMapView.addOverlay(latitude, longitude, R.mipmap.ic_map_control_marker);
            }
            myMapView.animateMapStatus(latitude, longitude, 18);
        }else {
            myMapView.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(mdl.headpic)){
            CurrApplication.imgHelper.loadImage(this, mdl.headpic, ivRoadIcon);
        }
        // A missing direction leaves an empty suffix, so a road named "G2" displays as "G2——".
        String direction = "";
        if(mdl.directionname!=null&&!TextUtils.isEmpty(mdl.directionname)){
            direction = mdl.directionname;
        }
        if(!TextUtils.isEmpty(mdl.shortname)) {
            tvRoadName.setText(mdl.shortname + "——" + direction);
        }
        if(!TextUtils.isEmpty(mdl.reportout)) {
            // The leading spaces indent the first line of the description.
            tvContent.setText("                   "+mdl.reportout);
        }

        // An empty fontcolor keeps the default text colour; Color.parseColor throws on a
        // malformed value.
        if(!TextUtils.isEmpty(mdl.bgcolor)){
            int bgColor = Color.parseColor(mdl.bgcolor);
            if(!TextUtils.isEmpty(mdl.fontcolor)){
                int fontColor = Color.parseColor(mdl.fontcolor);
                tv_type.setTextColor(fontColor);
            }
            // The badge's background and text are set only when bgcolor is present; otherwise
            // tv_type keeps its layout contents.
            tv_type.setBackgroundColor(bgColor);
            tv_type.setText(mdl.eventcasename);
        }

        // Set without a check, so a missing occtime clears the label.
        tv_time.setText(mdl.occtime);
        // Only startstake is checked; the range is shown as "start-end".
        if(!TextUtils.isEmpty(mdl.startstake)){
            String start = mdl.startstake;
            String end = mdl.endstake;
            tv_miles.setText(start+"-"+end);
        }
        // The station range is shown only when both node names are present.
        if(mdl.startnodename!=null&&mdl.endnodename!=null
                &&!TextUtils.isEmpty(mdl.startnodename)&&!TextUtils.isEmpty(mdl.endnodename)) {
            tvStation.setText(mdl.startnodename+"-"+mdl.endnodename);
        }
    }

    @Override
    public void onBackPressed() {
        // When AppManager reports the main tab screen in its list, it is opened before this screen
        // closes.
        if(AppManager.getAppManager().hasItem(MainMenuTabActivity.class)){
            openActivity(MainMenuTabActivity.class);
        }
        super.onBackPressed();
    }
}
