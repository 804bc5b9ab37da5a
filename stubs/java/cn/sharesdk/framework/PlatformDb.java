// Stand-in for the ShareSDK sign-in/share SDK (a platform's stored account): only the members this
// app calls, written from its callers. Held in memory for the life of the process.
package cn.sharesdk.framework;

public class PlatformDb {

	private String userId;
	private String token;

	PlatformDb() {
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	void set(String userId, String token) {
		this.userId = userId;
		this.token = token;
	}
}
