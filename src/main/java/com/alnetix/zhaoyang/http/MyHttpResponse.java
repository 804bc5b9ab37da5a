package com.alnetix.zhaoyang.http;

import org.torbevo.http.callback.ResponseModel;

/**
 * The envelope every reply of the app's server comes in:
 * {"code":0,"message":"...","result":...}. code 0 means success and result holds the data;
 * any other code is a refusal whose message is shown to the user (e.g. "用户未登录").
 * A reply without a code is not a success.
 */
public class MyHttpResponse implements ResponseModel {
    public Integer code;
    public String message;
    public Object result;

    @Override
    public boolean isSuccess() {
        return code != null && code == 0;
    }

    @Override
    public Object getResult() {
        return result;
    }

    @Override
    public String getFailMessage() {
        return message;
    }
}
