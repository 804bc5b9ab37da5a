/*
 * Sends the car-data requests: the brand list, series for a brand, types for a series,
 * configuration and contrast for models, the car home page, the user's followed cars and a price
 * calculator. Each builds a GET request from ZYHttp.getSBRequest() with the caller's flag and id
 * parameters, then hands a JsonResponseHandler to go(). The configuration and contrast calls
 * deliver the reply as a raw String, while the others parse it into a model.
 */
package com.alnetix.zhaoyang.http;

import com.alnetix.zhaoyang.model.CarBrand;
import com.alnetix.zhaoyang.model.CarHomeList;
import com.alnetix.zhaoyang.model.CarSeries;
import com.alnetix.zhaoyang.model.CarTypeWrapper;
import com.alnetix.zhaoyang.model.MyFocusCar;
import com.alnetix.zhaoyang.ui.carmath.model.RespCarMath;

import java.util.List;

import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.JsonResponseHandler;

/**
 * 所有与汽车相关的请求
 */
public class WorkerCar {

    public static void getCarBrands(String flag, BaseHttpCallback<List<CarBrand>> callback) {
        ZYHttp.getSBRequest().
                flag(flag).url("http://api.service.example/m/spider/brandp/").method("get").
                go(new JsonResponseHandler<>(CarBrand.class), callback);
    }

    /**
     * Sends the brand id as pbid and returns a list of CarSeries.
     */
    public static void getCarsLevel2(String flag, String brandId, BaseHttpCallback<List<CarSeries>> callback) {
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/m/spider/pserisel/").method("get").
                param("pbid", brandId).
                go(new JsonResponseHandler<>(CarSeries.class), callback);
    }

    /**
     * Sends the series id as pserid. The reply is one CarTypeWrapper, not a list.
     */
    public static void getCarsTypes(String flag, String seriesId, BaseHttpCallback<CarTypeWrapper> callback) {
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/m/spider/carm/").method("get").
                param("pserid", seriesId).
                go(new JsonResponseHandler<>(CarTypeWrapper.class), callback);
    }

    /**
     * Sends the model id as mid and delivers the configuration to the callback as an unparsed
     * String.
     */
    public static void getCarsDetails(String flag, String carTypeId, BaseHttpCallback<String> callback) {
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/m/spider/carconfig/").method("get").
                param("mid", carTypeId).
                go(new JsonResponseHandler<>(String.class), callback);
    }

    /**
     * Also returns a raw String. The id argument is sent under the parameter name mids.
     */
    public static void getCarsContrast(String flag, String carTypeId, BaseHttpCallback<String> callback) {
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/m/spider/contrast").method("get").
                param("mids", carTypeId).
                go(new JsonResponseHandler<>(String.class), callback);
    }

    //获取汽车首页车标
    public static void getCarHome(String flag, BaseHttpCallback<CarHomeList> callback) {
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/m/spider/carhome").method("get").
                go(new JsonResponseHandler<>(CarHomeList.class), callback);
    }


    //个人中心我关注汽车的PK榜
    public static void getMyFocusCar(String flag, BaseHttpCallback<MyFocusCar> callback) {
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/daogou/user/MyFocusCar_1").method("get").
                go(new JsonResponseHandler<>(MyFocusCar.class), callback);
    }

    /**
     * Sends the model id and price as the given strings, and parses the reply into a RespCarMath.
     */
    public static void carmath(String flag, String mid, String price, BaseHttpCallback<RespCarMath> callback) {
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/m/spider/carCalculator").method("get").
                param("mid", mid).param("price", price).
                go(new JsonResponseHandler<>(RespCarMath.class), callback);
    }

}
