package cn.sollevia.js.sulutong;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sollevia.js.sulutong.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Connect screen; tapping the connect button swaps the two progress bars and, two seconds later,
 * opens the card info page.
 */
public class QuanCunActivity extends BaseActivity implements View.OnClickListener {
	

	private TextView connectBtn;
	private ProgressBar progressBar, progressBar1;
	private Timer timer;

	
	@Override
	protected int getContextLayout() {
		return R.layout.quancun;
	}

	@Override
	protected void initView() {
		progressBar = (ProgressBar) findViewById(R.id.connect1);
		progressBar1 = (ProgressBar) findViewById(R.id.connect2);

		connectBtn = (TextView) findViewById(R.id.connectBtn);
		goneRightButton();
	}

	@Override
	protected void initListener() {
		connectBtn.setOnClickListener(this);
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		// Before any tap, only the first progress bar shows; onClick swaps them.
		progressBar.setVisibility(View.VISIBLE);
		progressBar1.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.connectBtn:
			if (progressBar1.getVisibility() == View.VISIBLE) break; // already connecting
			progressBar.setVisibility(View.GONE);
			progressBar1.setVisibility(View.VISIBLE);
			// The TimerTask runs on the timer's own thread, so it only posts message 88 to the
			// handler instead of starting the activity itself.
			timer = new Timer();
			// open the card info page after a two second delay
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message msg = Message.obtain(handler);
					// 88 is the only code handleMessage acts on; both places must change together.
					msg.what = 88;
					msg.sendToTarget();
				}
			}, 2 * 1000);
			break;
		}

	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		handler.removeMessages(88);
		super.onDestroy();
	}

	/**
	 * This handler is bound to the main thread's looper, so startActivity runs on the UI thread.
	 * A tap makes its own Timer and message; taps while connecting are ignored, so the card info
	 * page opens once.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 88) {
				Intent intent = new Intent(QuanCunActivity.this,QuancunSuCardinfoDisplay.class);
				startActivity(intent);
			}
		}
	};

}
