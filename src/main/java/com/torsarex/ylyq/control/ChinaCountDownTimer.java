/*
 * Runs the countdown for a verification-code button. On each tick it writes the remaining whole
 * seconds into the given TextView, and when time runs out it puts the send-code label back.
 * Callers set the start flag through the setter, and onFinish clears it; CountDownTimer.cancel()
 * does not call onFinish, so a cancelled timer keeps the flag unchanged.
 */
package com.torsarex.ylyq.control;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.torsarex.ylyq.R;

/**
 * 获取验证码倒计时
 */
public class ChinaCountDownTimer extends CountDownTimer {

    TextView textView = null;
    boolean isCountDownIsStart = false;

    public ChinaCountDownTimer(TextView textView, long millisInFuture,
                               long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    public void setCountDownIsStart(boolean isStart) {
        this.isCountDownIsStart = isStart;
    }

    public boolean getCountDownIsStart() {
        return isCountDownIsStart;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division rounds down, so 5900 ms left shows as "5".
        textView.setText(millisUntilFinished / 1000 + "");
    }

    @Override
    public void onFinish() {
        textView.setText(R.string.send_verify_code);
        isCountDownIsStart = false;
    }
}
