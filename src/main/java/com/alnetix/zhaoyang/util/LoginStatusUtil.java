/*
 * Whether a user is signed in, as UserInfo.isSignup reports it.
 */
package com.alnetix.zhaoyang.util;

import com.alnetix.zhaoyang.UserInfo;

public class LoginStatusUtil {

	public static boolean isLogined() {
		return UserInfo.isSignup();
	}
}
