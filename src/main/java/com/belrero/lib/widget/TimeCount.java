package com.belrero.lib.widget;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码倒计时: counts down on the given button, which stays unclickable and shows the seconds
 * left, then is made clickable again with its "获取验证码" text. Callers may override onTick and
 * onFinish to show their own text.
 */
public class TimeCount extends CountDownTimer {
    private Button button;

    /**
     * @param millisInFuture 总时长(毫秒)
     * @param interval       间隔(毫秒)
     * @param button         倒计时按钮
     */
    public TimeCount(long millisInFuture, long interval, Button button) {
        super(millisInFuture, interval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        button.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        button.setText("获取验证码");
        button.setClickable(true);
    }
}
