/*
 * Drives the personal centre screen for the logged-in user, held in CurrApplication.userMDL: it
 * shows the avatar, nickname and image-cache size, and offers rename, avatar change, WeChat bind
 * or unbind, cache clearing, app sharing and logout. Clicks in onClick, the nickname dialog and
 * the OAuth callback send requests through doRequest or doNoSecurityPost, each with a tag, and
 * OnHttpTaskComplete picks the matching response branch by that tag. Fields carry state from a
 * request to its response: modifyType says which profile field was sent, username, files,
 * nickname, bindcode and bindtype hold the values to store on success, and requestType says which
 * helper gets onActivityResult. A successful response updates both the views and the global user
 * object.
 */
package cn.sollevia.js.sulutong;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sollevia.js.sulutong.common.BaseActivity;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.GlobalData;
import cn.sollevia.js.sulutong.model.AppShareMDL;
import cn.sollevia.js.sulutong.model.UpLoadFileMDL;
import cn.sollevia.js.sulutong.model.UserMDL;
import cn.sollevia.js.sulutong.webservice.BaseWS;
import cn.sollevia.js.sulutong.webservice.SysWS;
import cn.sollevia.js.sulutong.webservice.UploadImageWS;
import cn.sollevia.js.sulutong.webservice.UserWS;
import cn.sollevia.js.sulutong.widget.SharePopWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.widget.dialog.ComfirmDialog;
import com.belrero.lib.widget.dialog.DialogHelper;
import com.belrero.lib.widget.photopicker.PhotoPickUtils;
import com.belrero.sharelib.ShareHelper;
import com.belrero.sharelib.model.UrShareContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonalCenterActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Row and button views looked up in initView, each registered with this activity as its click
     * listener so that onClick dispatches on the view id.
     */
    private View mDivWechatBinding,//微信绑定
            mDivChangePassword,//修改密码
            mDivFeedBack,//意见反馈
            mDivAboutMe,//关于
            mDivClean,//清除缓存
            mDivShare,//分享
            mExitView;
    private TextView mCachSizeView,mWXTextView;
    private Context context;
    /**
     * Share keys read from string resources in initShare; the WeChat pair is handed to
     * shareHelper.
     */
    private String wechat_app_appid,wechat_app_appsecret, qq_appid, qq_appkey;
    private ShareHelper shareHelper;
    /**
     * Either "share" or "photo", set in onClick and read in onActivityResult to choose between the
     * share helper and the photo picker; while it is empty, neither gets the result.
     */
    private String requestType = "";
    private SharePopWindow sharePopWindow;
    private ImageView ivHeadPic;
    /**
     * Set to "nickname" or "headpic" just before a modifyUserInfo request, because both uses share
     * one response tag and the response branch needs to know which field to update.
     */
    private String modifyType;
    private TextView tvUserName;
    /**
     * Nickname typed in the dialog, kept until the response arrives so it can be shown and stored
     * on success.
     */
    private String username;
    private Dialog nameDialog;
    private UserMDL user;
    /**
     * First uploaded file of the last upload response; its FileUrl is loaded into the avatar view
     * once the head picture change succeeds.
     */
    private UpLoadFileMDL img;
    /**
     * Comma-joined URLs from the upload response, sent as the new head picture and stored on the
     * user on success.
     */
    private String files = "";
    /**
     * Name and unionid from the WeChat OAuth result, saved on the user only after bindThirdParty
     * succeeds.
     */
    private String nickname;
    private String bindcode;
    /**
     * Bind type of the pending unbind request, checked in its response to decide which user fields
     * to clear.
     */
    private String bindtype;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The base layout must be set before initView looks up views.
        setBaseContentLayout(R.layout.activity_personal_center2);
        setTitle("个人中心");
        // initView goes first because it sets context and the views; initShare then builds
        // shareHelper and sharePopWindow for the WeChat and share clicks, and initDialog builds
        // nameDialog for the username click.
        initView();
        initShare();
        initDialog();
    }

    /**
     * Builds the rename dialog once; its hint is the nickname at creation time and is not updated
     * after a rename succeeds.
     */
    private void initDialog() {
        nameDialog = new Dialog(this, R.style.baseCustomDialog_margin20);
        View rView = LayoutInflater.from(this).inflate(R.layout.dialog_edittext, null);
        final EditText etInfo = (EditText) rView.findViewById(R.id.et_info);
        Button ok = (Button) rView.findViewById(R.id.btn_ok);
        Button cancle = (Button) rView.findViewById(R.id.btn_cancle);
        if (CurrApplication.userMDL != null) {
            etInfo.setHint(CurrApplication.userMDL.nickname);
        }
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                username = etInfo.getText().toString();
                // An empty entry shows a toast and leaves the dialog open with nothing sent.
                if (TextUtils.isEmpty(username)) {
                    showShortToast("用户昵称不能为空");
                    return;
                }
                if (CurrApplication.userMDL == null) {
                    showShortToast("请先登录");
                    return;
                }
                // The field is cleared before sending; the typed value survives in username for
                // the response handler.
                etInfo.setText("");
                DialogHelper.showLoading(PersonalCenterActivity2.this, "");
                modifyType = "nickname";
                // Only the nickname argument is filled and the rest are empty strings; the tag
                // sends the reply to the modifyUserInfo branch.
                doRequest(UserWS.modifyUserInfo, UserWS.modifyUserInfoParams(CurrApplication.userMDL.useruuid, username, "", "", "", "", ""), UserWS.modifyUserInfo);
                nameDialog.dismiss();
            }
        });
        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                nameDialog.dismiss();
            }
        });
        nameDialog.setContentView(rView);
    }

    private void initView() {
        // Kept so that anonymous callbacks can pass the activity to dialog and image helpers.
        context = this;
        mWXTextView = (TextView) findViewById(R.id.wx_text);
        ivHeadPic = (ImageView) findViewById(R.id.iv_header_pic);
        tvUserName = (TextView) findViewById(R.id.tv_username);
        mDivWechatBinding = findViewById(R.id.div_wechat_binding);
        mDivChangePassword = findViewById(R.id.div_change_password);
        mDivFeedBack = findViewById(R.id.div_feed_back);
        mDivAboutMe = findViewById(R.id.div_about_me);
        mDivClean = findViewById(R.id.div_clean);
        mDivShare = findViewById(R.id.div_share);
        mExitView = findViewById(R.id.tv_exit);
        mCachSizeView = (TextView) findViewById(R.id.cach_size);
        ivHeadPic.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        mDivWechatBinding.setOnClickListener(this);
        mDivChangePassword.setOnClickListener(this);
        mDivFeedBack.setOnClickListener(this);
        mDivAboutMe.setOnClickListener(this);
        mDivClean.setOnClickListener(this);
        mDivShare.setOnClickListener(this);
        mExitView.setOnClickListener(this);
        setData();
    }

    /**
     * Fills the header from the global user when one is logged in, leaving the layout defaults for
     * an empty avatar or nickname, then shows the cache size.
     */
    private void setData() {
        if (CurrApplication.userMDL != null) {
            user = CurrApplication.userMDL;
            if (!TextUtils.isEmpty(user.headpic)) {
                CurrApplication.imgHelper.loadCircleImage(this, user.headpic, ivHeadPic);
            }
            if (!TextUtils.isEmpty(user.nickname)) {
                tvUserName.setText(user.nickname);
            }
        }
        String cachSize = CurrApplication.imgHelper.getCacheSize(this);
        // A "0.0Byte" reading is shown as "0.0KB", the same text written after the cache is
        // cleared.
        if ("0.0Byte".equals(cachSize)) {
            cachSize = "0.0KB";
        }
        mCachSizeView.setText(cachSize);

    }

    /**
     * @Description : 分享初始化
     */
    private void initShare() {
        wechat_app_appid = getResources().getString(R.string.wechat_app_appid);
        wechat_app_appsecret = getResources().getString(R.string.wechat_app_appsecret);
        qq_appid = getResources().getString(R.string.qq_appid);
        qq_appkey = getResources().getString(R.string.qq_appkey);
        shareHelper = new ShareHelper(this);
        shareHelper.setWeiXin(wechat_app_appid, wechat_app_appsecret);
        sharePopWindow = new SharePopWindow();
        sharePopWindow.initPopupWindow(this);
    }


    /**
     * Only calls super, so the header and cache size are not re-read here; they change only
     * through setData in onCreate and the response handlers.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Needs a logged-in user and a phone number, checked before both branches; with no
            // wechatcode it runs OAuth and then bindThirdParty, otherwise it asks for confirmation
            // and unbinds.
            case R.id.div_wechat_binding: //微信绑定
                if (CurrApplication.userMDL == null) {
                    showShortToast("请先登录");
                    return;
                }
                if (TextUtils.isEmpty(CurrApplication.userMDL.phone)) {
                    showShortToast("请先绑定手机，才能解绑微信");
                    return;
                }
                if (TextUtils.isEmpty(CurrApplication.userMDL.wechatcode)) {
                    shareHelper.doGetUserInfo(5, new ShareHelper.UrOauthCallback() {
                        @Override
                        public void onComplete(Map<String, String> rMap) {
                            try {
                                // screen_name and unionid are stored in fields because the bind
                                // response handler writes them onto the user; any exception here
                                // ends in the retry toast and no request.
                                nickname = rMap.get("screen_name");
                                bindcode = rMap.get("unionid");
                                DialogHelper.showLoading(context, "正在绑定...");
                                doRequest(UserWS.bindThirdParty, UserWS.bindThirdPartyParams(nickname, bindcode, GlobalData.Login_BindType_Wechat,
                                        CurrApplication.userMDL.useruuid), UserWS.bindThirdParty);
                            } catch (Exception e) {
                                showShortToast("获取用户信息失败，请重试...");
                            }


                        }

                        @Override
                        public void onError(Throwable t) {
                            showShortToast("绑定微信失败");
                            if (GlobalData.isDebug)
                                Log.e("UserInfoActivity", "绑定微信失败:" + t.toString());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    //解绑
                    DialogHelper.showComfirmDialog(context, "", "确定解绑微信吗？", "取消", "确定", new ComfirmDialog.DialogOnclick() {
                        @Override
                        public void PerDialogclick(Dialog mDialog) {
                            mDialog.dismiss();
                        }
                    }, new ComfirmDialog.DialogOnclick() {
                        @Override
                        public void PerDialogclick(Dialog mDialog) {
                            DialogHelper.showLoading(context, "正在解绑...");
                            // Set before sending so that the unbind response knows which fields to
                            // clear.
                            bindtype = GlobalData.Login_BindType_Wechat;
                            doRequest(UserWS.unBindThirdParty, UserWS.unBindThirdPartyParams(CurrApplication.userMDL.useruuid
                                    , bindtype), UserWS.unBindThirdParty);
                            mDialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.div_change_password:
                openActivity(ChangePwdActivity.class);
                break;
            case R.id.div_feed_back:
                openActivity(FeedBackActivity.class);
                break;
            case R.id.div_about_me:
                openActivity(AboutUsActivity.class);
                break;
            case R.id.div_clean:
                DialogHelper.showComfirmDialog(this, "", "确定清除缓存？", "取消", "确定", new ComfirmDialog.DialogOnclick() {
                    @Override
                    public void PerDialogclick(Dialog mDialog) {
                        mDialog.dismiss();
                    }
                }, new ComfirmDialog.DialogOnclick() {
                    @Override
                    public void PerDialogclick(Dialog mDialog) {
                        // The size label is not re-read after clearing; one second later it is set
                        // to the fixed "0.0KB" text and a success toast is shown.
                        CurrApplication.imgHelper.clearAllCache(context);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCachSizeView.setText("0.0KB");
                                showShortToast("清理成功");
                            }
                        }, 1000L);
                        mDialog.dismiss();
                    }
                });
                break;
            case R.id.div_share:
                // Marks the flow as sharing so that a later onActivityResult goes to shareHelper;
                // the popup itself opens in the getAppShareInfo response branch.
                requestType = "share";
                DialogHelper.showLoading(context, "");
                doRequest(SysWS.getAppShareInfo, SysWS.getAppShareInfoParams(), SysWS.getAppShareInfo);
                break;
            case R.id.tv_exit:
                DialogHelper.showComfirmDialog(this, "", "确定退出登录？", "取消", "确定", new ComfirmDialog.DialogOnclick() {
                    @Override
                    public void PerDialogclick(Dialog mDialog) {
                        mDialog.dismiss();
                    }
                }, new ComfirmDialog.DialogOnclick() {
                    @Override
                    public void PerDialogclick(Dialog mDialog) {
                        // Logout only drops the global user on the device, sends no request, and
                        // closes this screen.
                        CurrApplication.userMDL = null;
                        PersonalCenterActivity2.this.finish();
                        mDialog.dismiss();
                    }
                });
                break;
            case R.id.iv_header_pic:
                if (CurrApplication.userMDL != null) {
                    // Opens the picker with no preselected paths and a limit of one image;
                    // requestType makes the result go to the picker handler.
                    PhotoPickUtils.startPick(this, new ArrayList<String>(), 1);
                    requestType = "photo";
                } else {
                    showShortToast("请先登录");
                }
                break;
            case R.id.tv_username:
                // Opens without a login check; the OK handler checks the login before sending
                // anything.
                nameDialog.show();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestType keeps its value until the next click sets it, so the last share or avatar
        // action decides who handles any result that arrives here.
        if (shareHelper != null && "share".equals(requestType)) // 调用分享的回调
            shareHelper.onShareResult(requestCode, resultCode, data);
        else if ("photo".equals(requestType))
            PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PhotoPickUtils.PickHandler() {
                @Override
                public void onPickSuccess(ArrayList<String> rPaths) {
                    // Only the first picked path is uploaded, and an empty list does nothing.
                    if (FastJsonUtils.listHasData(rPaths)) {
                        uploadImageFromOSS(rPaths.get(0));
                    }
                }

                @Override
                public void onPickCancle() {

                }

                @Override
                public void onPickFail(String rMsg) {

                }

                @Override
                public void onPreviewBack(ArrayList<String> rPaths) {

                }
            });
    }

    /**
     * Posts the picked file with the upload URL doubling as the response tag; an exception raised
     * while starting the post ends the loading dialog and shows a retry toast.
     */
    private void uploadImageFromOSS(String fileName) {
        try {
            DialogHelper.showLoading(context, "正在上传头像...");
            doNoSecurityPost(BaseWS.UploadFileFromOSSUrl, UploadImageWS.uploadFileFromOSSParams(fileName), BaseWS.UploadFileFromOSSUrl);
        } catch (Exception e) {
            DialogHelper.endLoading();
            showShortToast("上传图片失败，请重试...");
        }
    }

    @Override
    public void OnHttpTaskComplete(String str, String funName) {
        super.OnHttpTaskComplete(str, funName);
        JSONObject json = JSON.parseObject(str);
        // Responses are routed by funName, the tag passed as the last argument of doRequest or
        // doNoSecurityPost; the upload tag is the same URL string that was posted to, so both
        // uses must change together.
        if (BaseWS.UploadFileFromOSSUrl.equals(funName)) {
            if (FastJsonUtils.getJsonStatu(json)) {
                // The loop joins all returned URLs, for example "a" and "b" give "a,b", resetting
                // files at index zero; img is set to the first element on every pass.
                List<UpLoadFileMDL> files_json = FastJsonUtils.parseDataArrayJSON(json, UpLoadFileMDL.class);
                if (FastJsonUtils.listHasData(files_json)) {
                    for (int i = 0; i < files_json.size(); i++) {
                        img = files_json.get(0);
                        if (i == 0) {
                            files = files_json.get(i).FileUrl;
                        } else {
                            files = files + "," + files_json.get(i).FileUrl;
                        }
                    }
                    if (!TextUtils.isEmpty(files)) {
                        modifyHeadPic(files);
                    }
                }
            } else {
                showErrorToast(json);
            }
        } else if (UserWS.modifyUserInfo.equals(funName)) {
            if (FastJsonUtils.getJsonStatuByInt(json)) {
                // On success the nickname branch updates the label and the global user, and the
                // headpic branch loads the first file URL into the avatar and stores the joined
                // URLs; the response message is shown in both outcomes.
                if ("nickname".equals(modifyType)) {
                    tvUserName.setText(username);
                    CurrApplication.userMDL.nickname = username;
                    showShortToast("修改成功");
                } else if ("headpic".equals(modifyType)) { //显示图片
                    CurrApplication.imgHelper.loadCircleImage(context, img.FileUrl, ivHeadPic);
                    CurrApplication.userMDL.headpic = files;
                }
                showErrorToast(json);
            } else {
                showErrorToast(json);
            }
        } else if (UserWS.bindThirdParty.equals(funName)) {
            if (FastJsonUtils.getJsonStatuByInt(json)) {
                // After a successful bind the OAuth values become the user's WeChat code and name,
                // and the row label switches to the unbind text.
                CurrApplication.userMDL.wechatcode = bindcode;
                CurrApplication.userMDL.wechatname = nickname;
                mWXTextView.setText("微信解绑");
                showErrorToast(json);
            } else {
                showErrorToast(json);
            }
        } else if (UserWS.unBindThirdParty.equals(funName)) {
            if (FastJsonUtils.getJsonStatuByInt(json)) {
                // A user with no phone is logged out and the screen closes after unbinding;
                // otherwise only the WeChat fields are cleared, and only when the pending bind
                // type is WeChat.
                if (TextUtils.isEmpty(CurrApplication.userMDL.phone)) {
                    CurrApplication.userMDL = null;
                    finish();
                } else {
                    if (GlobalData.Login_BindType_Wechat.equals(bindtype)) {
                        CurrApplication.userMDL.wechatcode = "";
                        CurrApplication.userMDL.wechatname = "";
                    }
                }
                showErrorToast(json);
            } else {
                showErrorToast(json);
            }
        } else if (SysWS.getAppShareInfo.equals(funName)) {
            final AppShareMDL shareMDL = FastJsonUtils.parseDataObjectJSON(json, AppShareMDL.class);
            // An empty logo from the server is replaced by BaseWS.HTTPS_URL_LOGO before the popup
            // is shown; of the popup callbacks, only a success gives feedback.
            if (TextUtils.isEmpty(shareMDL.logo)) {
                shareMDL.logo = BaseWS.HTTPS_URL_LOGO;
            }
            sharePopWindow.showPopupWindow(shareMDL.title, shareMDL.url, shareMDL.content, shareMDL.logo, new UrShareContent.UrShareCallback() {
                @Override
                public void onSuccess() {
                    showShortToast("分享成功");
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(Throwable t) {
                }
            });
        }
    }

    /**
     * 修改头像
     *
     * @param files
     */
    private void modifyHeadPic(String files) {
        // Sends the joined upload URLs in the head picture argument, with modifyType set so that
        // the shared response branch updates the avatar.
        DialogHelper.showLoading(context, "正在上传头像...");
        modifyType = "headpic";
        doRequest(UserWS.modifyUserInfo,
                UserWS.modifyUserInfoParams(CurrApplication.userMDL.useruuid, "", "", "", files, "", ""), UserWS.modifyUserInfo);
    }

    @Override
    public void OnHttpFailure(String rError) {
        // Failure and network errors close any loading dialog opened by the request paths above.
        super.OnHttpFailure(rError);
        DialogHelper.endLoading();
    }

    @Override
    public void OnHttpNetWork(String rError) {
        super.OnHttpNetWork(rError);
        DialogHelper.endLoading();
    }
}
