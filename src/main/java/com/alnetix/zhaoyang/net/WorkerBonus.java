/*
 * Points requests for daily sign-in, share rewards, the activity list and the point balance, each
 * sent through the same ZYHttp request chain. Sharing an article and sharing an activity use one
 * endpoint and differ only in rel, "art" versus "lahd". refreshSigninToday is the only call that
 * builds its own callback, and it records a sign-in time locally when the server answers with a
 * failure.
 */
package com.alnetix.zhaoyang.net;

import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.bean.Bonus;
import com.alnetix.zhaoyang.bean.PlayBean;
import com.alnetix.zhaoyang.bean.PointsBean;
import com.sb.framework.http.HttpCallback;

import java.util.List;

public class WorkerBonus {

	public static void bonusSignin(String tag, HttpCallback<Bonus> callback) {
		ZYHttp.getSBRequest()
			.flag(tag)
			.url("http://api.autoguide.example/v2/points/signin")
			.method("get")
			.callback(new ZYHttpCallback<Bonus>(callback, Bonus.class))
			.go();
	}
	
	public static void bonusShareArticle(String tag, String articleId, HttpCallback<Bonus> callback){
		ZYHttp.getSBRequest()
			.flag(tag)
			.url("http://api.autoguide.example/v3/points/sharegetp")
			.method("get")
			.param("aid", articleId)
			.param("rel","art")
			.callback(new ZYHttpCallback<Bonus>(callback, Bonus.class))
			.go();
	}
	public static void bonusSharePlay(String tag, String articleId, HttpCallback<Bonus> callback){
		ZYHttp.getSBRequest()
		.flag(tag)
		.url("http://api.autoguide.example/v3/points/sharegetp")
		.method("get")
		.param("aid", articleId)
		.param("rel","lahd")
		.callback(new ZYHttpCallback<Bonus>(callback, Bonus.class))
		.go();
	}
	public static void getPlayList(String tag, HttpCallback<List<PlayBean>> callback){
		ZYHttp.getSBRequest()
		.flag(tag)
		.url("http://api.autoguide.example/v3/hd/list")
		.method("get")
		.callback(new ZYHttpCallback<List<PlayBean>>(callback, PlayBean.class))
		.go();
	}
	public static void getPoints(String tag, HttpCallback<PointsBean> callback){
		ZYHttp.getSBRequest()
			.flag(tag)
			.url("http://api.autoguide.example/v2/points/getpointsbymemberid")
			.method("get")
			.callback(new ZYHttpCallback<PointsBean>(callback, PointsBean.class))
			.go();
	}
	
	/**
	 * Fire-and-forget check with no caller callback: success, connection errors and offline are
	 * all ignored, so Config.saveSigninTime runs only from onFail.
	 */
	public static void refreshSigninToday(){
		BaseHttpCallback<Boolean> callback=new BaseHttpCallback<Boolean>(null){

            @Override
            public void onSuccess(Boolean t) {
            }

            @Override
            public void onFail(String info) {
                //如果弹出的，表示今天已签到了。
                Config.saveSigninTime();
            }

            @Override
            public void onConnectWrong(String info) {
            }

            @Override
            public void onOffline() {
            }
            
        };
        
        // Uses a fixed flag instead of a caller tag, so every call of this method shares the same
        // flag.
        ZYHttp.getSBRequest()
	    	.flag("是否签到")
	    	.url("http://api.autoguide.example/v2/points/issign/")
	    	.method("get")
	    	.callback(new ZYHttpCallback<Boolean>(callback, Boolean.class))
	    	.go();
	}
}
