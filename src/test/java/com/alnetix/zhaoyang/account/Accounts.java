package com.alnetix.zhaoyang.account;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnetix.zhaoyang.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;

/** What the account tests share. */
final class Accounts {

	/** md5 of "abc123" */
	static final String MD5_ABC123 = "e99a18c428cb38d5f260853678922e03";

	private Accounts() {
	}

	/** A user logged in by phone, as LoginActivity keeps it. */
	static void loggedIn() {
		UserInfo user = new UserInfo();
		user.sid = "sid-user-21";
		user.id = "21";
		user.nickname = "骑士小王";
		user.points_nums = "260";
		user.userphone = "13800138000";
		user.save();
	}

	/** The first shown TextView with this text, or null. */
	static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = find(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A small picture on the device, as the album would hand one over. */
	static File picture() throws IOException {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album-1.png");
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}
}
