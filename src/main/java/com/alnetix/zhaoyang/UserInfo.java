/*
 * Holds the signed-in user's session and profile fields and copies them to and from Configer, one
 * key per field. currentUser and isSignup build a fresh instance and call load, so each call
 * rereads storage; save writes back under the same set of keys that load reads. Being signed in
 * means only that sid is not empty, and clear ends it by blanking the sid and password keys.
 */
package com.alnetix.zhaoyang;

import org.torbevo.Configer;

/**
 * User class
 */
public class UserInfo {
	/**
	 * Empty means signed out: isLogin tests only this field, and a fresh instance stays signed out
	 * until load finds a stored sid.
	 */
	public String sid = "";
	public String id;
	public String head_url = "";
	public String member_icon;// 会员头图标
	public String nickname;
	public String msg_unread_nums;// 未读评论数量

	/**
	 * isNew treats only the value 1 as new; load and save never touch this or the three other int
	 * fields below, so a loaded instance keeps their defaults.
	 */
	public int is_new = 1;
	public int q_no_read = 0;// 新回答数量
	public String points_nums = "0";// 积分
	public int ex_unread_nums = 0; // 兑换未读消息数量
	public int ex_lack_information = 0; // 兑换信息是否填写完整

	// 注册的时候
	public String uid;
	public String userName;
	public String userpassword;

	// 个人中心
	public String userphone;
	public String sex;
	public String province_id;
	public String city_id;
	public String is_push;
	// 时间线
	public boolean isTheThirdAccount = false;
	public String background_img = "";

	public static UserInfo currentUser() {
		UserInfo user = new UserInfo();
		user.load();
		return user;
	}

	public static boolean isSignup() {
		UserInfo user = new UserInfo();
		user.load();
		return user.isLogin();
	}

	public boolean isLogin() {
		if (sid.equals("")) {
			return false;
		} else {
			return true;
		}
	}

	public static String sid() {
		return Configer.getInstance().get("sid", "");
	}

	/**
	 * Name, avatar and the other keys survive, so a later load sees a signed-out user whose old
	 * profile is still filled in.
	 */
	public void clear() {
		Configer.getInstance().put("sid", "");
		Configer.getInstance().put("userpassword", "");
	}

	public boolean isNew() {
		return is_new == 1;
	}

	public void save() {
		Configer.getInstance().put("id", id);
		Configer.getInstance().put("sid", sid);
		Configer.getInstance().put("head_url", head_url);
		Configer.getInstance().put("nickname", nickname);
		Configer.getInstance().put("msg_unread_nums", msg_unread_nums);

		// 注册信息
		Configer.getInstance().put("uid", uid);
		Configer.getInstance().put("userName", userName);
		// The password key is always written empty, whatever userpassword holds.
		Configer.getInstance().put("userpassword", "");

		// 个人中心信息
		Configer.getInstance().put(sid + "userphone", userphone);
		Configer.getInstance().put("sex", sex);
		Configer.getInstance().put("province_id", province_id);
		Configer.getInstance().put("city_id", city_id);
		Configer.getInstance().put("is_push", is_push);

		Configer.getInstance().put("isTheThirdAccount", isTheThirdAccount);

		Configer.getInstance().put(sid + "points_nums", points_nums);

		Configer.getInstance().put("member_icon", member_icon);

		Configer.getInstance().put("background_img", background_img);
	}

	public void load() {
		this.id = Configer.getInstance().get("id", "");
		// sid must be read before the phone and points lines, because their keys are built from
		// it.
		this.sid = Configer.getInstance().get("sid", "");
		this.nickname = Configer.getInstance().get("nickname", "");
		this.head_url = Configer.getInstance().get("head_url", "");
		this.msg_unread_nums = Configer.getInstance().get("msg_unread_nums",
				"0");

		// 注册信息
		this.uid = Configer.getInstance().get("uid", "");
		this.userName = Configer.getInstance().get("userName", "");
		this.userpassword = Configer.getInstance().get("userpassword", "");

		// 个人中心信息
		this.userphone = Configer.getInstance().get(sid + "userphone", "");
		this.sex = Configer.getInstance().get("sex", "3");
		this.province_id = Configer.getInstance().get("province_id", "0");
		this.city_id = Configer.getInstance().get("city_id", "0");
		this.is_push = Configer.getInstance().get("is_push", "2");

		this.isTheThirdAccount = Boolean.valueOf(Configer.getInstance().get(
				"isTheThirdAccount", false));
		this.points_nums = Configer.getInstance().get(sid + "points_nums", "0");

		this.member_icon = Configer.getInstance().get("member_icon", "");

		this.background_img = Configer.getInstance().get("background_img", "");
	}

}
