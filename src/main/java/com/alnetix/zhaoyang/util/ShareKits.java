/*
 * Builds ShareSDK OnekeyShare requests that send a title, image, text and link to WeChat friends,
 * WeChat Moments or Sina Weibo. shareToWx and shareToWeibo go straight to one platform after
 * checking that its client app is installed, showing a toast and returning when it is not. share
 * instead opens a menu whose built-in platform entries are hidden and replaced by custom logo
 * entries; each entry's click handler runs the same client check, then configures and shows a
 * share for its platform. Every path reports to the caller's PlatformActionListener, or to the
 * shared logging sharecallback when none is given.
 */
package com.alnetix.zhaoyang.util;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;

import cn.sharesdk.demo.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.G;

import genius.android.toast.Toaster;

import java.util.HashMap;

public class ShareKits {
    
	private static final String APP_NAME = "汽车导购";
	/**
	 * Drawable ids for the custom menu logos in share; an entry is added only when its id is
	 * non-zero, so while the QQ ids stay 0 the QQ and QZone entries are left out of the menu.
	 */
	private static int ICON_WEIXIN = R.drawable.logo_wechat;
	private static int ICON_WEIXIN_CIRCLE = R.drawable.logo_wechatmoments;
	private static int ICON_QQ = 0;
	private static int ICON_QQ_CIRCLE = 0;
	private static int ICON_WEIBO = R.drawable.logo_sinaweibo;

	/**
	 * isCircle picks WeChat Moments instead of a friend chat. With useCache, iconUrl is treated as
	 * a local image path and only image and title are sent; otherwise iconUrl goes out as a remote
	 * image URL, with infoTxt and url added as text and link.
	 */
	public static void shareToWx(boolean isCircle, Activity context, String iconUrl, String titleTxt, String url, String infoTxt, boolean useCache, final PlatformActionListener l) {
		if (!ShareUtil.isWeixinClientExist(context)) {
			Toaster.toastLong("微信客户端不存在，请先安装微信客户端");
			return;
		}
		if (!isCircle) {
			OnekeyShare oks = new OnekeyShare();
			if (useCache) {
				oks.setImagePath(iconUrl);
				oks.setTitle(titleTxt);
			}else{
				oks.setImageUrl(iconUrl);
				oks.setTitle(titleTxt);
				oks.setText(infoTxt);
				oks.setUrl(url);
			}
			// A null listener falls back to sharecallback, which only prints the outcome.
			oks.setCallback(l == null ? sharecallback : l);
			oks.setPlatform(Wechat.NAME);
			oks.setSilent(false);
			oks.show(context);
		} else {
			OnekeyShare oks = new OnekeyShare();
			if (useCache) {
				oks.setImagePath(iconUrl);
				oks.setTitle(titleTxt);
			}else{
				oks.setImageUrl(iconUrl);
				oks.setTitle(titleTxt);
				oks.setText(infoTxt);
				oks.setUrl(url);
			}
			oks.setCallback(l == null ? sharecallback : l);
			oks.setPlatform(WechatMoments.NAME);
			oks.setSilent(false);
			oks.show(context);
		}
	}
	
	
	/**
	 * With useCache the url argument, not iconUrl, becomes the image URL and the title is the
	 * fixed literal also held in APP_NAME, with no text; otherwise the text joins titleTxt and
	 * url, e.g. titleTxt "T" and url "u" give "T, 详情请点击：u  .". infoTxt is not used on either
	 * branch.
	 */
	public static void shareToWeibo(Activity context, String iconUrl, String titleTxt, String url, String infoTxt, boolean useCache, final PlatformActionListener l) {
		OnekeyShare oks = new OnekeyShare();
		if (!ShareUtil.isSinaWeiboClientExist(context)) {
			Toaster.toastLong("微博客户端不存在，请先安装微博客户端");
			return;
		}
		System.out.println("分享-微博：" + (useCache ? url : iconUrl));
		if (useCache) {
			oks.setImageUrl(url);
			oks.setTitle("汽车导购");
		}else{
			oks.setImageUrl(iconUrl);
			oks.setTitle(titleTxt);
			oks.setText(titleTxt + ", 详情请点击：" + url + "  .");
		}
		oks.setCallback(l == null ? sharecallback : l);
		oks.setPlatform(SinaWeibo.NAME);
		oks.setSilent(false);
		oks.setDialogMode();
		oks.show(context);
	}

	/**
	 * The menu opened at the end owns oks, and the Weibo, WeChat friend, QQ and QZone handlers set
	 * fields on that same instance before showing it again, so values from one click stay set for
	 * the next, e.g. a link set by a WeChat click is still present when Weibo is picked
	 * afterwards.
	 */
	public static void share(final Activity context, String iconUrl, String titleTxt, String url, String infoTxt, boolean useCache, final PlatformActionListener callback) {
		ShareSDK.initSDK(context);
		final OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();  
		// Hiding the five built-in entries leaves only the custom logos added below, so each
		// platform appears once and every pick goes through a client-installed check.
		oks.addHiddenPlatform(QZone.NAME);
		oks.addHiddenPlatform(QQ.NAME);
		oks.addHiddenPlatform(SinaWeibo.NAME);
		oks.addHiddenPlatform(Wechat.NAME);
		oks.addHiddenPlatform(WechatMoments.NAME);
		
		// The custom logos reuse the menu's own OnekeyShare, except for the moments entry
		if(ICON_WEIBO != 0){
			oks.setCustomerLogo(BitmapFactory.decodeResource(context.getResources(), ICON_WEIBO), "微博", new View.OnClickListener(){
				@Override
				@Instrumented
				public void onClick(View v) {
					// Reports the click to GrowingIO analytics before the share logic runs.
					VdsAgent.onClick(this, v);
					if (!ShareUtil.isSinaWeiboClientExist(context)) {
						Toaster.toastLong("微博客户端不存在，请先安装微博客户端");
					} else {
						System.out.println("分享-微博：" + (useCache ? url : iconUrl));
						if (useCache) {
							oks.setImageUrl(url);
							oks.setTitle("汽车导购");
						} else {
							oks.setImageUrl(iconUrl);
							oks.setTitle(titleTxt);
							oks.setText(titleTxt + ", 详情请点击：" + url + "  .");
						}
						oks.setCallback(callback == null ? ShareKits.sharecallback : callback);
						oks.setPlatform(SinaWeibo.NAME);
						oks.setSilent(false);
						oks.setDialogMode();
						oks.show(context);
					}
				}
			});
		}
		if(ICON_WEIXIN != 0){
			oks.setCustomerLogo(BitmapFactory.decodeResource(context.getResources(), ICON_WEIXIN), "微信好友", new View.OnClickListener(){
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (!ShareUtil.isWeixinClientExist(context)) {
						Toaster.toastLong("微信客户端不存在，请先安装微信客户端");
					} else {
						if (!G.useShareSDK) {}
						if (useCache) {
							oks.setImagePath(iconUrl);
							oks.setTitle(titleTxt);
						} else {
							oks.setImageUrl(iconUrl);
							oks.setTitle(titleTxt);
							oks.setText(infoTxt);
							oks.setUrl(url);
						}
						oks.setCallback(callback == null ? ShareKits.sharecallback : callback);
						oks.setPlatform(Wechat.NAME);
						oks.setSilent(false);
						oks.show(context);
					}
				}
			});
		}
		if(ICON_WEIXIN_CIRCLE != 0){
			oks.setCustomerLogo(BitmapFactory.decodeResource(context.getResources(), ICON_WEIXIN_CIRCLE), "微信朋友圈", new View.OnClickListener(){
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (!ShareUtil.isWeixinClientExist(context)) {
						Toaster.toastLong("微信客户端不存在，请先安装微信客户端");
					} else {
						if (!G.useShareSDK) {}
						OnekeyShare oks = new OnekeyShare();
						if (useCache) {
							oks.setImagePath(iconUrl);
							oks.setTitle(titleTxt);
						} else {
							oks.setImageUrl(iconUrl);
							oks.setTitle(titleTxt);
							oks.setText(infoTxt);
							oks.setUrl(url);
						}
						oks.setCallback(callback == null ? ShareKits.sharecallback : callback);
						oks.setPlatform(WechatMoments.NAME);
						oks.setSilent(false);
						oks.show(context);
					}
				}
			});
		}
		if(ICON_QQ != 0){
			oks.setCustomerLogo(BitmapFactory.decodeResource(context.getResources(), ICON_QQ), "QQ", new View.OnClickListener(){
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (!ShareUtil.isQQClientExist(context)) {
						Toaster.toastLong("QQ客户端不存在，请先安装QQ客户端");
					} else {
						// The QQ branches ignore useCache: iconUrl is always sent as a remote
						// image, and url is set both as link and as title link.
						oks.setImageUrl(iconUrl);
						oks.setTitle("汽车导购");
						oks.setText(infoTxt);
						oks.setUrl(url);
						oks.setTitleUrl(url);
						oks.setCallback(callback == null ? ShareKits.sharecallback : callback);
						oks.setPlatform(QQ.NAME);
						oks.setSilent(false);
						oks.show(context);
					}
				}
			});
		}
		if(ICON_QQ_CIRCLE != 0){
			oks.setCustomerLogo(BitmapFactory.decodeResource(context.getResources(), ICON_QQ_CIRCLE), "QQ空间", new View.OnClickListener(){
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (!ShareUtil.isQQClientExist(context)) {
						Toaster.toastLong("QQ客户端不存在，请先安装QQ客户端");
					} else {
						oks.setImageUrl(iconUrl);
						oks.setTitle("汽车导购");
						oks.setText(infoTxt);
						oks.setUrl(url);
						oks.setTitleUrl(url);
						oks.setCallback(callback == null ? ShareKits.sharecallback : callback);
						oks.setPlatform(QZone.NAME);
						oks.setSilent(false);
						oks.show(context);
					}
				}
			});
		}
		
		// Only opens the menu; nothing is shared until a logo is clicked, and each click then
		// calls show on a configured instance.
		oks.show(context);
	}

    /**
     * Default listener for every share path: it prints the platform name and action code, plus the
     * exception message on error, to standard output.
     */
    public static PlatformActionListener sharecallback = new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int action, Throwable t) {
            System.out.println("分享-出错：" + platform.getName() + ", " + action + ", " + t.getMessage());
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
            System.out.println("分享-完事：" + platform.getName() + ", " + action + ", ");
        }

        @Override
        public void onCancel(Platform platform, int action) {

            System.out.println("分享-取消：" + platform.getName() + ", " + action + ", ");
        }
    };
}
