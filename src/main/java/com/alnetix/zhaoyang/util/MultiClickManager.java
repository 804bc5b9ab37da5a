/*
 * Turns taps on a view into single- or double-click callbacks by recording the uptime of each tap.
 * The first tap is reported at once as count 1; if the listener does not consume it, a second tap
 * within 500 ms is reported as count 2.
 */
package com.alnetix.zhaoyang.util;

import android.os.SystemClock;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/** 双击管理类 */
public class MultiClickManager {
    public interface OnMultiClickListener {
        /**
         * 点击时回调事件
         * @param click_times 点击几次
         * @return true：已消费单击，不再等待双击；false：继续等待第二次点击
         */
        boolean onClick(View view, int click_times);
    }

    private View                  view;
    private OnMultiClickListener  onMultiClickListener;
    /**
     * Uptime timestamps of taps still waiting to be paired; the list holds at most two.
     */
    List<Long> times       = new ArrayList<Long>();
    private int clickCount = 2;

    /**
     * Replaces any click listener already set on the view.
     */
    private MultiClickManager(View view, OnMultiClickListener onMultiClickListener) {
        this.view = view;
        this.onMultiClickListener = onMultiClickListener;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                click(v);
            }
        });
    }

    public static MultiClickManager bind(View v, OnMultiClickListener l) {
        return new MultiClickManager(v, l);
    }

    public void click(View v) {
        times.add(SystemClock.uptimeMillis());
        if (times.size() == 1) {
            boolean consumed = onMultiClickListener.onClick(v, times.size());
            if (consumed) {
                times.clear();
                return;
            }
        }
        if (times.size() == 2) {
            long time = times.get(1) - times.get(0);
            // Example: taps at 1000 and 1300 ms give 300, below 500, so the listener gets count 2.
            // Taps at 1000 and 1700 give 700, so the slow-tap branch runs.
            if (time < 500) {
                onMultiClickListener.onClick(v, times.size());
                times.clear();
            } else {
                // A slow second tap becomes the new first tap and is reported as a single click.
                // Returning true drops it, as for the first tap.
                times.remove(0);
                // 两次点击间隔太大，按单击处理
                if (onMultiClickListener.onClick(v, times.size())) {
                    times.clear();
                }
            }
        }
    }
}
