/*
 * Sends the points-related requests: sign-in preview and sign-in, share rewards, share-completion
 * reports, the activity list, the points balance and today's sign-in check. Each one follows the
 * same builder chain from ZYHttp.getSBRequest(), ending in go() with a JsonResponseHandler. Two
 * methods create their own empty callback, so their replies are parsed but dropped and the caller
 * gets nothing back.
 */
package com.alnetix.zhaoyang.http;

import com.alnetix.zhaoyang.model.Bonus;
import com.alnetix.zhaoyang.model.PlayBeanType;
import com.alnetix.zhaoyang.model.PointsBean;
import com.alnetix.zhaoyang.model.RespSign;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.JsonResponseHandler;
import org.torbevo.http.callback.ResponseModel;

/**
 * 与积分相关的接口
 */
public class WorkerBonus {

    /**
     * Parses into the same RespSign type that bonusSignin returns.
     */
    public static void signinfo(String flag, BaseHttpCallback<RespSign> c) {
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/v3/points/signPreview").method("get").
                go(new JsonResponseHandler<>(RespSign.class), c);
    }

    /**
     * 签到，返回签到的信息
     */
    public static void bonusSignin(String flag, BaseHttpCallback<RespSign> callback) {
        ZYHttp.getSBRequest().
                flag(flag).url("http://api.service.example/v3/points/signin").
                method("get").go(new JsonResponseHandler<>(RespSign.class), callback);
    }

    /**
     * Both share-reward methods use one endpoint and differ only in rel: "art" here and "lahd" in
     * bonusSharePlay.
     */
    public static void bonusShareArticle(String flag, String aid, BaseHttpCallback<Bonus> callback) {
        ZYHttp.getSBRequest().
                flag(flag).url("http://api.service.example/v3/points/sharegetp").
                method("get").param("aid", aid).param("rel", "art").
                go(new JsonResponseHandler<>(Bonus.class), callback);
    }

    public static void bonusSharePlay(String flag, String aid, BaseHttpCallback<Bonus> callback) {
        ZYHttp.getSBRequest().
                flag(flag).url("http://api.service.example/v3/points/sharegetp").
                method("get").param("aid", aid).param("rel", "lahd").
                go(new JsonResponseHandler<>(Bonus.class), callback);
    }

    /**
     * 上报分享完成，结果不处理
     */
    public static void bonusShareComplate(String flag, String id, String type, final String platform) {
        // Empty callback: the reply is parsed, then nothing is done with it.
        BaseHttpCallback<Boolean> callback = new BaseHttpCallback<Boolean>() {

            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean t) {
            }
        };
        // platform must not be null, because equals is called on it. "SinaWeibo" is sent as
        // "weibo", and any other value is sent unchanged.
        String s = platform.equals("SinaWeibo") ? "weibo" : platform;
        ZYHttp.getSBRequest().
                flag(flag).url("http://api.service.example/daogou/behaviour/shareComplate").
                method("get").
                param("id", id).param("type", type).param("platform", s).
                go(new JsonResponseHandler<>(Boolean.class), callback);
    }

    /**
     *  活动列表
     */
    public static void getPlayList(String flag,BaseHttpCallback<PlayBeanType> callback){
        ZYHttp.getSBRequest().
                flag(flag).url("http://api.service.example/daogou/hd/list").
                method("get").go(new JsonResponseHandler<>(PlayBeanType.class), callback);
    }

    /**
     * 获取积分值
     */
    public static void getPoints(String flag, BaseHttpCallback<PointsBean> callback) {
        ZYHttp.getSBRequest().
                flag(flag).url("http://api.service.example/v2/points/getpointsbymemberid").
                method("get").
                go(new JsonResponseHandler<>(PointsBean.class), callback);
    }

    /**
     * 刷新今天的签到情况
     */
    public static void refreshSigninToday() {
        BaseHttpCallback<Boolean> callback = new BaseHttpCallback<Boolean>() {
            @Override
            public void onFinish(final boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean t) {
            }
        };
        // The flag is a fixed string here rather than a caller value. The reply goes to the empty
        // callback above.
        ZYHttp.getSBRequest().flag("是否签到").
                        url("http://api.service.example/v2/points/issign/").// 判断某会员今日是否已签到
                        method("get").
                        go(new JsonResponseHandler<>(Boolean.class), callback);
    }

}
