/*
 * Turns a failed request's HttpProblem into a long toast message; problems other than the three
 * checked show nothing.
 */
package com.alnetix.zhaoyang.http;

import genius.android.toast.Toaster;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.ResponseModel;

public class HttpErrorHandler{
    public static void notifyHttpError(HttpProblem problem, ResponseModel resp) {
        if (problem == HttpProblem.OFFLINE) {
            Toaster.toastLong("请检查网络设置");
        } else if (problem == HttpProblem.SERVER_ERROR) {
            Toaster.toastLong("服务器出问题了！");
        } else if (problem == HttpProblem.DATA_ERROR) {
            // Only this branch reads resp, so resp must be non-null whenever the problem is
            // DATA_ERROR.
            Toaster.toastLong(resp.getFailMessage());
        }
    }
}
