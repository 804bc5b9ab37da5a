package com.alnetix.statictis;

import android.content.Context;
import android.content.Intent;

import com.alnetix.zhaoyang.ui.account.FeedbackActivity;

/**
 * Thin entry point that opens the app's feedback screen (ui.account.FeedbackActivity) from the
 * caller's context.
 */
public class AppFeedbackUtils {
    /**
     * 启动反馈页面
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }
}
