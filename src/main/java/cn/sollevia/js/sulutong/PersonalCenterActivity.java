/*
 * Profile screen for the logged-in user held in CurrApplication.userMDL. It shows the avatar,
 * nickname, bound WeChat name and image cache size. It also handles nickname and avatar changes,
 * WeChat bind and unbind, cache clearing, app sharing and logout. Each click starts a request
 * through doRequest or doNoSecurityPost with a task id, and OnHttpTaskComplete branches on that id
 * to update both the views and userMDL. Fields such as modifyType, requestType, username, files,
 * nickname, bindcode and bindtype carry state from the start of a request to its reply or to
 * onActivityResult.
 */
package cn.sollevia.js.sulutong;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.common.BaseActivity;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.GlobalData;
import cn.sollevia.js.sulutong.model.AppShareMDL;
import cn.sollevia.js.sulutong.model.UpLoadFileMDL;
import cn.sollevia.js.sulutong.model.UserMDL;
import cn.sollevia.js.sulutong.utils.PreferenceUtil;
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
import com.belrero.locmap.util.ToastUtil;
import com.belrero.sharelib.ShareHelper;
import com.belrero.sharelib.model.UrShareContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView ivHeadPic;
	private TextView tvUserName;
	private LinearLayout llWechatBinding;
	private TextView tvWechatBinding, tvWechatName, tvChangePassword, tvFeedBack, tvAboutMe;
	private LinearLayout llClean;
	private TextView tvClean, tvCache, tvShare, tvCancel, tvExit;
	private Context context;
	private Dialog nameDialog;
	/**
	 * Kept until the modifyUserInfo reply, which writes it into the view and into userMDL.
	 */
	private String username; //用户昵称
	/**
	 * First uploaded file; its FileUrl is used to show the new avatar once the change succeeds.
	 */
	private UpLoadFileMDL img;
	/**
	 * Comma-joined URLs from the latest upload reply, rebuilt on each upload and sent as the new
	 * avatar.
	 */
	private String files = "";
	private String wechat_app_appid,
			wechat_app_appsecret, qq_appid, qq_appkey;
	/**
	 * nickname and bindcode are filled by the WeChat auth callback and read back in the
	 * bindThirdParty reply. bindtype is set just before an unbind request.
	 */
	private String nickname, bindcode, bindtype;// 微信绑定成功

	private UserMDL user;
	/**
	 * Nickname and avatar changes share the modifyUserInfo task id, so this value tells the reply
	 * handler which of the two finished.
	 */
	private String modifyType;//修改类型：nickname 头像

	/**
	 * Chooses which handler in onActivityResult receives the result; the last action started wins.
	 */
	private String requestType = ""; //请求类型 photo :上传图片    share:分享

	private ShareHelper shareHelper;
	SharePopWindow sharePopWindow;

	private static final int PERMISSON_REQUESTCODE = 0;//存储权限请求码
	/**
	 * Both storage permissions are requested together under PERMISSON_REQUESTCODE.
	 */
	private String[] mPeris = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById needs it.
		setBaseContentLayout(R.layout.activity_personal_center);
		setTitle("个人中心");
		initView();
		initShare();
		initDialog();
	}

	/**
	 * 弹出昵称输入框
	 */
	private void initDialog() {

		nameDialog = new Dialog(this, R.style.baseCustomDialog_margin20);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_edittext, null);
		final EditText etInfo = (EditText) view.findViewById(R.id.et_info);
		final Button btnOk = (Button) view.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) view.findViewById(R.id.btn_cancle);
		// The hint is set once, when the dialog is built.
		if (CurrApplication.userMDL != null) {
			etInfo.setHint(CurrApplication.userMDL.nickname);
		}
		// 确定
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				username = etInfo.getText().toString();
				// An empty nickname is rejected before the login check.
				if (TextUtils.isEmpty(username)) {
					showShortToast("用户昵称不能为空");
					return;
				}
				if (CurrApplication.userMDL == null) {
					showShortToast("请先登录");
					return;
				}
				etInfo.setText("");
				DialogHelper.showLoading(PersonalCenterActivity.this, "");
				modifyType = "nickname";
				// Only the nickname argument is filled; the other profile arguments are passed as
				// empty strings.
				doRequest(UserWS.modifyUserInfo, UserWS.modifyUserInfoParams(CurrApplication.userMDL.useruuid, username, "", "", "", "", ""), UserWS.modifyUserInfo);
				nameDialog.dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				nameDialog.dismiss();
			}
		});
		nameDialog.setContentView(view);

	}

	private void initView() {
		context = this;
		ivHeadPic = (ImageView) findViewById(R.id.iv_header_pic);
		tvUserName = (TextView) findViewById(R.id.tv_username);
		llWechatBinding = (LinearLayout) findViewById(R.id.ll_wechat_binding);
		tvWechatBinding = (TextView) findViewById(R.id.tv_wechat_binding);
		tvWechatName = (TextView) findViewById(R.id.tv_wechat_name);
		tvChangePassword = (TextView) findViewById(R.id.tv_change_password);
		tvFeedBack = (TextView) findViewById(R.id.tv_feed_back);
		tvAboutMe = (TextView) findViewById(R.id.tv_about_me);
		llClean = (LinearLayout) findViewById(R.id.ll_clean);
		tvClean = (TextView) findViewById(R.id.tv_clean);
		tvCache = (TextView) findViewById(R.id.tv_cache);
		tvShare = (TextView) findViewById(R.id.tv_share);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		tvExit = (TextView) findViewById(R.id.tv_exit);
		ivHeadPic.setOnClickListener(this);
		tvUserName.setOnClickListener(this);
		llWechatBinding.setOnClickListener(this);
		tvChangePassword.setOnClickListener(this);
		tvFeedBack.setOnClickListener(this);
		tvAboutMe.setOnClickListener(this);
		llClean.setOnClickListener(this);
		tvShare.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		tvExit.setOnClickListener(this);
	}

	/**
	 * Called from onResume, so the screen shows current values after returning from other screens.
	 * With no user, only the cache size is refreshed.
	 */
	private void setData() {
		if (CurrApplication.userMDL != null) {
			user = CurrApplication.userMDL;
			if (!TextUtils.isEmpty(user.headpic))
				CurrApplication.imgHelper.loadCircleImage(this, user.headpic, ivHeadPic);
			if (!TextUtils.isEmpty(user.nickname))
				tvUserName.setText(user.nickname);
			if (!TextUtils.isEmpty(user.wechatname))
				tvWechatName.setText(user.wechatname);
			else
				tvWechatName.setText("");
		}
		String cache = CurrApplication.imgHelper.getCacheSize(this);
		// An empty cache is shown as "0.0KB", the same text set after clearing.
		if ("0.0Byte".equals(cache)) {
			cache = "0.0KB";
		}
		tvCache.setText(cache);
	}

	/**
	 * 分享
	 */
	private void initShare() {
		wechat_app_appid = getResources().getString(R.string.wechat_app_appid);
		wechat_app_appsecret = getResources().getString(R.string.wechat_app_appsecret);
		qq_appid = getResources().getString(R.string.qq_appid);
		qq_appkey = getResources().getString(R.string.qq_appkey);
		// Only the WeChat keys are handed to ShareHelper here; this sets up the WeChat auth used
		// for binding.
		shareHelper = new ShareHelper(this);
		//初始化微信登录
		shareHelper.setWeiXin(wechat_app_appid, wechat_app_appsecret);

		sharePopWindow = new SharePopWindow();
		sharePopWindow.initPopupWindow(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 页面信息赋值
		setData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_header_pic: // 上传图片
				// Becomes true only when both storage permissions are already granted; the picker
				// then opens with a limit of one image.
				boolean hasCarmare = false;
				if (CurrApplication.userMDL != null) {
					if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
							ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						hasCarmare = true;
					} else {
						// first_req_sdcard defaults to true. After any denial,
						// onRequestPermissionsResult stores false, so later taps only show the
						// settings toast. Granting does not open the picker, so the user taps
						// again.
						if (PreferenceUtil.getBoolean("app_prefs", "first_req_sdcard", true)) {

							ActivityCompat.requestPermissions(this, mPeris, PERMISSON_REQUESTCODE);
						} else {
							ToastUtil.showShortToast(context, "暂无相册权限，请前往设置");
						}

					}
					if (hasCarmare) {
						PhotoPickUtils.startPick(PersonalCenterActivity.this, new ArrayList<String>(), 1);
						// Marks the pending activity result as a photo pick so onActivityResult
						// routes it to PhotoPickUtils.
						requestType = "photo";
					}
				} else {
					showShortToast("请先登录");
				}
				break;
			case R.id.ll_wechat_binding: // 微信绑定
				if (CurrApplication.userMDL == null) {
					showShortToast("请先登录");
					return;
				}
				// This check comes before the bind/unbind branch, so without a phone number
				// neither binding nor unbinding runs.
				if (TextUtils.isEmpty(CurrApplication.userMDL.phone)) {
					showShortToast("请先绑定手机，才能解绑微信");
					return;
				}
				// An empty wechatcode means not yet bound: authenticate and send the nickname and
				// unionid. Otherwise ask to confirm the unbind.
				if (TextUtils.isEmpty(CurrApplication.userMDL.wechatcode)) {
					shareHelper.doGetUserInfo(5, new ShareHelper.UrOauthCallback() {

						@Override
						public void onComplete(Map<String, String> userInfo) {
							try {

								// Stored in fields because the bindThirdParty reply handler needs
								// them to update userMDL and the view.
								nickname = userInfo.get("screen_name");
								bindcode = userInfo.get("unionid");

								DialogHelper.showLoading(context, "正在绑定...");

								doRequest(UserWS.bindThirdParty, UserWS.bindThirdPartyParams(nickname, bindcode,
										GlobalData.Login_BindType_Wechat, CurrApplication.userMDL.useruuid), UserWS.bindThirdParty);
							} catch (Exception e) {
								showShortToast("获取用户信息失败，请重试...");
							}
						}

						@Override
						public void onError(Throwable error) {
							showShortToast("绑定微信失败");
							if (GlobalData.isDebug)
								Log.e("UserInfoActivity", "绑定微信失败:" + error.toString());
						}

						@Override
						public void onCancel() {
						}
					});
				} else {
					DialogHelper.showComfirmDialog(context, "", "确定解绑微信吗？",
							"取消", "确定", new ComfirmDialog.DialogOnclick() {
								@Override
								public void PerDialogclick(Dialog dialog) {
									dialog.dismiss();
								}
							}, new ComfirmDialog.DialogOnclick() {
								@Override
								public void PerDialogclick(Dialog dialog) {
									DialogHelper.showLoading(context, "正在解绑...");
									// Recorded so the unbind reply knows which binding was
									// removed.
									bindtype = GlobalData.Login_BindType_Wechat;
									doRequest(UserWS.unBindThirdParty, UserWS.unBindThirdPartyParams(CurrApplication.userMDL.useruuid, bindtype), UserWS.unBindThirdParty);
									dialog.dismiss();
								}
							});
				}
				break;
			case R.id.tv_username: //修改姓名
				nameDialog.show();
				break;
			case R.id.tv_feed_back: //意见反馈
				openActivity(FeedBackActivity.class);
				break;
			case R.id.tv_about_me: // 关于我们
				openActivity(AboutUsActivity.class);
				break;
			case R.id.ll_clean: // 清除缓存
				//清理缓存
				DialogHelper.showComfirmDialog(PersonalCenterActivity.this, "", "确定清除缓存？", "取消", "确定",
						new ComfirmDialog.DialogOnclick() {

							@Override
							public void PerDialogclick(Dialog dialog) {
								// 取消
								dialog.dismiss();
							}
						}, new ComfirmDialog.DialogOnclick() {

							@Override
							public void PerDialogclick(Dialog dialog) {
								CurrApplication.imgHelper.clearAllCache(context);
								// The success toast and the "0.0KB" label come one second after
								// clearing starts; the cache size is not read again.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										PersonalCenterActivity.this.showShortToast("清理成功");
										tvCache.setText("0.0KB");
									}
								}, 1000);
								// 确定
								dialog.dismiss();
							}
						});
				break;
			case R.id.tv_change_password: // 修改密码
				openActivity(ChangePwdActivity.class);
				break;
			case R.id.tv_share: // 分享
				// Routes later activity results to shareHelper while the share flow is pending.
				requestType = "share";
				DialogHelper.showLoading(context, "");
				doRequest(SysWS.getAppShareInfo, SysWS.getAppShareInfoParams(), SysWS.getAppShareInfo);

				break;
			case R.id.tv_cancel: // 注销
				openActivity(CancellationActivity.class);
				break;
			case R.id.tv_exit: // 退出登录
				DialogHelper.showComfirmDialog(this, "", "确定退出登录？", "取消", "确定",
						new ComfirmDialog.DialogOnclick() {

							@Override
							public void PerDialogclick(Dialog dialog) {
								// 取消
								dialog.dismiss();
							}
						}, new ComfirmDialog.DialogOnclick() {

							@Override
							public void PerDialogclick(Dialog dialog) {
								// Logging out clears the in-memory user, the saved login and the
								// stored ids before closing the screen.
								CurrApplication.userMDL = null;
								getSharedPreferences(GlobalData.File_Login_Name, MODE_PRIVATE).edit().clear().commit();
								PreferenceUtil.putString("push_id", null);
								PreferenceUtil.putString("header_icon", null);
								PreferenceUtil.putString("nickname", null);
								PreferenceUtil.putString("user_uuid", null);
								finish();
								// 确定
								dialog.dismiss();
							}
						});
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Share results are forwarded only while requestType is "share".
		if (shareHelper != null) {
			if ("share".equals(requestType)) {
				shareHelper.onShareResult(requestCode, resultCode, data);
			}
		}

		if ("photo".equals(requestType)) {
			PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PhotoPickUtils.PickHandler() {
				@Override
				public void onPickSuccess(ArrayList<String> data) {
					// The picker allows one image, so only the first path is uploaded.
					if (FastJsonUtils.listHasData(data)) {
						uploadImageFromOSS(data.get(0));
					}
				}

				@Override
				public void onPickCancle() {

				}

				@Override
				public void onPickFail(String error) {

				}

				@Override
				public void onPreviewBack(ArrayList<String> data) {

				}
			});
		}
	}

	/**
	 * 上传图片
	 *
	 * @param path 图片路径
	 */
	private void uploadImageFromOSS(String path) {
		try {
			DialogHelper.showLoading(context, "正在上传头像...");
			// The upload URL doubles as the task id that OnHttpTaskComplete matches. A thrown
			// exception closes the loading dialog and shows a retry toast.
			doNoSecurityPost(BaseWS.UploadFileFromOSSUrl, UploadImageWS.uploadFileFromOSSParams(path), BaseWS.UploadFileFromOSSUrl);
		} catch (Exception e) {
			DialogHelper.endLoading();
			showShortToast("上传图片失败，请重试...");
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == PERMISSON_REQUESTCODE) {
			// A single denied permission records the flag and stops the loop; a full grant leaves
			// the flag unchanged.
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					//用户选择了禁止不再询问
					PreferenceUtil.putBoolean("app_prefs", "first_req_sdcard", false);
					return;
				}
			}
		}
	}

	@Override
	public void OnHttpTaskComplete(String upDown, final String taskId) {
		super.OnHttpTaskComplete(upDown, taskId);
		// The reply is parsed once and each branch reads its status. The upload branch uses
		// getJsonStatu, and the other status checks use getJsonStatuByInt.
		JSONObject jsonbject = JSON.parseObject(upDown);
		//上传图片请求
		if (BaseWS.UploadFileFromOSSUrl.equals(taskId)) {
			if (FastJsonUtils.getJsonStatu(jsonbject)) {
				List<UpLoadFileMDL> list = FastJsonUtils.parseDataArrayJSON(jsonbject, UpLoadFileMDL.class);
				if (FastJsonUtils.listHasData(list)) {
					// Example: a reply with a.jpg and b.jpg gives files "a.jpg,b.jpg", while img
					// stays the first item, a.jpg.
					for (int i = 0; i < list.size(); i++) {
						img = list.get(0);
						/*获取返回图片路径*/
						if (i == 0) {
							files = list.get(i).FileUrl;
						} else {
							files = files + "," + list.get(i).FileUrl;
						}

					}
					if (!TextUtils.isEmpty(files)) {
						modifyHeadPic(files);
					}
				}
			} else {
				showErrorToast(jsonbject);
			}
		} else if (UserWS.modifyUserInfo.equals(taskId)) {
			if (FastJsonUtils.getJsonStatuByInt(jsonbject)) {
				//修改昵称成功
				if ("nickname".equals(modifyType)) {
					tvUserName.setText(username);
					CurrApplication.userMDL.nickname = username;
					showShortToast("修改成功");
				} else if ("headpic".equals(modifyType)) {
					CurrApplication.imgHelper.loadCircleImage(context, img.FileUrl, ivHeadPic);
					CurrApplication.userMDL.headpic = files;
				}
				showErrorToast(jsonbject);
			} else {
				showErrorToast(jsonbject);
			}
		} else if (UserWS.bindThirdParty.equals(taskId)) {
			if (FastJsonUtils.getJsonStatuByInt(jsonbject)) {
				CurrApplication.userMDL.wechatcode = bindcode;
				CurrApplication.userMDL.wechatname = nickname;
				tvWechatName.setText(nickname + "");
				tvWechatBinding.setText("微信解绑");
				showErrorToast(jsonbject);
			} else {
				showErrorToast(jsonbject);
			}
		} else if (UserWS.unBindThirdParty.equals(taskId)) {
			if (FastJsonUtils.getJsonStatuByInt(jsonbject)) {
				// If the user has no phone number after unbinding, the in-memory user is cleared
				// and the screen closes.
				if (TextUtils.isEmpty(CurrApplication.userMDL.phone)) { //如果手机号码为空，直接退出登录
					CurrApplication.userMDL = null;
					finish();
				} else if (GlobalData.Login_BindType_Wechat.equals(bindtype)) {
					CurrApplication.userMDL.wechatcode = "";
					CurrApplication.userMDL.wechatname = "";
					tvWechatName.setText("");
					tvWechatBinding.setText("微信绑定");
				}
				showErrorToast(jsonbject);
			} else {
				showErrorToast(jsonbject);
			}
		} else if (SysWS.getAppShareInfo.equals(taskId)) {
			final AppShareMDL appShareMDL = FastJsonUtils.parseDataObjectJSON(jsonbject, AppShareMDL.class);
			// When the share info has no logo, the default BaseWS.HTTPS_URL_LOGO is used.
			if (TextUtils.isEmpty(appShareMDL.logo)) {
				appShareMDL.logo = BaseWS.HTTPS_URL_LOGO;
			}
			sharePopWindow.showPopupWindow(appShareMDL.title, appShareMDL.url, appShareMDL.content, appShareMDL.logo, new UrShareContent.UrShareCallback() {
				@Override
				public void onSuccess() {
					showShortToast("分享成功");
				}

				@Override
				public void onCancel() {

				}

				@Override
				public void onError(Throwable error) {

				}
			});
		}
	}

	/**
	 * 修改头像
	 *
	 * @param path 图片路径
	 */
	private void modifyHeadPic(String path) {
		DialogHelper.showLoading(context, "正在上传头像...");
		modifyType = "headpic";
		// The avatar path goes in the fifth argument; all other profile arguments are empty.
		doRequest(UserWS.modifyUserInfo, UserWS.modifyUserInfoParams(CurrApplication.userMDL.useruuid, "", "", "", path, "", ""), UserWS.modifyUserInfo);
	}

	@Override
	public void OnHttpFailure(String error) {
		super.OnHttpFailure(error);
		// Both failure callbacks close any loading dialog opened when a request started.
		DialogHelper.endLoading();
	}

	@Override
	public void OnHttpNetWork(String error) {
		super.OnHttpNetWork(error);
		DialogHelper.endLoading();
	}
}
