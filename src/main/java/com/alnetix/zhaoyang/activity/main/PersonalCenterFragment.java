/*
 * Drives the drawer's personal-center menu. onCreateView inflates the layout, and initView binds
 * the views, routes their clicks here and calls refreshUI. refreshUI fills the name, points and
 * sign-in button from a freshly loaded UserInfo and, for signed-up users, asks the server for
 * today's sign-in state. onClick opens the screen for each menu row and closes the drawer through
 * the host captured in onAttach, so the fragment must be attached to a
 * MainListActivityUseDrawerlayout. A sign-in tap posts to WorkerBonus, stores the new total and
 * runs playCoinEffets, which places the floating "+N" label near the coin icon through
 * initCoinLocation and setSize, then chains a fade-in into a rise-and-shrink animation.
 */
package com.alnetix.zhaoyang.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.activity.AppActivity;
import com.alnetix.zhaoyang.activity.FavActivity;
import com.alnetix.zhaoyang.activity.SettingActivity;
import com.alnetix.zhaoyang.activity.account.FastLoginActivity;
import com.alnetix.zhaoyang.activity.account.PersonalInfoActivity;
import com.alnetix.zhaoyang.activity.base.BaseFragment;
import com.alnetix.zhaoyang.bean.Bonus;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerBonus;
import com.alnetix.zhaoyang.net.ZYHttp;
import com.alnetix.zhaoyang.net.ZYHttpCallback;
import com.alnetix.zhaoyang.util.LoginStatusUtil;
import com.alnetix.zhaoyang.util.UIMgmr;
import com.sb.framework.SB;

public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener{

	private View root;//根容器
	/**
	 * Host activity set in onAttach; onClick uses it without a null check, while toggle and
	 * hideMenu check it.
	 */
	private MainListActivityUseDrawerlayout act;
	private View ll_zan, ll_track, ll_setting, ll_app, ll_app2,ll_shopping,ll_play;
	private Button btn_signin;
	private ImageView personIv;
	private TextView nameTv;
	// 积分动效
	private ImageView iv_coin_big;
	/**
	 * Holds the "+N" label; it starts hidden and is resized and repositioned by initCoinLocation
	 * before each effect.
	 */
	private FrameLayout fl_target;
	private TextView tv_coin_big;
	/**
	 * Created in onCreateView on the main thread, so delayed runnables posted to it touch views on
	 * that thread.
	 */
	private Handler handler;
	private TextView tv_coin;
	private ImageView iv_coin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.layout_left_menu, null);
		// 拦截根容器上的点击
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});
		handler = new Handler();
		initView();
		return root;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the fragment is attached to any other activity type.
		act = (MainListActivityUseDrawerlayout) activity;
	}

	private void initView() {
		iv_coin_big = (ImageView) root.findViewById(R.id.iv_coin_big);
		fl_target = (FrameLayout) root.findViewById(R.id.fl_target);
		tv_coin_big = (TextView) root.findViewById(R.id.tv_coin_big);
		fl_target.setVisibility(View.INVISIBLE);
		nameTv = (TextView) root.findViewById(R.id.tv_login);
		personIv = (ImageView) root.findViewById(R.id.iv_person);
		ll_zan = root.findViewById(R.id.ll_zan);
		ll_track = root.findViewById(R.id.ll_track);
		ll_setting = root.findViewById(R.id.ll_setting);
		ll_app = root.findViewById(R.id.ll_app);
		ll_shopping = root.findViewById(R.id.ll_shopping);
		ll_play = root.findViewById(R.id.ll_play);
		ll_app2 = root.findViewById(R.id.ll_app2);
		btn_signin = (Button) root.findViewById(R.id.btn_signin);
		tv_coin = (TextView) root.findViewById(R.id.tv_coin);
		iv_coin = (ImageView) root.findViewById(R.id.iv_coin);
		// The try swallows any exception from the channel flags or a missing view, and the rows
		// then simply stay visible.
		try{
			//部分应用市场的渠道包不显示ll_app2这项
			if(G.forBaidu || G.forXiaomi || G.forYYB){
				ll_app2.setVisibility(View.GONE);
				root.findViewById(R.id.view_app_360).setVisibility(View.GONE);
			}
		}catch(Exception e){}
		
		personIv.setOnClickListener(this);
		ll_zan.setOnClickListener(this);
		ll_track.setOnClickListener(this);
		ll_setting.setOnClickListener(this);
		ll_app.setOnClickListener(this);
		ll_shopping.setOnClickListener(this);
		ll_play.setOnClickListener(this);
		ll_app2.setOnClickListener(this);
		btn_signin.setOnClickListener(this);
		// refreshUI reads every view bound above, so it must stay last.
		refreshUI();
	}

	/**
	 * Rereads UserInfo from storage on each call, so it shows whatever the last save() wrote.
	 */
	public void refreshUI(){
		UserInfo u = new UserInfo();
		u.load();
		nameTv.setVisibility(View.VISIBLE);
		if(u.isLogin()){
			// A logged-in user without a nickname gets the label hidden rather than showing
			// "null".
			if (u.nickname != null) {
				nameTv.setText(u.nickname + "");
			} else {
				nameTv.setVisibility(View.INVISIBLE);
			}
			//更新积分
			tv_coin.setText(u.points_nums);
			// The button is set from local state first; the server check below can only switch it
			// to signed, never back.
			if (Config.isSignedToday()) {
				btn_signin.setText("已签到");
				btn_signin.setEnabled(false);
				btn_signin.setClickable(false);
				btn_signin.setBackgroundResource(R.drawable.sel_signin_already);
			} else {
				btn_signin.setText("签到");
				btn_signin.setEnabled(true);
				btn_signin.setClickable(true);
				btn_signin.setBackgroundResource(R.drawable.sel_signin);
			}
		}else{
			nameTv.setText("个人信息");
			tv_coin.setText("0");
			btn_signin.setText("签到");
			btn_signin.setEnabled(true);
			btn_signin.setClickable(true);
			btn_signin.setBackgroundResource(R.drawable.sel_signin);
		}
		
		// This gate uses UserInfo.isSignup rather than u.isLogin above; the reply arrives later
		// and may overwrite the button state just set.
		if(UserInfo.isSignup()){
			// Only onFail changes anything: it saves today's sign-in time so later isSignedToday
			// checks return true, then disables the button. Success, connection errors and offline
			// all leave the local state as is.
			BaseHttpCallback<Boolean> callback = (new BaseHttpCallback<Boolean>(null) {
				@Override
				public void onSuccess(Boolean t) {}
				@Override
				public void onFail(String info) {
					//接口返回失败时按今日已签到处理
					Config.saveSigninTime();
					
					btn_signin.setText("已签到");
					btn_signin.setEnabled(false);
					btn_signin.setClickable(false);
					btn_signin.setBackgroundResource(R.drawable.sel_signin_already);
				}
				@Override
				public void onConnectWrong(String info) {}
				@Override
				public void onOffline() {}
			});
			
			ZYHttp.getSBRequest().flag("是否签到")
			.url("http://api.shop.example/v2/points/issign/")
			.method("get")
			.callback(new ZYHttpCallback<Boolean>(callback, Boolean.class))
			.go();
		}
	}
	
	/**
	 * Both menu helpers delegate to the host activity and do nothing before onAttach has set act.
	 */
	public void toggle() {
		if (act != null) {
			act.toggleMenu();
		}
	}

	/**收起Menu*/
	public void hideMenu() {
		if (act != null) {
			act.closeMenu();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the profile, favourites, track and settings branches call hideMenu; ll_play, ll_app
		// and ll_shopping open their screens with the drawer left as is.
		switch (v.getId()) {
		case R.id.iv_person:
			// The profile tap checks LoginStatusUtil, while sign-in and shopping check
			// UserInfo.isSignup.
			if(LoginStatusUtil.isLogined()){
				act.startActivity(new Intent(act,PersonalInfoActivity.class));
				act.overridePendingTransition(0, R.anim.slide_out_stand);
			}else{
				act.startActivity(new Intent(act,FastLoginActivity.class));
				act.overridePendingTransition(0, R.anim.slide_out_stand);
			}
			hideMenu();
			break;
		case R.id.ll_zan: {
			hideMenu();
			Intent intent = new Intent(act, FavActivity.class);
			intent.putExtra("ZanOrTrace", 0);
			act.startActivity(intent);
			// An enter animation of 0 makes the new screen appear without an entry animation while
			// this one plays slide_out_stand.
			act.overridePendingTransition(0, R.anim.slide_out_stand);
			break;
		}
		case R.id.ll_track: {
			hideMenu();
			Intent it = new Intent(act, TagActivity.class);
			act.startActivity(it);
			act.overridePendingTransition(0, R.anim.slide_out_stand);
			break;
		}
			
		case R.id.ll_setting: {
			hideMenu();
			act.startActivity(new Intent(act, SettingActivity.class));
			act.overridePendingTransition(0, R.anim.slide_out_stand);
			break;
		}

		case R.id.btn_signin:{
			// Without sign-up the tap only routes to fast login with a prompt, and no request is
			// sent.
			if(!UserInfo.isSignup()){
				UIMgmr.toFastLogin(getActivity(), "请先登录");
				
			}else{
				// On success the returned total is saved before the effect starts, so the
				// post-animation refresh and later refreshUI calls read it. For example, total 120
				// and add 10 store "120" and show "+10".
				WorkerBonus.bonusSignin("签到", new BaseHttpCallback<Bonus>(null) {
					@Override
					public void onSuccess(Bonus t) {
						//更新积分
						UserInfo u = new UserInfo();
						u.load();
						u.points_nums = t.total + "";
						u.save();
						
						// When G.testSignin is set, the button stays enabled and no sign-in time
						// is saved, so sign-in can be repeated while the effect still plays.
						if (!G.testSignin) {
							btn_signin.setText("已签到");
							btn_signin.setEnabled(false);
							btn_signin.setClickable(false);
							btn_signin.setFocusable(false);
							btn_signin.setBackgroundResource(R.drawable.sel_signin_already);
							Config.saveSigninTime();
						}
						
						playCoinEffets(t.add);
					}
					@Override
					public void onFail(String info) {
					}
					@Override
					public void onConnectWrong(String info) {}
					@Override
					public void onOffline() {}
				});
			}
		}
			break;
		case R.id.ll_play:
			SB.activity.startActivity(getActivity(),PlayListActivity.class);
			break;
		case R.id.ll_app:
			AppActivity.start(act);
			
			break;
		case R.id.ll_shopping:
			if(!UserInfo.isSignup()){
				UIMgmr.toFastLogin(getActivity(), null);
				return;
			}
			SB.activity.startActivity(getActivity(), ShoppingActivity.class);
			break;
			
		default:
			break;
		}
	}

	//“+10”特效
	protected void playCoinEffets(int add) {
		boolean playEffect = G.playEffect;
		// x and y are filled only by initCoinLocation, so they must be read here, after layout.
		initCoinLocation();
		fl_target.setVisibility(View.INVISIBLE);
		
		// 设置文字
		tv_coin_big.setText("+" + add);
		tv_coin_big.setTextColor(Color.argb(255, 254, 217, 54));
		
		
		final View v = fl_target;
		// v_x equals x, so endX below is 0 and the translation is purely vertical.
		int v_x = x;
		int v_y = y + 100;
		int v_wid = SB.display.dip2px(30);
		int v_hei = SB.display.dip2px(30);
		
		// 淡入
		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);  
		// The fade runs alone and its end listener starts the move-and-shrink set, giving about
		// 400 + 200 ms before the restore step.
		aa.setDuration(400);
		
		//让其从100的位置往上挪300
		int startX = 0;
		int endX = x - v_x;
		int startY = 0;
		// Translation deltas are pixels relative to the laid-out position, so -300 lifts the label
		// 300 px whatever the screen density.
		int endY = -300;
		TranslateAnimation ta = new TranslateAnimation(startX, endX, startY, endY);
		System.out.println("动效：水平移动--" + startX + "到" + endX + ", 垂直移动--" + startY + "到" + endY);
		ta.setFillAfter(true);
		ta.setDuration(200);
		
		//缩小大小
		ScaleAnimation sa = new ScaleAnimation(1, 0.5f, 1, 0.5f);  
		sa.setDuration(200);
		sa.setFillAfter(true);
		
		//组合动画
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(ta);
		set.addAnimation(sa);
		set.setFillAfter(true);
		
		//动画监听
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {}
			@Override
			public void onAnimationRepeat(Animation arg0) {}
			@Override
			public void onAnimationEnd(Animation arg0) {
				// Clearing drops the fill-after transform before hiding, so the next run starts
				// from the laid-out position.
				v.clearAnimation();
				v.setVisibility(View.GONE);
				
				//金币图标闪动变色
				iv_coin.setImageResource(R.drawable.ic_coin);
				//显示本地保存的积分
				UserInfo u = new UserInfo();
				u.load();
				tv_coin.setTextColor(Color.argb(255, 254, 217, 54));
				tv_coin.setText(u.points_nums);
				// After 200 ms the icon and text colour revert, leaving only a brief highlight.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						//变回来
						iv_coin.setImageResource(R.drawable.ic_coin_gray);
						tv_coin.setTextColor(Color.WHITE);
					}
				}, 200);
			}
		});
		
		//动画监听
		aa.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {}
			@Override
			public void onAnimationRepeat(Animation arg0) {}
			@Override
			public void onAnimationEnd(Animation arg0) {
				//淡入后移动
				v.startAnimation(set);
			}
		});

		v.startAnimation(aa);
	}

	/**
	 * Screen coordinates of iv_coin in pixels, written by initCoinLocation and read by
	 * playCoinEffets.
	 */
	int x = 0, y = 0;/*金币图标的位置*/
	
	private void initCoinLocation() {
		int width = iv_coin.getWidth();
		int height = iv_coin.getHeight();
		int[] loc = new int[2];
		// loc receives the icon's top-left screen position, which is meaningful only after the
		// icon has been laid out.
		iv_coin.getLocationOnScreen(loc);
		System.out.println("动效：目标大小--" + width + ", " + height + "， 目标位置--(" + loc[0] + ", " + loc[1] + ")");
		x = loc[0];
		y = loc[1];

		// 大小，和起始位置
		int big_w = SB.display.dip2px(70);
		int big_h = SB.display.dip2px(30);
		int big_x = x;
		// The label starts 100 px below the icon. For example, an icon at (40, 500) gives a top
		// margin of 600 and a left margin of 40, with screen coordinates used as margins inside
		// fl_target's parent.
		int big_y = y + 100;

		setSize(fl_target, big_w, big_h, big_y, big_x);
		
		System.out.println("动效：起始大小--" + big_w + ", " + big_h + "，起始位置--(" + big_x + ", " + big_y + ")");
	}

	/**
	 * Overwrites size and top/left margins. Existing layout params must be MarginLayoutParams or
	 * the cast fails, and marginTop comes before marginLeft.
	 */
	public static void setSize(View targetView, int width, int height, int marginTop, int marginLeft) {
		ViewGroup.MarginLayoutParams lp;
		if (targetView.getLayoutParams() != null) {
			lp = (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();
		}
		else {
			// Reached only when the view has no params yet.
			lp = new ViewGroup.MarginLayoutParams(width, height);
		}
		lp.width = width;
		lp.height = height;
		lp.topMargin = marginTop;
		lp.leftMargin = marginLeft;
		
		// setLayoutParams requests a new layout pass, so the size and margins take effect.
		targetView.setLayoutParams(lp);
	}

	@Override
	public void initialViews() {
		
	}

	@Override
	public String getPageName() {
		return "个人中心页";
	}
	
}
