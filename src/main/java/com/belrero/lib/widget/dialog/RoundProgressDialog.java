/*
 * A progress dialog with a round progress bar and a status line; its views exist only after
 * onCreate runs on first show. setMessage updates both one second later, turning a "done/total"
 * message into a percentage.
 */
package com.belrero.lib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import com.belrero.lib.R;
import com.belrero.lib.widget.RoundProgressBar;

public class RoundProgressDialog extends Dialog {
	private RoundProgressBar roundProgressBar;
	private TextView tv_state;
	private int progress = 0;
	private Context context;

	public RoundProgressDialog(Context context) {
		super(context);
	}

	public RoundProgressDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
	}

	protected RoundProgressDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_progress);
		roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
		tv_state = (TextView) findViewById(R.id.tv_state);

	}
	// message 形如 "已下载/总量" 时按比例显示进度，否则显示 99
	public void setMessage(final String message){

		// new Handler() binds to the calling thread's Looper, so this must be called from a thread
		// that has one, such as the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(message.contains("/")) {
					String[] str = message.split("/");
					double step_d=Double.parseDouble(str[0]);
					double max_d=Double.parseDouble(str[1]);
					// The ratio is truncated toward zero: "1/3" gives 33, "30/120" gives 25; both
					// parts must parse as numbers.
					int step = (int) (step_d /max_d * 100);
					roundProgressBar.setProgress(step);
				}else{
					roundProgressBar.setProgress(99);
				}
				tv_state.setText("更新中" + message+"");
			}
		}, 1000);
	}

}
