/*
 * Groups the requests for user status, a banner, several product lists, a history list, one item's
 * detail, submitting an item id, submitting phone, name and address, and one reading reward. Each
 * method builds a request through ZYHttp.getSBRequest, so the shared headers come from there, adds
 * fixed or caller-supplied parameters and hands a JsonResponseHandler to go with the callback.
 * Every method whose callback expects a List passes the element class (JifenBanner, JFProduct or
 * JFHistory) to the handler, not the List. Several product methods use the same endpoint and
 * differ only in the type and limit they send, so a short preview and its full list stay separate
 * calls.
 */
package com.alnetix.zhaoyang.http;

import com.alnetix.zhaoyang.model.ReadingSurprise;
import com.alnetix.zhaoyang.model.jifen.JFDetail;
import com.alnetix.zhaoyang.model.jifen.JFHistory;
import com.alnetix.zhaoyang.model.jifen.JFProduct;
import com.alnetix.zhaoyang.model.jifen.JFResult;
import com.alnetix.zhaoyang.model.jifen.JifenBanner;
import com.alnetix.zhaoyang.model.jifen.UserData;

import java.util.List;

import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.JsonResponseHandler;

public class WorkerJifen {

    public static void getUserData(String flag, BaseHttpCallback<UserData> callback) {
        ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v2/user/status2_5_0").method("get")
                .go( new JsonResponseHandler<>(UserData.class), callback);
    }

    public static void getBanner(String flag, BaseHttpCallback<List<JifenBanner>> callback) {
        ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v3/pexchange/focuslist").method("get")
                .go( new JsonResponseHandler<>(JifenBanner.class), callback);
    }

    /**
     * Here type comes from the caller, unlike the recommended, all and newest lists below, which
     * fix it.
     */
    public static void getProducts(String flag, String type, BaseHttpCallback<List<JFProduct>> callback) {
        ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v3/pexchange/goodslistbytype").method("get")
                .param("type", type)
                .go( new JsonResponseHandler<>(JFProduct.class), callback);
    }

    /**
     * Same endpoint as getAllProductCanBeBuy; only the limit differs, 4 here against 100 there.
     */
    public static void getProductCanBeBuy(String flag, BaseHttpCallback<List<JFProduct>> callback) {
        ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v3/pexchange/exchangeablegoods").method("get")
                .param("limit", "4")
                .go( new JsonResponseHandler<>(JFProduct.class), callback);
    }

    public static void getAllProductCanBeBuy(String flag, BaseHttpCallback<List<JFProduct>> callback) {
        ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v3/pexchange/exchangeablegoods").method("get")
                .param("limit", "100")
                .go( new JsonResponseHandler<>(JFProduct.class), callback);
    }

    /**
     * Sends type 1 with limit 4; getAllProductByRecommended sends the same type with no limit
     * parameter at all.
     */
    public static void getProductByRecommended(String flag, BaseHttpCallback<List<JFProduct>> callback) {
        ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v3/pexchange/listrecommendornew").method("get")
                .param("type", "1")
                .param("limit", "4")
                .go( new JsonResponseHandler<>(JFProduct.class), callback);
    }


    public static void getAllProductByRecommended(String flag, BaseHttpCallback<List<JFProduct>> callback) {
        ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v3/pexchange/listrecommendornew").method("get")
                .param("type", "1")
                .go( new JsonResponseHandler<>(JFProduct.class), callback);
    }

    /**
     * Type 0 on the shared list endpoint, where the recommended methods send 1 and the newest
     * methods send 2.
     */
    public static void getProductByAll(String flag, BaseHttpCallback<List<JFProduct>> callback) {
        ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v3/pexchange/listrecommendornew").method("get")
                .param("type", "0")
                .param("limit", "")
                .go( new JsonResponseHandler<>(JFProduct.class), callback);
    }

    /**
     * Type 2 with limit 4; getAllProductByNewest keeps the type and drops the limit.
     */
    public static void getProductByNewest(String flag, BaseHttpCallback<List<JFProduct>> callback) {
        ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v3/pexchange/listrecommendornew").method("get")
                .param("type", "2")
                .param("limit", "4")
                .go( new JsonResponseHandler<>(JFProduct.class), callback);
    }

    public static void getAllProductByNewest(String flag, BaseHttpCallback<List<JFProduct>> callback) {
        ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v3/pexchange/listrecommendornew").method("get")
                .param("type", "2")
                .go( new JsonResponseHandler<>(JFProduct.class), callback);
    }

    public static void getJifenHistory(String flag, BaseHttpCallback<List<JFHistory>> callback) {
        ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v3/pexchange/prizelist").method("get")
                .go( new JsonResponseHandler<>(JFHistory.class), callback);
    }

    public static void getDetail(String flag, String id, BaseHttpCallback<JFDetail> callback) {
        ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v3/pexchange/info").method("get")
                .param("id", id)
                .go( new JsonResponseHandler<>(JFDetail.class), callback);
    }

    /**
     * Posts only the item id and types the reply as JFResult; phone, name and address go
     * separately through submitAddrInfo.
     */
    public static void submit(String flag, String id, BaseHttpCallback<JFResult> callback) {
        ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v3/pexchange/ex").method("post")
                .param("id", id)
                .go( new JsonResponseHandler<>(JFResult.class), callback);
    }

    /**
     * The addr argument is sent under the parameter name address, while id, phone and name keep
     * their own names.
     */
    public static void submitAddrInfo(String flag, String id, String phone,String name, String addr, BaseHttpCallback<Boolean> callback) {
        ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v3/pexchange/information").method("post")
                .param("id", id)
                .param("phone",phone)
                .param("name",name)
                .param("address",addr)
                .go( new JsonResponseHandler<>(Boolean.class), callback);
    }


    /**
     * A POST with no parameters beyond the shared headers, whose reply is bound to
     * ReadingSurprise.
     */
    public static void confirmSurpiseReading(String flag, BaseHttpCallback<ReadingSurprise> callback) {
        ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v2/points/randRead").method("post")
                    .go(new JsonResponseHandler<>(ReadingSurprise.class),  callback);
    }



}
