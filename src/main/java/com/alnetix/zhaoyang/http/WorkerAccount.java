/*
 * Static wrappers cover the account requests: login, registration, codes, passwords, profile,
 * status, feedback, update check and background images. Each builds one request from
 * ZYHttp.getSBRequest(), sets the caller's flag, a fixed URL, the verb and form or query
 * parameters, then passes a JsonResponseHandler for the result type along with the callback.
 * Passwords are MD5-hashed with Md5Utils in every method except login, which forwards its password
 * as given. The class holds no state, so nothing here enforces an order such as getCode before
 * register; that sequencing is up to callers.
 */
package com.alnetix.zhaoyang.http;

import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.model.BackgroundImgs;
import com.alnetix.zhaoyang.model.ShowUserInfo;
import com.alnetix.zhaoyang.model.UpdateInfo;

import java.util.List;

import org.torbevo.codec.Md5Utils;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.JsonResponseHandler;

/**
 * Describe: 用户账户相关请求
 */
public class WorkerAccount {
    /**
     * Unlike register and the password methods, userpassword is sent exactly as passed, so the
     * caller decides its form. wid, wsource and access_token are forwarded unchanged alongside it.
     */
    public static void login(String flag, String userphone, String userpassword, String wid, String wsource, String access_token, final BaseHttpCallback<UserInfo> callback) {
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.shop.example//daogou/user/login")
                .method("post")
                .param("userphone", userphone)
                .param("userpassword", userpassword)
                .param("wid", wid)
                .param("wsource", wsource)
                .param("access_token", access_token)
                .go(new JsonResponseHandler<>(UserInfo.class), callback);
    }

    //忘记密码
    public static void resetPasswordByCode(String flag, String userphone, String newpassword, String code, final BaseHttpCallback<Boolean> callback) {
        // This posts to the same endpoint with the same three fields as resetPasswordForForget.
        // Only the argument order differs, and the new password is hashed in both.
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.shop.example/v1/user/resetpwdbycode")
                .method("post")
                .param("userphone", userphone)
                .param("newpassword", Md5Utils.md5(newpassword))
                .param("code", code)
                .go(new JsonResponseHandler<>(Boolean.class), callback);
    }

    //获取验证码
    public static void getCode(String flag, String phone, final BaseHttpCallback<String> callback) {
        // The server's reply is parsed as a plain String and handed to the callback.
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.shop.example/v1/user/getcode")
                .method("post")
                .param("userphone", phone)
                .go(new JsonResponseHandler<>(String.class), callback);
    }

    //修改密码
    public static void resetPassword(String flag, String oldpassword, String newpassword, final BaseHttpCallback<Boolean> callback) {
        // Both passwords are hashed before sending. No phone or id is added here, so the account
        // is not named in these parameters.
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.shop.example/v2/user/resetpwd")
                .method("post")
                .param("oldpassword", Md5Utils.md5(oldpassword))
                .param("newpassword", Md5Utils.md5(newpassword))
                .go(new JsonResponseHandler<>(Boolean.class), callback);
    }

    //忘记密码
    public static void resetPasswordForForget(String flag, String newpassword, String userphone, String code, final BaseHttpCallback<Boolean> callback) {
        // The argument order is newpassword, userphone, code, which differs from
        // resetPasswordByCode. Swapped strings would still compile, so callers must match
        // positions.
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.shop.example/v1/user/resetpwdbycode")
                .method("post")
                .param("newpassword", Md5Utils.md5(newpassword))
                .param("userphone", userphone)
                .param("code", code)
                .go(new JsonResponseHandler<>(Boolean.class), callback);
    }

    //更改用户信息
    public static void updataUserInfo(String flag, String sex, String nickname, String is_push, String province, String city, String member_icon, final BaseHttpCallback<Boolean> callback) {
        // All six profile fields are added as parameters on every call. The parameters do not mark
        // which of them the caller meant to change.
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.shop.example/v2/user/update")
                .method("post")
                .param("sex", sex)
                .param("nickname", nickname)
                .param("is_push", is_push)
                .param("province", province)
                .param("city", city)
                .param("member_icon", member_icon)
                .go(new JsonResponseHandler<>(Boolean.class), callback);
    }

    //得到用户状态信息
    public static void getUserStatus(String flag, final BaseHttpCallback<UserInfo> callback) {
        // This takes no parameters besides the flag, and the reply is parsed into the same
        // UserInfo type that login and register return.
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.shop.example/daogou/user/status")
                .method("get")
                .go(new JsonResponseHandler<>(UserInfo.class), callback);
    }

    //退出
    public static void logout(String flag, final BaseHttpCallback<Boolean> callback) {
        // The logout post carries no parameters of its own and reports a Boolean result.
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.shop.example/v1/user/logout")
                .method("post")
                .go(new JsonResponseHandler<>(Boolean.class), callback);

    }

    //注册
    public static void register(String flag, String userphone, String userpassword, String nickname, String code, final BaseHttpCallback<UserInfo> callback) {
        // The password is hashed with Md5Utils.md5 before sending. The code is presumably the one
        // obtained through getCode, though that link is not enforced here.
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.shop.example/v1/user/register")
                .method("post")
                .param("userphone", userphone)
                .param("userpassword", Md5Utils.md5(userpassword))
                .param("nickname", nickname)
                .param("code", code)
                .go(new JsonResponseHandler<>(UserInfo.class), callback);
    }

    //意见
    public static void feedback(String flag, String phone, String content, String age, String sex, final BaseHttpCallback<Boolean> callback) {
        // Age and sex are passed as strings and forwarded without any checking.
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.shop.example/v1/feedback/create2_4_0")
                .method("post")
                .param("phone", phone)
                .param("content", content)
                .param("age", age)
                .param("sex", sex)
                .go(new JsonResponseHandler<>(Boolean.class), callback);
    }

    //检查版本更新
    public static void checkUpdate(String flag, final BaseHttpCallback<UpdateInfo> callback) {
        // The installed version from App.getVersion() and os=android let the server compare
        // against the latest release. The answer arrives as UpdateInfo.
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.shop.example/v2/version/isnew")
                .method("get")
                .param("version", App.getVersion())
                .param("os", "android")
                .go(new JsonResponseHandler<>(UpdateInfo.class), callback);
    }

    //获得背景图集合
    public static void getBackgroundImgs(String flag, final BaseHttpCallback<List<BackgroundImgs>> callback) {
        // The callback expects a List of BackgroundImgs, while the handler is built from that
        // element class.
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.shop.example/daogou/user/getbackgroundimgs")
                .method("get")
                .go(new JsonResponseHandler<>(BackgroundImgs.class), callback);
    }

    //更改背景图
    public static void setbackground(String flag, String url, final BaseHttpCallback<String> callback) {
        // The chosen image is sent as background_img, and the reply is parsed as a String.
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.shop.example/daogou/user/setbackground")
                .method("post")
                .param("background_img", url)
                .go(new JsonResponseHandler<>(String.class), callback);
    }

    //获取用户信息根据id
    public static void getUserStatusById(String flag, String id, final BaseHttpCallback<ShowUserInfo> callback) {
        // The id is sent as memberId, so this looks up another member's profile by id rather than
        // the current user's status.
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.shop.example/daogou/user/showuserinfobymemberid")
                .method("get")
                .param("memberId", id)
                .go(new JsonResponseHandler<>(ShowUserInfo.class), callback);
    }
}
