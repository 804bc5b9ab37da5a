package com.alnetix.zhaoyang.net;

import com.alnetix.zhaoyang.UserInfo;
import com.sb.framework.http.HttpCallback;
import com.sb.framework.utils.MD5Utils;

public class WorkerAccount {

	/**
	 * 通过短信验证码修改密码
	 * 
	 * @param flag
	 * @param userphone
	 * @param newpassword
	 * @param code
	 * @param callback
	 */
	public static void resetPasswordByCode(String flag, String userphone, String newpassword, String code, final HttpCallback<Boolean> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.host.example/v1/user/resetpwdbycode").method("post").param("userphone", userphone).param("newpassword", MD5Utils.digest(newpassword)).param("code", code)
				.callback(new ZYHttpCallback<Boolean>(callback, Boolean.class)).go();
	}

	/**
	 * 获取验证码
	 * 
	 * @param flag
	 * @param phone
	 * @param callback
	 */
	public static void getCode(String flag, String phone, HttpCallback<String> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.host.example/v1/user/getcode").method("post").param("userphone", phone).callback(new ZYHttpCallback<String>(callback, String.class)).go();
	}

	/**
	 * 登录
	 * 
	 * @param flag
	 * @param userphone
	 * @param userpassword
	 * @param callback
	 */
	public static void login(String flag, String userphone, String userpassword, String wid, String wsource, String access_token, final HttpCallback<UserInfo> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.host.example/v2/user/login2_2_1").method("post").param("userphone", userphone)
				.param("userpassword", userpassword).param("wid", wid).param("wsource", wsource)
				.param("access_token", access_token).callback(
						new ZYHttpCallback<UserInfo>(callback, UserInfo.class)).go();
	}

	/**
	 * 修改密码
	 * 
	 * @param flag
	 * @param oldpassword
	 * @param newpassword
	 * @param callback
	 */
	public static void resetPassword(String flag, String oldpassword, String newpassword, final HttpCallback<Boolean> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.host.example/v1/user/resetpwd").method("post").param("oldpassword", MD5Utils.digest(oldpassword)).param("newpassword", MD5Utils.digest(newpassword))
				.callback(new ZYHttpCallback<Boolean>(callback, Boolean.class)).go();
	}

	/**
	 * 忘记密码 重置密码
	 * 
	 * @param flag
	 * @param newpassword
	 * @param userphone
	 * @param code
	 * @param callback
	 */
	public static void resetPasswordForForget(String flag, String newpassword, String userphone, String code, final HttpCallback<Boolean> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.host.example/v1/user/resetpwdbycode").method("post").param("newpassword", MD5Utils.digest(newpassword)).param("userphone", userphone).param("code", code)
				.callback(new ZYHttpCallback<Boolean>(callback, Boolean.class)).go();
	}

	/**
	 * 用户设置信息更新
	 * 
	 * @param flag
	 * @param sex
	 * @param nickname
	 * @param is_push
	 * @param province
	 * @param city
	 * @param callback
	 */
	public static void updataUserInfo(String flag, String sex, String nickname, String is_push, String province, String city, final HttpCallback<Boolean> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.host.example/v1/user/update").method("post").param("sex", sex).param("nickname", nickname).param("is_push", is_push).param("province", province).param("city", city)
				.callback(new ZYHttpCallback<Boolean>(callback, Boolean.class)).go();
	}

	/**
	 * 获取用户信息
	 * 
	 * @param flag
	 */
	public static void getUserStatus(String flag, HttpCallback<UserInfo> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.host.example/v2/user/status2_2_1").method("get").callback(new ZYHttpCallback<UserInfo>(callback, UserInfo.class)).go();
	}
	
	/**
	 * 登出
	 * 
	 * @param flag
	 * @param callback
	 */
	public static void logout(String flag, final HttpCallback<Boolean> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.host.example/v1/user/logout").method("post").callback(new ZYHttpCallback<Boolean>(callback, Boolean.class)).go();
	}
	
	/**
	 * 注册
	 * @param flag
	 * @param userphone
	 * @param userpassword
	 * @param nickname
	 * @param code
	 * @param callback
	 */
	public static void register(String flag, String userphone,
			String userpassword, String nickname, String code,
			final HttpCallback<UserInfo> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.host.example/v1/user/register").method("post").param("userphone", userphone).param("userpassword", MD5Utils.digest(userpassword)).param("nickname", nickname).
		param("code",code).callback(new ZYHttpCallback<UserInfo>(callback, UserInfo.class)).go();
	}
	

}
