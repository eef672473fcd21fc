/*
 * Working-mode screen with the bottom menu on item 1, titled "自动模式" and with the right top-bar
 * button hidden. The back key and the top-left button each open the same exit prompt. Its "确定"
 * button finishes the activity, while "取消" only closes the dialog.
 */
package cn.sollevia.js.sulutong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import cn.sollevia.js.sulutong.base.ServiceBaseBottomMenuActivity;

/**
 * <b>工作中</b>
 * 
 */
public class FirstpageWorkingNowActivity extends ServiceBaseBottomMenuActivity implements
		View.OnClickListener {

	@Override
	public int getDefaultShowMenuIndex() {
		// Selects bottom-menu item 1 for this screen.
		return 1;
	}

	@Override
	protected int getContextLayout() {
		return R.layout.workingnow;
	}

	@Override
	protected void initView() {
		setTitle("自动模式");
		goneRightButton();
	}

	@Override
	protected void initListener() {
		// Only the top-left button is wired here, so onClick acts only on R.id.top_left_button.
		topbar.getTopLeftButton().setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
	}




	/**
	 * Consumes the back key, which asks for confirmation; other keys keep their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//按返回键
		AlertDialog.Builder builder = null;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			builder = new AlertDialog.Builder(this);
			// Finishing happens only from "确定"; dismissing the dialog leaves the activity running.
			builder.setTitle("提示").setMessage("您将退出应用")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							FirstpageWorkingNowActivity.this.finish();
						}
					}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();

			// Returning true stops the default back handling from finishing the activity before
			// the user confirms.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = null;
		switch (v.getId()) {
		case R.id.top_left_button:
			builder = new AlertDialog.Builder(this);
			// Same prompt as the back key, so both exits behave alike.
			builder.setTitle("提示").setMessage("您将退出应用")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							FirstpageWorkingNowActivity.this.finish();
						}
					}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();
			break;
		default:
			break;
		}
		
	}

}
