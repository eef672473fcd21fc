/*
 * Shows a consent dialog on first launch, then hands over to SplashActivity. A FirstProtocol flag
 * in the common preferences, true when absent, decides whether the dialog appears. Confirming
 * stores false, so later launches go straight to the splash screen. Cancelling closes this screen
 * without storing anything, so the dialog returns on the next launch.
 */
package cn.sollevia.js.sulutong;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import cn.sollevia.js.sulutong.common.BaseActivity;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.GlobalData;
import cn.sollevia.js.sulutong.model.DeviceMDL;
import cn.sollevia.js.sulutong.widget.ProtocolDialog;

public class CheckDeviceActivity extends BaseActivity {

    public static DeviceMDL deviceMDL;

    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayoutWithoutTitle(R.layout.activity_check_device);
        sp = getSharedPreferences(GlobalData.File_Common_Name,0);
        boolean firstProtocol = sp.getBoolean(GlobalData.FirstProtocol,true);
        if(firstProtocol){
            final ProtocolDialog dialog = new ProtocolDialog(this);
            dialog.setListener(new ProtocolDialog.EventListener() {
                @Override
                public void onUrlClick(String title, String url) {
                    // Links in the dialog are opened by an external viewer through ACTION_VIEW.
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(it);
                }

                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onConfirm() {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean(GlobalData.FirstProtocol,false);
                    editor.apply();
                    dialog.dismiss();
                    init();
                    // SDK initialisation happens here only after consent; on later launches this
                    // activity goes straight to init() and does not call initSDK.
                    CurrApplication.getInstance().initSDK();
                }
            });
            dialog.show();
        }else{
            init();
        }
    }


    private void init(){
        openActivity(SplashActivity.class);
        finish();
    }

}
