// Stand-in for the ShareSDK one-key share UI: only the members this app calls, written from its
// callers. With a platform set, show() shares the content to it: the stand-in platforms have no
// network, so it logs the content and answers the callback (if any) with onComplete on the main
// thread. With no platform set, show() opens a plain menu of the custom logos and runs the
// clicked logo's listener.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String imagePath;
	private String url;
	private String platform;
	private boolean silent;
	private boolean dialogMode;
	private boolean disableSSO;
	private PlatformActionListener callback;
	private final Set<String> hiddenPlatforms = new HashSet<String>();
	private final List<CustomerLogo> customerLogos = new ArrayList<CustomerLogo>();

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * The flag is stored but show() never reads it, so this stub shares at once either way. The
	 * real OnekeyShare shows its edit page before sharing unless silent is set.
	 */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setDialogMode() {
		dialogMode = true;
	}

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/**
	 * Hidden names are stored but never read, because this stub's menu lists only custom logos.
	 * The real OnekeyShare drops these platforms from its grid.
	 */
	public void addHiddenPlatform(String platform) {
		hiddenPlatforms.add(platform);
	}

	public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
		customerLogos.add(new CustomerLogo(logo, label, listener));
	}

	public void show(Context context) {
		if (platform != null) {
			share(ShareSDK.getPlatform(context, platform));
		} else {
			showMenu(context);
		}
	}

	private void share(final Platform target) {
		if (target == null) {
			Log.w("OnekeyShare", "unknown platform " + platform);
			return;
		}
		Log.i("OnekeyShare", "share to " + target.getName() + ": title=" + title + ", text=" + text
				+ ", url=" + url + ", titleUrl=" + titleUrl + ", image=" + (imagePath != null ? imagePath : imageUrl));
		final PlatformActionListener l = callback;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					l.onComplete(target, Platform.ACTION_SHARE, new HashMap<String, Object>());
				}
			});
		}
	}

	private void showMenu(Context context) {
		String[] labels = new String[customerLogos.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = customerLogos.get(i).label;
		}
		new AlertDialog.Builder(context)
				.setTitle("分享到")
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						customerLogos.get(which).listener.onClick(((AlertDialog) dialog).getListView());
					}
				})
				.show();
	}

	private static class CustomerLogo {
		final Bitmap logo;
		final String label;
		final View.OnClickListener listener;

		CustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
			this.logo = logo;
			this.label = label;
			this.listener = listener;
		}
	}
}
