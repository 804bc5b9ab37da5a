/*
 * Runs the launch screen. It picks a layout from build flags, requests a welcome ad and shows its
 * image, and starts background requests for the channel list and today's sign-in state. It then
 * leaves for the guide page or the main page. Leaving always goes through jump(), which can be
 * called by the skip button, a 3-second timer, the end of a 3-second animation started when the ad
 * request returns, or a tap on the ad. The jumped flag lets only the first of these calls
 * navigate, and onDestroy sets it so that later triggers do nothing.
 */
package com.alnetix.zhaoyang.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.http.HttpAD;
import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.http.WorkerBonus;
import com.alnetix.zhaoyang.http.ZYHttp;
import com.alnetix.zhaoyang.model.ADPop;
import com.alnetix.zhaoyang.model.ChannelItem;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.ACDetailVedioActivity;
import com.alnetix.zhaoyang.ui.HDDetailActivity;
import com.alnetix.zhaoyang.ui.InnerBrowserActivity;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.util.ChannelManager;
import com.alnetix.zhaoyang.util.StatisticsUtils;
import com.alnetix.zhaoyang.widget.appStart;

import java.util.List;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.JsonResponseHandler;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.lang.Lang;
import org.torbevo.lang.Phone;
import org.torbevo.lang.SystemIntent;
import org.torbevo.lang.TheApp;

public class LoadActivity extends BaseActivity {
	
	private ImageView iv;
	private ImageView iv_logo;
	private TextView tv_right_dec;
	private Button btn_skip;
	/**
	 * Holds the 3-second fallback jump; onDestroy clears everything queued on it.
	 */
	Handler handler;
	/**
	 * Null until the welcome-ad request succeeds. The image click handler does nothing while it is
	 * null, and adReprot reads its adId.
	 */
	private ADPop ad;
	/**
	 * Set once navigation has started or the activity is destroyed. jump() checks it so that
	 * repeated triggers cannot start the next page twice.
	 */
	private boolean jumped = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first true flag in this chain picks the launch layout. With none set, activity_load
		// is used, the same layout as in the forXiaomi branch.
		if(G.forBaidu){
			setContentView(R.layout.activity_load_baidu);
		}else if(G.forHuawei){
			setContentView(R.layout.activity_load_huawei);
		}else if(G.forYYB){
			setContentView(R.layout.activity_load_yyb);
		}else if(G.forXiaomi){
				setContentView(R.layout.activity_load);
		}else if(G.for360){
			setContentView(R.layout.activity_load_m360);
		}else if(G.for361){
			setContentView(R.layout.activity_load_m361);
		}else if(G.forLianxiang){
			setContentView(R.layout.activity_load_lianxiang);
		}else if(G.pp){
			setContentView(R.layout.activity_load_pp);
		}else if(G.forSouGou){
			setContentView(R.layout.activity_load_sougou);
		}else{
			setContentView(R.layout.activity_load);
		}
		
		// Swipe-back is turned off so the launch screen cannot be dismissed with a gesture.
		getSwipeBackLayout().setEnableGesture(false);
		
		handler = new Handler();
		iv = (ImageView) findViewById(R.id.iv_load_image);
		iv_logo = (ImageView) findViewById(genius.android.view.R.id.iv_logo);
		tv_right_dec = (TextView) findViewById(R.id.tv_right_dec);
		btn_skip = (Button) findViewById(R.id.btn_skip);
		btn_skip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				StatisticsUtils
						.onEvent(agent.getActivity(), "LoadActivity：点击跳过");
				jump();
			}
		});
		
		// Fallback so the screen leaves after 3000 ms even if the ad request never returns. If the
		// animation or a click jumps first, the guard in jump() turns this call into a no-op.
		handler.postDelayed(new Runnable(){
			@Override
			public void run() {
				jump();
			}
		},3000);
		HttpAD.getAdOfWelcom("获取欢迎页广告", new BaseHttpCallback<ADPop>(){

			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem,
					ResponseModel resp, ADPop result) {
				// On success the ad is kept for the click handler. An empty imgUrl falls back to
				// the bundled ad_load drawable instead of loading an image from the network.
				if(isSuccess){
					ad = result;
					
					iv.setVisibility(View.VISIBLE);
					if(!result.imgUrl.equals("")){
						VanGogh.paper(iv).paint(result.imgUrl, null, null);
					}else{
						iv.setImageResource(R.drawable.ad_load);
					}
					startAnim();
					// Show tracking and the show report (type 1) are wrapped so that a failure in
					// either cannot stop the splash, whose animation has already started.
					try {
						testMiaozhen(result.imgUrl, false);
						adReprot(true);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}else{
					// On failure the image view is shown without setting an image, and the
					// animation still drives the 3-second exit.
					iv.setVisibility(View.VISIBLE);
					startAnim();
				}
			}
			
		});
		
		
		//获取频道列表
		WorkerArticle.getChannels("获取频道列表", new BaseHttpCallback<List<ChannelItem>>(){
			public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<ChannelItem> channels) {
				if(isSuccess){
					// A failed or empty channel response leaves ChannelManager untouched, so only
					// a non-empty server list is applied.
					if(Lang.isNotEmpty(channels)){
						ChannelManager.updateChannelsFromServer(channels);
					}
				}
			}
		});
		
		//刷新签到信息
		WorkerBonus.refreshSigninToday();
		
		StatisticsUtils.onUserStart(this);
		
		iv.setOnClickListener(new View.OnClickListener(){
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Taps that come before the ad has arrived are ignored.
				if(ad != null){
					adReprot(false);
					// jump() runs before the ad target is started, so the main or guide page is
					// launched first and the ad page opens on top of it. The splash itself
					// finishes 300 ms later. Link ads go through getMiaozhenClickUrl so that the
					// click passes through tracking before the redirect.
					jump();
					Activity c = getContext();
					// Branches are tested in order. An ad that matches none of them still reports
					// the click and leaves the splash, but opens nothing extra.
					if(ad.isArticle()){
						ACDetailVedioActivity.start(c, ad.id, ad.video, 0);
					}else if(ad.isInnerLink()){
						
						String innerLink = getMiaozhenClickUrl(ad.url);
						InnerBrowserActivity.start(c, innerLink, ad.listening, ad.api_href, ad.adId, 4, "");
					}else if(ad.isOutterLink()){
						
						String outterLink = getMiaozhenClickUrl(ad.url);
						Intent goToBrower = SystemIntent.getBrowseWebIntent(outterLink);
						c.startActivity(goToBrower);
					}else if(ad.isPlay()){
						HDDetailActivity.start(c, ad.getPlayBean());
					}else if(ad.isToApp()){
						AppActivity.start(c);
					}
				}
			}
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		// Drops the pending 3-second jump and blocks any later animation or callback trigger from
		// navigating away from a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		jumped = true;
		super.onDestroy();
	}
	
	/**
	 * Gives the anonymous listeners access to the activity, since 'this' inside them refers to the
	 * listener.
	 */
	private Activity getContext(){
		return this;
	}
	
	/**
	 * Builds the tracked click URL from a fixed tracking prefix with the device id embedded. The
	 * prefix ends in an o= parameter, to which redirectUrl is appended as it stands.
	 */
	private String getMiaozhenClickUrl(String redirectUrl){
		String clickUrl = "http://e.cn.miaozhen.com/r/k=2021477&p=70atB&dx=0&rt=2&ns=__IP__&ni=__IESID__&v=__LOC__&ro=sm&mo=android&m0=__OPENUDID__&m0a=__DUID__&m1=__ANDROIDID1__&m1a=__ANDROIDID__&m2="+Phone.getDeviceId()+"&m4=__AAID__&m5=__IDFA__&m6=__MAC1__&m6a=__MAC__&vo=3e0ec62cc&vr=2&o=";
		clickUrl += redirectUrl;
		return  clickUrl;
	}
	
	/**
	 * Fires a one-way tracking GET and ignores the response in its callback. isClicked picks the
	 * click URL over the show URL. Here it is only called with false, right after the ad image is
	 * set.
	 */
	private void testMiaozhen(String img, boolean isClicked){
		String showUrl = "http://g.cn.miaozhen.com/x/k=2021477&p=70atB&dx=0&rt=2&ns=__IP__&ni=__IESID__&v=__LOC__&ro=sm&mo=android&m0=__OPENUDID__&m0a=__DUID__&m1=__ANDROIDID1__&m1a=__ANDROIDID__&m2="+Phone.getDeviceId()+"&m4=__AAID__&m5=__IDFA__&m6=__MAC1__&m6a=__MAC__&vo=3e0ec62cc&vr=2&o=";
		String clickUrl = "http://e.cn.miaozhen.com/r/k=2021477&p=70atB&dx=0&rt=2&ns=__IP__&ni=__IESID__&v=__LOC__&ro=sm&mo=android&m0=__OPENUDID__&m0a=__DUID__&m1=__ANDROIDID1__&m1a=__ANDROIDID__&m2="+Phone.getDeviceId()+"&m4=__AAID__&m5=__IDFA__&m6=__MAC1__&m6a=__MAC__&vo=3e0ec62cc&vr=2&o=";
		String targetUrl = isClicked ? clickUrl : showUrl;
		ZYHttp.getSBRequest().flag("miaozhen")
		.url(targetUrl).method("get")
		.go(new JsonResponseHandler<Boolean>(Boolean.class), new BaseHttpCallback<Boolean>(){
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem,
					ResponseModel resp, Boolean result) {}
			
		});
	}
	
	/**
	 * Reports the ad to the statistics endpoint with type 1 for a show and 2 for a click. It also
	 * sends the device id, the UMENG_CHANNEL manifest meta-data and ad.adId, so ad must already be
	 * set. The response is ignored.
	 */
	private void adReprot(boolean forShow){
		String url = "http://api.shop.example/m/Statistical/HomeAdvert";
		ZYHttp.getSBRequest().flag("广告统计")
		.url(url).method("get")
		.param("type", forShow ? "1" : "2")
		.param("eqid", Phone.getDeviceId())
		.param("channelNumber", TheApp.getMetaData(App.app, "UMENG_CHANNEL"))
		.param("adid", ad.adId)
		.go(new JsonResponseHandler<Boolean>(Boolean.class), new BaseHttpCallback<Boolean>(){
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem,
					ResponseModel resp, Boolean result) {}
			
		});
	}
	
	private void startAnim() {
		// An alpha of 1 to 1 keeps the image fully opaque, so the 3000 ms animation works only as
		// a timer whose end calls jump().
		AlphaAnimation anim = new AlphaAnimation(1, 1);
		ImageView iv = (ImageView) findViewById(R.id.iv_load_image);
		iv.setAnimation(anim);
		anim.setDuration(3000);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				jump();
			}
		});
	}
	
	/**
	 * Synchronized together with the jumped flag, so only the first caller navigates. On the first
	 * run the guide flag is consumed and Guide30Activity opens; after that the main page class
	 * opens. The splash finishes 300 ms after the next page is started.
	 */
	private synchronized void jump(){
		if(!jumped){
			if(Config.isFirstForGuidePage()){
				Config.setFirstForGuidePage();
				go(Guide30Activity.class);
			}else{
				Intent intent = new Intent(this,G.mainPageClass);
				startActivity(intent);
			}
			new appStart().StartApp("0");
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					finish();
				}
			}, 300);
			
			jumped = true;
		}
	}

}
