/*
 * Abstract base activity that wraps every screen in a shared shell: a title bar, a content frame
 * that subclasses fill through setBaseContentLayout, and an overlay frame for the loading,
 * no-network and no-data states. onCreate must run first, because it inflates the shell, binds the
 * views and registers a connectivity receiver that onDestroy unregisters. Requests go out either
 * as plain form posts or, through doPost, as a signed JSON envelope encrypted with AES128Helper.
 * Every path reports back through OnHttpTaskComplete, OnHttpFailure or OnHttpNetWork, which
 * subclasses override. The flags set by the setShow* methods decide whether a failure shows an
 * overlay page, a toast, or both.
 */
package cn.sollevia.js.sulutong.common;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.inter.NetWorkChangeCallback;
import cn.sollevia.js.sulutong.receiver.NetBroadcastReceiver;
import cn.sollevia.js.sulutong.utils.ImeiUtil;
import cn.sollevia.js.sulutong.utils.PreferenceUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.data.Constant;
import com.belrero.lib.http.OkHttpUtils;
import com.belrero.lib.http.builder.PostFormBuilder;
import com.belrero.lib.http.builder.PostStringBuilder;
import com.belrero.lib.http.callback.StringCallback;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.util.activity.ActivityUtil;
import com.belrero.lib.util.encrypt.AES128Helper;
import com.belrero.lib.util.encrypt.SecurityUtil;
import com.belrero.lib.util.log.LogUtil;
import com.belrero.lib.util.net.NetWorkUtil;
import com.belrero.lib.widget.dialog.DialogHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;

public abstract class BaseBelreroActivity extends AppCompatActivity implements NetWorkChangeCallback{
    /**
     * Stays empty until onCreate sets it to the runtime subclass's simple name, so any logging
     * before onCreate uses an empty tag.
     */
    protected String TAG = "";
    /**
     * Last connectivity state, either read from NetWorkUtil or pushed by the receiver;
     * isNetConnect interprets it.
     */
    private int netMobile;
    NetBroadcastReceiver netBroadcastReceiver;
    protected FrameLayout flBaseContent;
    protected FrameLayout flBaseLoad;
    private ImageView ivBaseLoad;
    private TextView tvBaseLoad;
    private LinearLayout llBaseRefresh;
    private TextView tvBaseBack;
    private TextView tvRefresh;
    private TextView tvBaseRefresh;
    private LinearLayout llBaseLeft;
    private Button btnBaseLeft;
    private View baseTitle;
    private TextView tvBaseTitle;
    private TextView tvBaseRight;
    private LinearLayout llBaseRight;
    private View vMargin;
    View baseLine;
    /**
     * By default network and server failures only show a toast; no overlay page appears unless a
     * subclass turns the page flags on.
     */
    private boolean showNoNetPage = false;
    private boolean showErrorPage = false;
    private boolean showNoNetToast = true;
    private boolean showErrorToast = true;
    /**
     * Optional hook that OnHttpNetWork runs when a request is skipped for lack of network; while
     * it is null nothing is called.
     */
    private BaseBelreroActivity.OnResetClickLitener onResetClickLitener = null;

    public BaseBelreroActivity() {
    }

    /**
     * Binds the title-bar and frame views from activity_base_belrero, so it must run after
     * setContentView. The left button gets the back icon by default, and both title areas share
     * onClickListener, which dispatches by view id.
     */
    private void assignViews() {
        this.flBaseContent = (FrameLayout)this.findViewById(R.id.flBaseContent);
        this.flBaseLoad = (FrameLayout)this.findViewById(R.id.flBaseLoad);
        this.llBaseLeft = (LinearLayout)this.findViewById(R.id.llBaseLeft);
        this.tvBaseRight = (TextView)this.findViewById(R.id.tvBaseRight);
        this.llBaseRight = (LinearLayout)this.findViewById(R.id.llBaseRight);
        this.btnBaseLeft = (Button)this.findViewById(R.id.btnBaseLeft);
        this.tvBaseTitle = (TextView)this.findViewById(R.id.tvBaseTitle);
        baseTitle=(View)this.findViewById(R.id.baseTitle);
        baseLine = (View) this.findViewById(R.id.baseLine);
        this.vMargin = (View)this.findViewById(R.id.vMargin);
        this.setLeftBtn(R.mipmap.ic_back);
        // onClickListener is a field initialized when the object is constructed, so it is already
        // set here even though it is declared further down.
        this.llBaseLeft.setOnClickListener(this.onClickListener);
        this.llBaseRight.setOnClickListener(this.onClickListener);
    }

    /**
     * Inflates the overlay into flBaseLoad and binds its image, message, refresh and back views.
     * The setPage* methods dereference these fields, so they throw NullPointerException if called
     * before this runs. Because flBaseLoad gets a click listener it becomes clickable, and taps on
     * the visible overlay do not reach the content below.
     */
    protected void addBaseLoadView() {
        View view = this.getLayoutInflater().inflate(R.layout.view_baseload, null);
        this.flBaseLoad.addView(view);
        this.ivBaseLoad = (ImageView)view.findViewById(R.id.ivBaseLoad);
        this.tvBaseLoad = (TextView)view.findViewById(R.id.tvBaseLoad);
        this.llBaseRefresh = (LinearLayout)view.findViewById(R.id.llBaseRefresh);
        this.tvBaseRefresh = (TextView)view.findViewById(R.id.tvBaseRefresh);
        // tvRefresh is an alias for the same view; setPageNetworkError writes through it.
        this.tvRefresh = this.tvBaseRefresh;
        this.tvBaseBack = (TextView)view.findViewById(R.id.tvBaseBack);
        this.flBaseLoad.setOnClickListener(this.onClickListener);
        this.ivBaseLoad.setOnClickListener(this.onClickListener);
        this.tvBaseRefresh.setOnClickListener(this.onClickListener);
        this.tvBaseBack.setOnClickListener(this.onClickListener);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.TAG = this.getClass().getSimpleName().toString();
        PreferenceUtil.init(this);
        LogUtil.i("OpenActivity", this.TAG);
        this.initNetWorkListener();
        // The value 1 is Window.FEATURE_NO_TITLE. Android only accepts window features before
        // setContentView, so this call has to stay above the next line.
        this.requestWindowFeature(1);
        // Sets the shell first, because assignViews and addBaseLoadView look their views up in it;
        // subclasses put their own layout inside flBaseContent instead of calling setContentView.
        this.setContentView(R.layout.activity_base_belrero);
        this.assignViews();
        this.addBaseLoadView();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Matches the single registerReceiver call that onCreate always makes through
        // initNetWorkListener.
        this.unregisterReceiver(this.netBroadcastReceiver);
    }

    /**
     * Registers for connectivity and Wi-Fi state broadcasts, passing this activity as the
     * NetWorkChangeCallback so the receiver can call onNetChange. It then reads the current state
     * once, so netMobile is set before any broadcast arrives.
     */
    private void initNetWorkListener() {
        this.netBroadcastReceiver = new NetBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        this.registerReceiver(this.netBroadcastReceiver, filter);
        this.inspectNet();
    }

    /**
     * Success callback for every request method and empty by default; subclasses override it and
     * branch on taskid to tell requests apart. For doPost the response arrives already decrypted.
     * Any exception thrown here is caught by the caller and turned into OnHttpFailure.
     */
    public void OnHttpTaskComplete(String response, String taskid) {
    }

    public void doNoSecurityRequest(String url, HashMap<String, String> map, String taskid) {
        this.doNoSecurityPost(url, map, taskid);
    }

    /**
     * Sends an unencrypted form post in which each map entry becomes a form field; a null or empty
     * map sends no fields. With no network it calls OnHttpNetWork and returns without sending.
     * taskid is set as the request id and comes back as id in the callbacks.
     */
    public void doNoSecurityPost(String url, HashMap<String, String> map, String taskid) {
        if(!NetWorkUtil.checkNet(this)){
            OnHttpNetWork(taskid);
            return;
        }
        PostFormBuilder builder = OkHttpUtils.post();
        Iterator<Map.Entry<String,String>> iter;
        if(map != null && map.size() > 0){
            for(iter=map.entrySet().iterator();iter.hasNext();){
                Map.Entry<String,String> entry=iter.next();
                builder.addParams(entry.getKey(),entry.getValue());
            }
        }

        builder.url(url)
                .id(taskid)
               .build()
               .execute(new StringCallback() {
                   @Override
                   public void onError(Call call, Exception e, String id) {
                        OnHttpFailure(id);
                   }

                   @Override
                   public void onResponse(String response, String id) {

                       try {
                           OnHttpTaskComplete(response,id);

                       } catch (Exception e) {
                           OnHttpFailure(id);
                       }
                   }
               });
    }

    /**
     * Variant for callers that built the form themselves; only url and id are set here, so any
     * fields already added to builder are kept.
     */
    public void doNoSecurityPost(String url, PostFormBuilder builder, String taskid) {
        if(!NetWorkUtil.checkNet(this)){
            OnHttpNetWork(taskid);
            return;
        }

        builder.url(url)
                .id(taskid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, String id) {
                        OnHttpFailure(id);
                    }

                    @Override
                    public void onResponse(String response, String id) {

                        try {
                            OnHttpTaskComplete(response,id);

                        } catch (Exception e) {
                            OnHttpFailure(id);
                        }
                    }
                });
    }

    /**
     * Wraps doPost so that exceptions raised while preparing the request, such as the package
     * lookup or the encryption, end in OnHttpFailure instead of propagating.
     */
    public void doRequest(String func, HashMap<String, Object> hashMap, String taskid) {
        try {
            doPost(func, hashMap, taskid);
        } catch (Exception e) {
            e.printStackTrace();
            this.OnHttpFailure("生成请求参数失败");
        }
    }

    /**
     * Adds app-version, platform, device and sometimes user headers, then builds the fields func,
     * sign and data, where sign is the MD5 of func alone and data is hashMap as JSON. The whole
     * JSON text is encrypted and posted as the raw body to Constant.BASE_URL. For example, func
     * "x" with {"a":1} becomes func "x", sign MD5("x"), data {"a":1} before encryption. The reply
     * is decrypted before OnHttpTaskComplete, and a failed decrypt goes to OnHttpFailure.
     */
    public void doPost(String func, HashMap<String, Object> hashMap, String taskid) throws Exception {
        if(!NetWorkUtil.checkNet(this)){
            OnHttpNetWork(taskid);
            return;
        }
        PostStringBuilder Builder = OkHttpUtils.postString();
        // getPackageInfo can throw NameNotFoundException, which is why this method is declared to
        // throw Exception.
        PackageInfo pi = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        String verName = pi.versionName;
        // In debug builds the version header carries the literal beta instead of versionName.
        Builder.addHeader("x-app-version", GlobalData.isDebug ? "beta" :pi.versionName);
        Builder.addHeader("x-app-type", "Android");
        Builder.addHeader("x-device-uuid", ImeiUtil.getMyImei(this.getApplicationContext()));
        // hashMap must not be null here, because get is called on it. The user uuid header is
        // added only when the params carry no non-empty userid; when no user model is present it
        // is sent as an empty string.
        if(TextUtils.isEmpty((String)hashMap.get("userid"))){
            String useruuid = CurrApplication.userMDL!=null && !TextUtils.isEmpty(CurrApplication.userMDL.useruuid) ? CurrApplication.userMDL.useruuid : "";
            Builder.addHeader("x-user-uuid", useruuid);
        }

        Map<String, String> SendHashMap = new HashMap();
        SendHashMap.put("func", func);
        SendHashMap.put("sign", SecurityUtil.EncoderByMd5(func));
        // hashMap is converted to JSON text and parsed back so it can be nested as an object under
        // data rather than as an escaped string.
        JSONObject SVec = JSON.parseObject(FastJsonUtils.map2JSON(hashMap));

        JSONObject json1 = JSON.parseObject(FastJsonUtils.map2JSON(SendHashMap));
        json1.put("data", SVec);
        String postData = json1.toJSONString();
        // Only this encrypted text goes on the wire; postData stays local except in the debug log
        // below.
        String sendData = AES128Helper.encrypt(postData);
        Log.e(this.TAG, "doPost: " + sendData);
        if (GlobalData.isDebug) {
            Log.e("doPost",postData);
        }

        PostStringBuilder postStringBuilder=Builder.url(Constant.BASE_URL)
                .id(taskid)
                .content(sendData);
        postStringBuilder.build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, String id) {
                        OnHttpFailure(id);
                    }

                    @Override
                    public void onResponse(String response, String id) {

                        try {
                            final String data = AES128Helper.decrypt(response);
                            OnHttpTaskComplete(data,id);

                        } catch (Exception e) {
                            OnHttpFailure(id);
                        }
                    }
                });
    }

    public void setTitle(String value) {
        this.tvBaseTitle.setText(value);
    }

    public void setTitleTextColor(int color) {
        this.tvBaseTitle.setTextColor(color);
    }

    public void setBarTitleBackground(int resid){this.vMargin.setBackgroundResource(resid);}

    public void setBarTitleVisible(boolean value) {
        if(value) {
            this.vMargin.setVisibility(View.VISIBLE);
        } else {
            this.vMargin.setVisibility(View.GONE);
        }

    }

    public Button getLeftButton() {
        return this.btnBaseLeft;
    }

    public void setLeftBtn(int resid) {
        this.btnBaseLeft.setBackgroundResource(resid);
    }

    public void setTitleBackground(int resid) {
        this.baseTitle.setBackgroundResource(resid);
    }

    public void setTitleBackgroundColor(int color) {
        this.baseTitle.setBackgroundColor(color);
    }

    public void setNoTitle(){
        this.baseTitle.setVisibility(View.GONE);
    }

    public TextView getRight() {
        return this.tvBaseRight;
    }

    /**
     * Always shows the right area. A null or empty value keeps the previous text, and an iconid of
     * 0 or less leaves the icon unchanged. The drawable needs bounds taken from its minimum size
     * because setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing without
     * them.
     */
    public void setRightText(String value, int iconid) {
        this.llBaseRight.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(value)) {
            this.tvBaseRight.setText(value);
        }

        if(iconid>0) {
            Drawable drawable = this.getResources().getDrawable(iconid);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            this.tvBaseRight.setCompoundDrawables(drawable, null, null, null);
        }

    }

    /**
     * Replaces whatever flBaseContent held. Inflating with the frame as parent but attachToRoot
     * false keeps the layout root's LayoutParams, and the view is then added once.
     */
    public void setBaseContentLayout(int resid) {
        this.flBaseContent.removeAllViews();
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(resid, this.flBaseContent, false);
        this.flBaseContent.addView(contentview);
    }

    /**
     * Hides the whole title bar, not just its text, before setting the content.
     */
    public void setBaseContentLayoutWithoutTitle(int resid) {
        this.baseTitle.setVisibility(View.GONE);
        this.setBaseContentLayout(resid);
    }

    public void setBaseContentLayout(View view) {
        this.flBaseContent.removeAllViews();
        this.flBaseContent.addView(view);
    }

    public void setBaseContentLayoutWithoutTitle(View view) {
        this.baseTitle.setVisibility(View.GONE);
        this.setBaseContentLayout(view);
    }

    protected void showLongToast(String msg) {
        if(!TextUtils.isEmpty(msg)) {
            DialogHelper.showShortTost(this, msg);
        }

    }

    /**
     * Null or empty messages are ignored, so callers can pass server text without checking it.
     */
    public void showShortToast(String msg) {
        if(!TextUtils.isEmpty(msg)) {
            DialogHelper.showShortTost(this, msg);
        }

    }

    /**
     * Toasts the msg value that FastJsonUtils extracts from json and does nothing when it finds
     * none.
     */
    protected void showErrorToast(JSONObject json) {
        String msg = FastJsonUtils.getErrorString(json, "msg");
        if(!TextUtils.isEmpty(msg)) {
            this.showShortToast(msg);
        }

    }

    protected void openActivity(Class<?> cls) {
        ActivityUtil.openActivity(this, cls);
    }

    protected void openActivity(Class<?> cls, Bundle bundle) {
        ActivityUtil.openActivity(this, cls, bundle);
    }

    protected void openHistoryActivity(Class<?> cls) {
        ActivityUtil.openActivityFromHistory(this, cls);
    }

    protected void openActivity(String cls, Bundle bundle) {
        ActivityUtil.openActivity(this, cls, bundle);
    }

    /**
     * Makes the overlay visible on top of the content and swaps in the given image; the other
     * setPage* states build on this.
     */
    public void setPagePic(int picid, String msg) {
        this.flBaseLoad.setVisibility(View.VISIBLE);
        this.ivBaseLoad.setImageResource(picid);
        if(!TextUtils.isEmpty(msg)) {
            this.tvBaseLoad.setVisibility(View.VISIBLE);
            this.tvBaseLoad.setText(msg);
        } else {
            this.tvBaseLoad.setVisibility(View.GONE);
        }
        tvBaseLoad.setVisibility(View.GONE);
    }

    /**
     * Hides the refresh row, so during loading no retry link is offered.
     */
    protected void setPageLoading() {
        this.setPagePic(R.drawable.ic_base_loading, "正在加载...");
        this.llBaseRefresh.setVisibility(View.GONE);
    }

    /**
     * Only hides the overlay; the content in flBaseContent is left as it was.
     */
    protected void setPageEndLoading() {
        this.flBaseLoad.setVisibility(View.GONE);
    }

    /**
     * Unlike the other states, this shows the refresh row, so the user can tap tvBaseRefresh to
     * retry through onBaseRefresh.
     */
    protected void setPageNetworkError() {
        this.setPagePic(R.mipmap.ic_base_no_net, "网络已断开，请检查网络！");
        this.llBaseRefresh.setVisibility(View.VISIBLE);
        this.tvRefresh.setText("点击刷新");
        this.tvRefresh.setVisibility(View.VISIBLE);
    }

    protected void setPageLoadNodata() {
        this.setPagePic(R.mipmap.ic_base_error, "目前暂无数据哦！");
        this.llBaseRefresh.setVisibility(View.GONE);
    }

    /**
     * Sends the title-bar back tap through onBackPressed, so a subclass override of it, such as
     * WebView history navigation, also applies to the button.
     */
    public void Back() {
        this.onBackPressed();
    }

    /**
     * Empty hooks for the title-bar right area, the overlay refresh and the overlay back link;
     * subclasses override the ones they use.
     */
    protected void onRightClick(View view) {
    }

    protected void onBaseRefresh(View view) {
    }

    protected void onBaseBack(View view) {
    }

    public void setShowErrorPage(boolean showErrorPage) {
        this.showErrorPage = showErrorPage;
    }

    public void setShowNoNetPage(boolean showNoNetPage) {
        this.showNoNetPage = showNoNetPage;
    }

    public void setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    public void setShowNoNetToast(boolean showNoNetToast) {
        this.showNoNetToast = showNoNetToast;
    }

    /**
     * Called instead of sending when checkNet fails. The page, the toast and the reset hook each
     * run on their own according to their flags. taskid is not read here, but an override can use
     * it to tell which request was skipped.
     */
    public void OnHttpNetWork(String taskid) {
        if(this.showNoNetPage) {
            this.setPageNetworkError();
        }

        if(this.showNoNetToast) {
            this.showShortToast("网络异常，请检查网络");
        }

        if(this.onResetClickLitener != null) {
            this.onResetClickLitener.reset();
        }

    }

    /**
     * Reached on transport errors, on exceptions while handling a response, and from doRequest. It
     * shows the no-data page only when showErrorPage is on and, unlike OnHttpNetWork, never calls
     * the reset hook.
     */
    public void OnHttpFailure(String taskid) {
        if(this.showErrorPage) {
            this.setPageLoadNodata();
        }

        if(this.showErrorToast) {
            this.showShortToast("系统繁忙，请稍后再试");
        }

    }

    /**
     * Reads the state fresh from NetWorkUtil, stores it in netMobile, and returns whether that
     * state counts as connected.
     */
    public boolean inspectNet() {
        this.netMobile = NetWorkUtil.getNetWorkState(this);
        return this.isNetConnect();
    }

    /**
     * Callback from NetBroadcastReceiver that stores the new state; the isNetConnect result is
     * discarded, so no page or toast changes here.
     */
    public void onNetChange(int netstatus) {
        this.netMobile = netstatus;
        this.isNetConnect();
        if (GlobalData.isDebug) {
            Log.i("BaseBelreroActiviy","onNetChange");
        }
    }

    /**
     * Treats states 1 and 0 as connected and any other value as disconnected.
     */
    public boolean isNetConnect() {
        if(this.netMobile == 1) {
            return true;
        } else {
            return this.netMobile == 0;
        }
    }

    public BaseBelreroActivity.OnResetClickLitener getOnResetClickLitener() {
        return this.onResetClickLitener;
    }

    public void setOnResetClickLitener(BaseBelreroActivity.OnResetClickLitener onResetClickLitener) {
        this.onResetClickLitener = onResetClickLitener;
    }

    /**
     * Shared by the title-bar and overlay views, and it dispatches by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.llBaseLeft) {
                BaseBelreroActivity.this.Back();
            } else if (id == R.id.llBaseRight) {
                BaseBelreroActivity.this.onRightClick(v);
            } else if (id == R.id.ivBaseLoad) {
                // An overlay-image tap retries only when both the message and the refresh row are
                // hidden. In the network-error state the refresh row is visible, so there only
                // tvBaseRefresh retries.
                if (BaseBelreroActivity.this.tvBaseLoad.getVisibility() == View.GONE && BaseBelreroActivity.this.llBaseRefresh.getVisibility() == View.GONE) {
                    BaseBelreroActivity.this.onBaseRefresh(v);
                }

            } else if (id == R.id.tvBaseRefresh) {
                BaseBelreroActivity.this.onBaseRefresh(v);

            } else if (id == R.id.tvBaseBack) {
                BaseBelreroActivity.this.onBaseBack(v);

            }
        }
    };




    /**
     * Hook that lets a screen react when OnHttpNetWork reports that a request was dropped for lack
     * of network.
     */
    public interface OnResetClickLitener {
        void reset();
    }
}
