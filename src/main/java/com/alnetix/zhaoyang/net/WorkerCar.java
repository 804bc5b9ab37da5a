/*
 * Walks the car catalogue step by step: brands first, then series for a brand id sent as pbid,
 * then model types for a series id sent as pserid, then configuration or comparison for model ids.
 * The last two calls ask for String, so the callback receives the raw response body instead of a
 * parsed bean. All five methods take a BaseHttpCallback rather than HttpCallback.
 */
package com.alnetix.zhaoyang.net;

import com.alnetix.zhaoyang.bean.CarBrand;
import com.alnetix.zhaoyang.bean.CarSeries;
import com.alnetix.zhaoyang.bean.CarTypeWrapper;

import java.util.List;

public class WorkerCar {
    public static void getCarBrands(String tag, BaseHttpCallback<List<CarBrand>> callback) {
        
        ZYHttp.getSBRequest()
            .flag(tag)
            .url("http://api.autoguide.example/m/spider/brandp/")
            .method("get")
            .callback(new ZYHttpCallback<List<CarBrand>>(callback, CarBrand.class))
            .go();
    }
    
    public static void getCarsLevel2(String tag, String brandId, BaseHttpCallback<List<CarSeries>> callback) {
        
        ZYHttp.getSBRequest()
            .flag(tag)
            .url("http://api.autoguide.example/m/spider/pserisel/")
            .method("get")
            .param("pbid", brandId)
            .callback(new ZYHttpCallback<List<CarSeries>>(callback, CarSeries.class))
            .go();
    }
    
    public static void getCarsTypes(String tag, String seriesId, BaseHttpCallback<CarTypeWrapper> callback) {
        
        ZYHttp.getSBRequest()
            .flag(tag)
            .url("http://api.autoguide.example/m/spider/carm/")
            .method("get")
            .param("pserid", seriesId)
            .callback(new ZYHttpCallback<CarTypeWrapper>(callback, CarTypeWrapper.class))
            .go();
    }

    /**
     * The model id is sent as "mid"; the configuration comes back as an unparsed String.
     */
    public static void getCarsDetails(String tag, String carTypeId, BaseHttpCallback<String> callback) {
        ZYHttp.getSBRequest()
        .flag(tag)
        .url("http://api.autoguide.example/m/spider/carconfig/")
        .method("get")
        .param("mid", carTypeId)
        .callback(new ZYHttpCallback<String>(callback, String.class))
        .go();
    }
    
    /**
     * The id is sent under "mids" rather than "mid" as in getCarsDetails, and the result is
     * likewise handed back as an unparsed String.
     */
    public static void getCarsContrast(String tag, String carTypeId, BaseHttpCallback<String> callback) {
        ZYHttp.getSBRequest()
        .flag(tag)
        .url("http://api.autoguide.example/m/spider/contrast")
        .method("get")
        .param("mids", carTypeId)
        .callback(new ZYHttpCallback<String>(callback, String.class))
        .go();
        
    }
}
