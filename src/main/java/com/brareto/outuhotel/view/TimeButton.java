package com.brareto.outuhotel.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取验证码的倒计时按钮. A click goes to the listener set with setOnClickListener, then the button
 * disables itself and counts down ("59秒后重新获取") for the set length before showing textBefore
 * again. onDestroy keeps a running countdown, keyed by the button's id, for the next onCreate.
 */
public class TimeButton extends Button {
    private static final Map<Integer, Long> END_TIMES = new HashMap<Integer, Long>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long length = 60 * 1000;
    private String textBefore = "获取验证码";
    private String textAfter = "重新获取";
    private long endTime;
    private OnClickListener mOnClickListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                endTime = 0;
                setEnabled(true);
                setText(textBefore);
            } else {
                setText((left + 999) / 1000 + "秒后" + textAfter);
                handler.postDelayed(this, Math.min(left, 1000));
            }
        }
    };

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        if (endTime == 0) setText(textBefore);
        return this;
    }

    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    public TimeButton setLenght(long length) {
        this.length = length;
        return this;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnClickListener = l;
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
                start(SystemClock.elapsedRealtime() + length);
            }
        });
    }

    private void start(long end) {
        endTime = end;
        setEnabled(false);
        handler.removeCallbacks(tick);
        tick.run();
    }

    /** Resumes a countdown that was still running when the previous screen was destroyed. */
    public void onCreate(Bundle savedInstanceState) {
        Long end = END_TIMES.remove(getId());
        if (end != null && end > SystemClock.elapsedRealtime()) {
            start(end);
        }
    }

    /** Stops the ticking and keeps the remaining time for onCreate. */
    public void onDestroy() {
        handler.removeCallbacks(tick);
        if (endTime > SystemClock.elapsedRealtime()) {
            END_TIMES.put(getId(), endTime);
        }
    }
}
