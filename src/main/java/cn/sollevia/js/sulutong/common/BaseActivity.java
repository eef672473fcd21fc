/*
 * Base screen that styles the title bar, keeps a shared location listener registered, holds pages
 * to portrait while MustPORTRAIT is set, and reports resume and pause to the Umeng helper.
 * Location is started through openLocation, which stores the options and runs a permission check.
 * The grant callback opens location on the application-wide helper. Each result is saved to
 * CurrApplication.mlocation and passed to afterLocation for subclasses. HTTP callbacks close the
 * loading dialog after the parent class has handled them.
 */
package cn.sollevia.js.sulutong.common;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.utils.PreferenceUtil;

import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.belrero.lib.util.check.CheckPermissionUtil;
import com.belrero.lib.widget.dialog.DialogHelper;
import com.belrero.locmap.LocationHelper;
import com.belrero.locmap.model.LocOptionMDL;
import com.belrero.locmap.model.LocationMDL;

public class BaseActivity extends BaseBelreroActivity {
    /**
     * 页面是否允许横屏 默认不允许 true,不允许 false,允许
     */
    protected boolean MustPORTRAIT = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //  顶栏初始化
        initTitle();
        initLocation();
        SharedPreferences sharedPreferences = getSharedPreferences(GlobalData.File_Common_Name, MODE_PRIVATE);
        // A missing flag reads as true, so push start is skipped until the flag has been saved as
        // false.
        boolean first = sharedPreferences.getBoolean(GlobalData.FirstProtocol, true);
        if (!first) {
            PushAgent.getInstance(this).onAppStart();
        }
    }

    /**
     * 顶栏配置
     */
    private void initTitle() {
        setTitleBackground(R.drawable.bg_title);
        setTitleTextColor(Color.WHITE);
        setBarTitleBackground(R.drawable.bg_title);
        // Only on API 19 and above is the status bar made translucent and the bar title shown;
        // older versions hide the bar title.
        if (Build.VERSION.SDK_INT > 18) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setBarTitleVisible(true);
        } else {
            setBarTitleVisible(false);
        }
    }

    /**
     * 定位监听初始化
     */
    private void initLocation() {

        // The listener sits on a shared application-wide helper, so it is set again on every
        // resume and the screen in front replaces any earlier one's listener.
        CurrApplication.locHelper.setLocationListener(new LocationHelper.Locationlistener() {
            @Override
            public void locationComplete(LocationMDL mlocation) {
                // A null result leaves the last saved location in place, yet afterLocation still
                // runs with null, so overrides must allow for it.
                if (mlocation != null) {
                    CurrApplication.mlocation = mlocation;
                }
                afterLocation(mlocation);
            }

            @Override
            public void locationFail(String errorMsg) {
            }
        });
    }

    public void afterLocation(LocationMDL location) {
    }

    public void afterLocationFail() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the current configuration, not newConfig; turning a portrait-only page to
        // landscape is reversed.
        if (MustPORTRAIT
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 页面resume
     */
    @Override
    protected void onResume() {
        super.onResume();
        CurrApplication.umengHelper.onResume();
        initLocation();
        // Portrait is requested only when it is not already the requested orientation, so an
        // already-portrait page makes no extra call.
        if (MustPORTRAIT
                && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 页面pause
     */
    @Override
    protected void onPause() {
        super.onPause();
        CurrApplication.umengHelper.onPause();
    }

    /**
     * 权限控制
     */

    private LocOptionMDL op;
    protected String[] locationNeedPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Built during field initialisation with this activity; the callbacks read op when they run,
     * so the value set by the latest openLocation is used.
     */
    final CheckPermissionUtil checkPermissionUtil = new CheckPermissionUtil(this, new CheckPermissionUtil.CheckPermissionCallBack() {
        @Override
        public void permissionAllow() {
            // A null op opens location with the helper's default options.
            if (op != null) {
                CurrApplication.locHelper.openLocation(op);
            } else {
                CurrApplication.locHelper.openLocation();
            }
        }

        @Override
        public void permissionRefuse() {
            // Once refused, permissionCanRequest returns false from then on, since both read the
            // same app_prefs key, which defaults to true.
            PreferenceUtil.putBoolean("app_prefs", "first_req_local", false);
        }

        @Override
        public Boolean permissionCanRequest() {
            return PreferenceUtil.getBoolean("app_prefs", "first_req_local", true);
        }
    });

    /**
     * 开启定位
     */
    public void openLocation(LocOptionMDL op) {
        // op is stored before the check so that permissionAllow opens location with these options.
        this.op = op;
        checkPermissionUtil.setTips("暂无定位权限，请前往设置");
        checkPermissionUtil.checkPermissions(locationNeedPermissions);
    }

    /**
     * 停止定位
     */
    public void closeLocation() {
        CurrApplication.locHelper.closeLocation();
    }

    @Override
    public void OnHttpTaskComplete(String doJsonResult, String tag) {
        super.OnHttpTaskComplete(doJsonResult, tag);
        // Every HTTP outcome (complete, network error, failure) ends the loading dialog after the
        // parent's handling.
        DialogHelper.endLoading();
    }

    @Override
    public void OnHttpNetWork(String msg) {
        super.OnHttpNetWork(msg);
        DialogHelper.endLoading();
    }

    @Override
    public void OnHttpFailure(String msg) {
        super.OnHttpFailure(msg);
        DialogHelper.endLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK for this activity so that its pending flows get
        // the result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
