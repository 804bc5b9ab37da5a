/*
 * Static helpers that each start one GET request for ad data. Each builds the request with
 * ZYHttp.getSBRequest(), tags it with the caller's flag and wraps the caller's callback in a
 * ZYHttpCallback given the result class, then sends it with go(). The launch request adds the
 * fixed parameter mac=android, and one getAdOfPage overload sends cateId as cate.
 */
package com.alnetix.zhaoyang.net;

import com.alnetix.zhaoyang.bean.AD;
import com.alnetix.zhaoyang.bean.BannerBean;

import java.util.List;

public class HttpAD {

	/**
	 * 启动页广告
	 * 
	 * @param flag
	 * @param callback
	 */
	public static void getAdOfWelcom(String flag, final BaseHttpCallback<AD> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.host.example/v2/ad/launch").method("get").param("mac", "android").callback(new ZYHttpCallback<AD>(callback, AD.class)).go();
	}

	/**
	 * Banner广告
	 * 
	 * @param flag
	 * @param callback
	 */
	public static void getAdOfBanner(String flag, final BaseHttpCallback<List<BannerBean>> callback) {
		// The element class BannerBean is passed while the callback expects List<BannerBean>; the
		// diamond infers the type argument.
		ZYHttp.getSBRequest().flag(flag).url("http://api.host.example/v3/channel/focus").method("get").callback(new ZYHttpCallback<>(callback, BannerBean.class)).go();
	}
	
	public static void getAdOfPage(String flag, final String cateId, final BaseHttpCallback<AD> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.host.example/v3/ad/banner").method("get").param("cate", cateId).callback(new ZYHttpCallback<AD>(callback, AD.class)).go();
	}
	// /v3/ad/carbanner 车辆切换广告
	public static void getAdOfPage(String flag, final BaseHttpCallback<AD> callback) {
		// Chosen over the other overload when no cateId is given; it sends no cate parameter.
		ZYHttp.getSBRequest().flag(flag).url("http://api.host.example/v3/ad/carbanner").method("get").callback(new ZYHttpCallback<AD>(callback, AD.class)).go();
	}


}
