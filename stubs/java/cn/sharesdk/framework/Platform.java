// Stand-in for the ShareSDK sign-in/share SDK (one social platform): only the members this app
// calls, written from its callers. There is no social network behind it: authorizing signs in a
// made-up user of the platform (user id from the platform name, a fresh token each time), and
// every answer goes to the listener on the main thread, as onComplete.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class Platform {

	static final int ACTION_AUTHORIZING = 1;
	static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	/** True while an account is signed in on this platform. */
	public boolean isValid() {
		return db.getToken() != null;
	}

	public void removeAccount() {
		db.set(null, null);
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		signIn();
		answer(ACTION_AUTHORIZING, null);
	}

	/** Signs in first when needed, then answers with the user's profile. */
	public void showUser(String account) {
		if (!isValid()) {
			signIn();
		}
		HashMap<String, Object> user = new HashMap<String, Object>();
		user.put("id", db.getUserId());
		user.put("nickname", name + "用户");
		answer(ACTION_USER_INFOR, user);
	}

	public void share(ShareParams params) {
		Log.i("ShareSDK", "share to " + name + ": " + params.text + " " + params.imageUrl);
		answer(ACTION_SHARE, new HashMap<String, Object>());
	}

	private void signIn() {
		db.set(name.toLowerCase(Locale.US) + "_user", UUID.randomUUID().toString().replace("-", ""));
		Log.i("ShareSDK", "signed in on " + name + " as " + db.getUserId());
	}

	private void answer(final int action, final HashMap<String, Object> result) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onComplete(Platform.this, action, result);
			}
		});
	}

	public static class ShareParams {
		String text;
		String imageUrl;

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
	}
}
