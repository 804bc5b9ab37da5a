/*
 * Builds the request that every Worker method sends: a new SBRequest with os, version, sid,
 * deviceid and channelNumber headers, an HttpWorkerUseXUtils worker and MyHttpResponse as response
 * class, so a header change here reaches all calls.
 */
package com.alnetix.zhaoyang.http;

import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.UserInfo;

import org.torbevo.http.SBRequest;
import org.torbevo.http.schduler.HttpWorkerUseXUtils;
import org.torbevo.lang.TheApp;

public class ZYHttp {

    public static SBRequest getSBRequest() {
        return SBRequest.newInstance()
                .header("os", "android")
                .header("version", App.getVersion())
                .header("sid", UserInfo.sid())
                .header("deviceid", App.getDeviceId_2())
                .header("channelNumber", TheApp.getMetaData(App.app, "UMENG_CHANNEL"))
                .worker(new HttpWorkerUseXUtils(true))
                .myResponseClass(MyHttpResponse.class);
    }
}
