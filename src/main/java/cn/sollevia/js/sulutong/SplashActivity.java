/*
 * Runs the launch screen: on first install it shows a swipeable guide of three full-screen images,
 * otherwise it requests a welcome advert from the server and shows it with a seconds countdown
 * before moving to the main tab screen. onCreate reads the first-install flag once, and onResume
 * chooses between the guide and the welcome request each time the activity comes back to the
 * front. The response handler stores the advert's target, nav and title, loads its image and
 * starts a timer whose background ticks reach the countdown label through a Handler. One click
 * listener serves every button, and a failed or empty response goes straight to the main screen.
 */
package cn.sollevia.js.sulutong;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.adapter.GuideViewPagerAdapter;
import cn.sollevia.js.sulutong.common.BaseActivity;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.GlobalData;
import cn.sollevia.js.sulutong.webservice.SysWS;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.imageloader.ImageLoader;
import com.belrero.lib.imageloader.ImageLoaderHelper;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.util.activity.ActivityUtil;
import com.belrero.lib.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback{

    ViewPager mViewPager;
    RelativeLayout rlGuide;
    ImageView ivSplash,ivFinish,ivGo;
    TextView tvTime;
    LinearLayout llFinish;
    private List<View> views;
    SharedPreferences sp;
    private GuideViewPagerAdapter mAdapter;
    /**
     * Guide pages in display order, one ImageView per entry; the last entry is the page that
     * reveals the go button.
     */
    private final int[] pics = {R.mipmap.bg_guide_1, R.mipmap.bg_guide_2, R.mipmap.bg_guide_3};
    /**
     * Read once in onCreate, true when the preference key is absent; it is not re-read after the
     * click listener clears the stored flag.
     */
    boolean isFirst = false;


    String target;
    String jpgurl;
    String nav,title;
    /**
     * Remaining countdown seconds; the default of 3 is replaced by the server's adtime value once
     * the welcome response arrives.
     */
    int adtime = 3;
    Timer timer;
    TimerTask task;
    Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag is applied only from API level 19 upward.
        if (Build.VERSION.SDK_INT > 18) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setBaseContentLayoutWithoutTitle(R.layout.activity_splash);
        setBarTitleVisible(false);
        sp = getSharedPreferences(GlobalData.File_Common_Name, MODE_PRIVATE);
        isFirst = sp.getBoolean(GlobalData.FirstInstall, true);
        mViewPager = (ViewPager) findViewById(R.id.vpGuide);
        ivSplash = (ImageView) findViewById(R.id.ivSplash);
        ivFinish = (ImageView) findViewById(R.id.ivFinish);
        ivGo = (ImageView) findViewById(R.id.ivGo);
        tvTime = (TextView) findViewById(R.id.tvTime);
        llFinish = (LinearLayout) findViewById(R.id.llFinish);
        rlGuide = (RelativeLayout) findViewById(R.id.rlGuide);
        ivSplash.setOnClickListener(onClickListener);
        llFinish.setOnClickListener(onClickListener);
        CurrApplication.getInstance().initSDK();
    }

    /**
     * Rebuilds the page list and adapter on every call, and onResume calls it on each resume while
     * isFirst holds.
     */
    private void showGuide(){
        rlGuide.setVisibility(View.VISIBLE);
        views = new ArrayList<>();
        ImageView iv;
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        for (int i = 0; i < pics.length; i++) {
            iv = new ImageView(this);
            iv.setLayoutParams(params);
            iv.setImageResource(pics[i]);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            views.add(iv);
        }
        mAdapter = new GuideViewPagerAdapter(views);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        ivFinish.setOnClickListener(onClickListener);
        ivGo.setOnClickListener(onClickListener);
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only the last page shows the go button; swiping back from it hides the button again.
            if(position==views.size()-1){
                ivGo.setVisibility(View.VISIBLE);
            }else{
                ivGo.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The first click of any button commits the flag, so later launches skip the guide and
            // load the welcome advert instead.
            if(isFirst) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(GlobalData.FirstInstall, false);
                editor.commit();
            }
            if(v.getId()==R.id.ivGo){
                openActivity(MainMenuTabActivity.class);
                finish();
            }else if(v.getId()==R.id.ivFinish){
                openActivity(MainMenuTabActivity.class);
                finish();
            }else if(v.getId()==R.id.ivSplash){
                // Tapping the advert opens its target but does not finish this activity, unlike
                // the other buttons.
                GlobalData.openMain=true;
                if (!TextUtils.isEmpty(nav)&&nav.equalsIgnoreCase("H5")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    bundle.putString("url", target);
                    openActivity(WebViewActivity.class,bundle);
                }else if(!TextUtils.isEmpty(target)&&target.startsWith("uroadplus://NEWSLIST/")){
                    String type = target.replace("uroadplus://NEWSLIST/","");
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    bundle.putString("title", title);
                    openActivity(NoticeActivity.class,bundle);
                }
            }else if(v.getId()==R.id.llFinish){
                // timer is still null if the countdown never started, so the check avoids a crash
                // when skipping early.
                if(timer!=null) {
                    timer.cancel();
                }
                openActivity(MainMenuTabActivity.class);
                finish();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Choosing here rather than in onCreate means each return to this screen reruns the guide
        // or a fresh welcome request.
        if(isFirst){
            showGuide();
        }else{
            loadWelcome();
        }
    }

    private void loadWelcome(){
        doRequest(SysWS.getWelcome,SysWS.getWelcomeParams(),SysWS.getWelcome);
    }

    /**
     * The task runs on the Timer's own thread, so it only changes adtime and posts message 0; the
     * label is updated by the Handler on the UI thread. With adtime 3: after 1 s it becomes 2,
     * after 2 s it becomes 1, and at 3 s the timer stops and the main screen opens. A value of 1
     * or less opens the main screen on the first tick.
     */
    private void statTime(){
        llFinish.setVisibility(View.VISIBLE);
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                if(adtime>1){
                    adtime--;
                    handler.sendEmptyMessage(0);
                }else{
                    timer.cancel();
                    openActivity(MainMenuTabActivity.class);
                    finish();
                }
            }
        };
        // The Handler is created just after scheduling; this works because the first tick is
        // delayed by 1000 ms.
        timer.schedule(task, 1000, 1000);
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==0){
                    tvTime.setText(adtime+"s");
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void OnHttpTaskComplete(String result, String tag) {
        super.OnHttpTaskComplete(result, tag);
        JSONObject responsejsonObject = JSON.parseObject(result);
        if(tag.equals(SysWS.getWelcome)){
            // A success status alone is not enough; the data section must also be non-empty,
            // otherwise the main screen opens with a fade.
            if (FastJsonUtils.getJsonStatuByInt(responsejsonObject)&&!TextUtils.isEmpty(FastJsonUtils.getData(responsejsonObject))) {
                target = FastJsonUtils.getDataString(responsejsonObject, "target");
                jpgurl = FastJsonUtils.getDataString(responsejsonObject, "headimg");
                nav =FastJsonUtils.getDataString(responsejsonObject, "nav");
                title =FastJsonUtils.getDataString(responsejsonObject, "title");

                // The bundled splash image serves as both placeholder and error image, so a bad
                // headimg URL still shows a full splash.
                ImageLoader.Builder builder = new ImageLoader.Builder().url(jpgurl)
                        .placeHolder(R.mipmap.bg_splash).error(R.mipmap.bg_splash).imgView(ivSplash);
                ImageLoader loader = builder.build();
                ImageLoaderHelper.getInstance().loadImage(this, loader);
                CurrApplication.imgHelper.loadImage(this,loader);

                // The label is set here so it shows the full count before the first tick.
                adtime = StringUtils.Convert2Int(FastJsonUtils.getDataString(responsejsonObject, "adtime"));
                tvTime.setText(adtime+"s");
                statTime();
            } else {
                ActivityUtil.openAnimActivity(this,MainMenuTabActivity.class,R.anim.base_activity_alpha_show,R.anim.base_activity_alpha_hide,null);
                finish();
            }
        }
    }

    /**
     * Request failures skip the advert and go to the main screen.
     */
    @Override
    public void OnHttpFailure(String result) {
        super.OnHttpFailure(result);
        openActivity(MainMenuTabActivity.class);
        finish();
    }

    /**
     * Network errors are handled the same way as failures.
     */
    @Override
    public void OnHttpNetWork(String result) {
        super.OnHttpNetWork(result);
        openActivity(MainMenuTabActivity.class);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(timer!=null) {
            timer.cancel();
        }
    }
}
