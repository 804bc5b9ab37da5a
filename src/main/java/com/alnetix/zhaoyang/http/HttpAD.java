/*
 * Each static method here makes one ad-related server request. It takes a fresh builder from
 * ZYHttp.getSBRequest(), sets the caller's flag, a fixed URL, the HTTP verb and any parameters,
 * then calls go with a JsonResponseHandler for the expected model and the caller's callback. No
 * state is shared between methods, so they can be called in any order. Results reach the caller
 * only through the callback.
 */
package com.alnetix.zhaoyang.http;

import com.alnetix.zhaoyang.model.AD;
import com.alnetix.zhaoyang.model.ADPop;
import com.alnetix.zhaoyang.model.BannerBean;
import com.alnetix.zhaoyang.model.FocusStatus;

import java.util.List;

import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.JsonResponseHandler;

/**
 * Describe: 广告相关请求
 */

public class HttpAD {
    //获取开屏广告
    public static void getAdOfWelcom(String flag, BaseHttpCallback<ADPop> callback) {
        // The platform goes out as a fixed mac value of android, so the flag and callback are the
        // only caller inputs.
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.shop.example/daogou/ad/launch")
                .method("get")
                .param("mac", "android")
                .go(new JsonResponseHandler<>(ADPop.class), callback);
    }

    //获取广告焦点图
    public static void getAdOfBanner(String flag, BaseHttpCallback<List<BannerBean>> callback) {
        // The callback expects a List of BannerBean, but the handler is built from the element
        // class BannerBean alone.
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.shop.example/daogou/ad/focus")
                .method("get")
                .go(new JsonResponseHandler<>(BannerBean.class), callback);
    }

    //获取广告
    public static void getAdOfPage(String flag, String cateId, BaseHttpCallback<AD> callback) {
        // With a category id this overload hits the banner endpoint. For example, getAdOfPage(f,
        // "3", cb) sends cate=3. The two-argument overload below hits a different endpoint with no
        // parameters.
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.shop.example/daogou/ad/banner")
                .method("get")
                .param("cate", cateId)
                .go(new JsonResponseHandler<>(AD.class), callback);
    }

    public static void getAdOfPage(String flag, BaseHttpCallback<AD> callback) {
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.shop.example/daogou/ad/carbanner")
                .method("get")
                .go(new JsonResponseHandler<>(AD.class), callback);
    }

    //获取首页弹出广告
    public static void getAdOfPopup(String flag, BaseHttpCallback<ADPop> callback) {
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.shop.example/daogou/ad/Popup")
                .method("get")
                .go(new JsonResponseHandler<>(ADPop.class), callback);
    }

    /**
     * This one reads from the tools path rather than the ad path, and its result is parsed as
     * FocusStatus.
     */
    public static void getFocusStatus(String flag, BaseHttpCallback<FocusStatus> callback) {
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.shop.example/daogou/tools/focusStatus")
                .method("get")
                .go(new JsonResponseHandler<>(FocusStatus.class), callback);
    }
}
