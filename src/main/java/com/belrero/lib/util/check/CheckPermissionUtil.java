package com.belrero.lib.util.check;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 运行时权限检查：已授权时回调 permissionAllow；未授权且允许申请时向系统申请；
 * 不允许再申请时提示 tips 并回调 permissionRefuse
 */
public class CheckPermissionUtil {
    private static final int PERMISSON_REQUESTCODE = 0;

    private Activity activity;
    private CheckPermissionCallBack callBack;
    private String tips;

    public CheckPermissionUtil(Activity activity, CheckPermissionCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    /**
     * 不能申请权限时的提示文字
     */
    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * 检查权限
     */
    public void checkPermissions(String... permissions) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissonList.add(perm);
            }
        }
        if (needRequestPermissonList.isEmpty()) {
            callBack.permissionAllow();
            return;
        }
        Boolean canRequest = callBack.permissionCanRequest();
        if (canRequest != null && canRequest) {
            ActivityCompat.requestPermissions(activity,
                    needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]),
                    PERMISSON_REQUESTCODE);
        } else {
            if (!TextUtils.isEmpty(tips)) {
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }
            callBack.permissionRefuse();
        }
    }

    /**
     * 是否已有定位权限（粗略或精确其一即可）
     */
    public static boolean hasLocationPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public interface CheckPermissionCallBack {
        /**
         * 权限都已授予
         */
        void permissionAllow();

        /**
         * 权限未授予且不再申请
         */
        void permissionRefuse();

        /**
         * 是否还可以向用户申请
         */
        Boolean permissionCanRequest();
    }
}
