/*
 * Shows the installed version and the latest version from the server, and leads to the download
 * page when they differ. initView reads the installed versionName and the "download" extra.
 * initData then posts to REQUEST_URL, and the callback compares the two versions as plain strings.
 * A difference either opens the download link at once, when the screen was started with
 * download=true, or asks first in a dialog. The stored reply also stops initData from querying a
 * second time.
 */
package cn.sollevia.js.sulutong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.base.BaseActivity;
import cn.sollevia.js.sulutong.bean.response.VersionBean;

import com.zalvovia.android.json.JsonModuleBean;
import com.zalvovia.android.net.NetGetAsynTask;
import com.zalvovia.android.net.NetPostRequset;

/**
 * 设置->版本检测：显示当前版本与服务器最新版本；版本不同时经用户确认(首页已确认时 download=true)后打开下载地址
 */
public class SettingVersionCheckActivity extends BaseActivity {
	// 苏路通最新版本信息请求URL
	private static final String REQUEST_URL = SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/versionQuery";
	// 新版本下载地址(后接版本号)
	private static final String DOWNLOAD_URL = SuluTongApplication.BASE_REQUEST_URL + "/downloadApk?versionnumber=";

	private TextView setting_version_current_text;
	private TextView setting_version_latest_text;
	/**
	 * Stays "" if the package lookup fails; then any version from the server counts as different.
	 */
	private String currentversion = "";
	private VersionBean versionBean;
	/**
	 * Set from the "download" intent extra; when true, the confirmation dialog is skipped.
	 */
	private boolean download;

	@Override
	protected int getContextLayout() {
		return R.layout.setting_version_check;
	}

	@Override
	protected void initView() {
		setTitle("版本检测");
		goneRightButton();
		setting_version_current_text = (TextView) findViewById(R.id.setting_version_current_text);
		setting_version_latest_text = (TextView) findViewById(R.id.setting_version_latest_text);
		download = getIntent().getBooleanExtra("download", false);
		try {
			currentversion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		setting_version_current_text.setText("当前版本：v" + currentversion);
	}

	@Override
	protected void initListener() {
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		// 只在首次显示时查询，从下载页返回时不再重复提示
		if (versionBean != null) {
			return;
		}
		NetPostRequset httpRequest = new NetPostRequset(this, new NetPostRequset.CallBackAsync() {

			@Override
			public void callBackAsync(JsonModuleBean<?> response) {
				// Success needs a successful response that also has data. Otherwise the text reads
				// 获取失败, followed by "，" and the error when one is present.
				if (response != null && response.isSuccess() && response.getData() != null) {
					versionBean = (VersionBean) response.getData();
					String latestversion = versionBean.getVersionnumber();
					// The latest version and its notes are stored on the application object
					// whether or not they match the installed version.
					application.setCurrentVersion(latestversion);
					application.setCurrentVersionContent(versionBean.getVersionContent());
					setting_version_latest_text.setText("最新版本：v" + latestversion);
					// The comparison is exact string equality, so "1.2.0" and "1.2" count as
					// different and lead to an update offer.
					if (currentversion.equals(latestversion)) {
						setting_version_latest_text.append("（已是最新版本）");
					} else if (download) {
						openDownload(latestversion);
					} else {
						showUpdataDialog(latestversion);
					}
				} else {
					setting_version_latest_text.setText("最新版本：获取失败"
							+ (response != null && response.getError() != null ? "，" + response.getError() : ""));
				}
			}
		});
		// The reply is read as a VersionBean, which is why the callback can cast getData to that
		// type.
		NetGetAsynTask.doNetPost(REQUEST_URL, httpRequest, VersionBean.class);
	}

	private void showUpdataDialog(final String latestversion) {
		AlertDialog.Builder mdialog = new AlertDialog.Builder(this);
		mdialog.setTitle("版本更新提示");
		mdialog.setMessage("您有新的版本，是否更新下载？");
		mdialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Only the positive button opens the download; the negative button just closes the
				// dialog.
				openDownload(latestversion);
			}
		});
		mdialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		mdialog.show();
	}

	// 打开新版本下载地址
	private void openDownload(String latestversion) {
		// Uri.encode escapes any reserved characters in the version before it is appended, so
		// "2.1.0" gives DOWNLOAD_URL + "2.1.0". ACTION_VIEW hands the link to whichever app
		// handles it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DOWNLOAD_URL + Uri.encode(latestversion)));
		startActivity(intent);
	}
}
