/*
 * Shows a feedback form that sends a comment, the user's name, the phone number and up to a few
 * picked photos as one advice request. Tapping submit checks the text fields, then either calls
 * submit() straight away or starts a photo upload chain. In that chain uploadImageFromOSS() posts
 * the photo at curUploadPosition, and OnHttpTaskComplete appends the returned URL to files,
 * advances the index and calls it again until every photo is sent. The last step calls submit().
 * One loading dialog stays open across the whole chain and is closed by the result, failure or
 * network callbacks. Storage permission is requested from the system only until the user has
 * refused it once.
 */
package cn.sollevia.js.sulutong;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sollevia.js.sulutong.common.BaseActivity;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.model.UpLoadFileMDL;
import cn.sollevia.js.sulutong.utils.PreferenceUtil;
import cn.sollevia.js.sulutong.webservice.BaseWS;
import cn.sollevia.js.sulutong.webservice.UploadImageWS;
import cn.sollevia.js.sulutong.webservice.UserWS;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.widget.dialog.DialogHelper;
import com.belrero.lib.widget.photopicker.widget.MultiPickResultView;
import com.belrero.lib.widget.photopicker.widget.PhotoAdapter;
import com.belrero.locmap.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseActivity {
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only reacts to results
     * carrying this same value.
     */
    private static final int PERMISSON_REQUESTCODE = 0;

    private EditText etFeedback;
    private TextView tvPhone;
    private EditText etUsername;
    private Button btnSubmit;
    private MultiPickResultView recycler_view;
    private ArrayList<String> photos;
    /**
     * The field values are captured at click time so that submit(), which may run only after
     * several upload round trips, still sends what was on screen; files collects the uploaded
     * photo URLs joined by commas.
     */
    private String phone="",content="",uname="",files="";
    private String[] mPeris = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Index of the photo currently being uploaded; it is set to 0 before a chain starts, advanced
     * only after a successful upload response, and reset to 0 once all photos are done.
     */
    private int curUploadPosition = 0;//当前已上传的行索引


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_feedback);
        setTitle("意见反馈");

        // loadData must run before any click because it is where recycler_view is assigned, and
        // both the submit listener and onActivityResult dereference it.
        initView();
        initListener();
        loadData();
    }

    private void initView(){
        etFeedback = (EditText) findViewById(R.id.et_feedback);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        etUsername = (EditText) findViewById(R.id.et_username);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    private void initListener(){
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Phone comes from a non-editable TextView filled from the logged-in user, so only
                // the content and user name are validated.
                phone = tvPhone.getText().toString();
                content = etFeedback.getText().toString().trim();
                uname = etUsername.getText().toString().trim();
                if(TextUtils.isEmpty(content)){
                    showShortToast("请输入反馈意见");
                }else if(TextUtils.isEmpty(uname)){
                    showShortToast("请输入用户名");
                }else{
                    if(FastJsonUtils.listHasData(recycler_view.getPhotos())){
                        curUploadPosition = 0;
                        // The dialog opened here is not closed between uploads; it stays up until
                        // the advice request finishes or any request fails.
                        DialogHelper.showLoading(FeedBackActivity.this,"正在上传图片");
                        uploadImageFromOSS();
                    }else{
                        submit();
                    }

                }
            }
        });
    }

    private void loadData(){
        if(null!=CurrApplication.userMDL){
            tvPhone.setText(CurrApplication.userMDL.phone);
            etUsername.setText(CurrApplication.userMDL.nickname);
        }
        photos = new ArrayList<String>();
        // The picker view is looked up here rather than in initView, so the photo list and
        // callback are wired in one place.
        recycler_view = (MultiPickResultView)findViewById(R.id.recycler_view);
        recycler_view.setDefultPic(R.mipmap.ic_add_photo);
        recycler_view.init(this, 1, photos, 3);
        recycler_view.setImagecallback(new PhotoAdapter.ImageviewCallback() {
            @Override
            public void noPermission() {
                // The flag defaults to true, so the system dialog is shown until a refusal is
                // recorded; after that only a toast pointing to settings appears.
                if(PreferenceUtil.getBoolean("app_prefs","first_req_sdcard",true)){
                    ActivityCompat.requestPermissions(FeedBackActivity.this, mPeris, PERMISSON_REQUESTCODE);
                }else{
                    ToastUtil.showShortToast(FeedBackActivity.this,"暂无相册权限，请前往设置");
                }
            }

            @Override
            public void Itemloneclick(View v, String Photopath) {

            }
        });

    }

    private void submit(){
        if(null==CurrApplication.userMDL){
            showShortToast("请先登录");
            return;
        }
        DialogHelper.showLoading(this,"正在提交");
        // userMDL is checked above, as in loadData.
        doRequest(UserWS.addAdvice, UserWS.addAdviceParams(phone,CurrApplication.userMDL.useruuid,content,uname,files),UserWS.addAdvice);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(recycler_view!=null && recycler_view.getPhotos()!=null && recycler_view.getPhotos().size() > 0){
            recycler_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the picker can add the photos chosen in the gallery or camera screen it
        // launched.
        recycler_view.onActivityResult(requestCode, resultCode, data);
    }

    //上传图片
    private void uploadImageFromOSS() {
        try {
            if(curUploadPosition < recycler_view.getPhotos().size()){

                String imagePath = recycler_view.getPhotos().get(curUploadPosition);

                // The request URL doubles as the FLAG, which is how OnHttpTaskComplete tells an
                // upload response from the advice response.
                doNoSecurityPost(BaseWS.UploadFileFromOSSUrl, UploadImageWS.uploadFileFromOSSParams(imagePath), BaseWS.UploadFileFromOSSUrl);

            }else{ //图片都上传完了，开始提交反馈
                curUploadPosition = 0;
                submit();
            }
        }catch (Exception e){
            DialogHelper.endLoading();
            // curUploadPosition is zero-based, so a failure on the first photo (index 0) reports
            // photo 1.
            showShortToast("上传第" + (curUploadPosition + 1) + "张图片失败，请重试...");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==PERMISSON_REQUESTCODE){
            boolean hasPermissionDismiss = false;
            for(int grantResult : grantResults){
                // Any result other than granted is treated as a refusal.
                if(grantResult != PackageManager.PERMISSION_GRANTED){
                    hasPermissionDismiss = true;
                    break;
                }
            }
            // Only a refusal writes the flag; a full grant leaves it true, so later requests still
            // reach the system dialog.
            if(hasPermissionDismiss){
                PreferenceUtil.putBoolean("app_prefs","first_req_sdcard",false);
            }
        }
    }

    @Override
    public void OnHttpTaskComplete(String result, String FLAG) {
        super.OnHttpTaskComplete(result, FLAG);
        JSONObject jsonObject = JSON.parseObject(result);
        if(FastJsonUtils.getJsonStatu(jsonObject)){
            if(BaseWS.UploadFileFromOSSUrl.equals(FLAG)){
                List<UpLoadFileMDL> PicUrlDs = FastJsonUtils.parseDataArrayJSON(jsonObject,UpLoadFileMDL.class);
                if(FastJsonUtils.listHasData(PicUrlDs)){
                    for(int i=0;i<PicUrlDs.size();i++){
                        // Writing rather than appending for the first photo discards URLs left
                        // over from an earlier, abandoned attempt. For example, with two photos
                        // returning a and b, files becomes "a" and then "a,b".
                        if(curUploadPosition==0){
                            files = PicUrlDs.get(i).FileUrl;
                        }else{
                            files = files + "," + PicUrlDs.get(i).FileUrl;
                        }
                    }
                    curUploadPosition++;
                    // Starts the next upload, or the final submit once the index reaches the photo
                    // count.
                    uploadImageFromOSS();
                }
            }else if(UserWS.addAdvice.equals(FLAG)){
                DialogHelper.endLoading();
                showShortToast(FastJsonUtils.getMsg(jsonObject));
                finish();
            }
        }else{
            // An error status from either request ends the chain; tapping submit again restarts
            // the upload from the first photo.
            DialogHelper.endLoading();
            showShortToast(FastJsonUtils.getString(jsonObject,"msg"));
        }
    }

    @Override
    public void OnHttpFailure(String FLAG) {
        super.OnHttpFailure(FLAG);
        // Closing the dialog here is the only cleanup; curUploadPosition is reset on the next tap.
        DialogHelper.endLoading();
    }

    @Override
    public void OnHttpNetWork(String FLAG) {
        super.OnHttpNetWork(FLAG);
        DialogHelper.endLoading();
    }
}
