/*
 * Button that disables itself for a one-minute countdown and shows the seconds left in its label.
 * startTimer saves the current label and starts the timer, and the label comes back when the timer
 * finishes. Detaching the button from the window cancels the timer.
 */
package com.eltator.gamesdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that, once started, counts down a minute in its label and takes no clicks meanwhile.
 */
public class CountDownTimerButton extends Button {
    private static final long TOTAL = 60 * 1000;
    private CharSequence mLabel;
    private CountDownTimer mTimer;

    public CountDownTimerButton(Context context) {
        super(context);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer() {
        mLabel = getText();
        setEnabled(false);
        mTimer = new CountDownTimer(TOTAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds the time left down, so 59500 ms shows as 59.
                setText(millisUntilFinished / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                setText(mLabel);
                setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops later ticks from touching a detached view. onFinish then never runs, so
        // the button stays disabled.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
