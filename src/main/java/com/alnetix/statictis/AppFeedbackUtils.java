package com.alnetix.statictis;

import android.content.Context;

/**
 * Thin entry point that forwards to FeedbackActivity.start with the caller's context.
 */
public class AppFeedbackUtils {
    /**
     * 启动反馈页面
     */
    public static void start(Context context) {
        FeedbackActivity.start(context);
    }
}
