/*
 * Personal-center page that shows the user's name, avatar, background image, points and sign-in
 * state, sends taps to other screens, and animates points being added. onCreateView inflates the
 * layout, creates the Handler and calls initView, which binds the views, makes this fragment their
 * click listener and ends with refreshUI. EventBus registration follows, so point events only
 * arrive once the views exist. refreshUI combines stored user data, a local signed-today flag and
 * a server query that can switch the button to signed. playCoinEffets depends on initCoinLocation
 * first writing the coin's screen position into x and y.
 */
package com.alnetix.zhaoyang.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.http.WorkerBonus;
import com.alnetix.zhaoyang.http.ZYHttp;
import com.alnetix.zhaoyang.model.RespSign;
import com.alnetix.zhaoyang.model.message.JFMesageCountUpdateEvent;
import com.alnetix.zhaoyang.model.message.PointAddedEvent;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.ACFavActivity;
import com.alnetix.zhaoyang.ui.MainListActivity;
import com.alnetix.zhaoyang.ui.account.AppActivity;
import com.alnetix.zhaoyang.ui.account.CoverActivity;
import com.alnetix.zhaoyang.ui.account.FastLoginActivity;
import com.alnetix.zhaoyang.ui.account.MsgActivity;
import com.alnetix.zhaoyang.ui.account.PersonalInfoActivity;
import com.alnetix.zhaoyang.ui.account.SettingActivity;
import com.alnetix.zhaoyang.ui.account.SignupActivity;
import com.alnetix.zhaoyang.ui.base.BaseFragment;
import com.alnetix.zhaoyang.ui.timeline.TimelineMineActivity;
import com.alnetix.zhaoyang.util.LoginStatusUtil;
import com.alnetix.zhaoyang.util.UIMgmr;
import com.umeng.analytics.MobclickAgent;

import genius.android.toast.Toaster;

import java.util.Date;

import org.torbevo.Display;
import org.torbevo.app.tmpl.pagegroup.ISubPage;
import org.torbevo.eventbus.EventBus;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.NetUtils;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.JsonResponseHandler;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.jlog.JLog;
import org.torbevo.lang.Lang;

/**
 * 个人中心
 * 
 */
public class PersonalCenterFragment extends BaseFragment implements
		View.OnClickListener, ISubPage {
	/**
	 * The view fields stay null until onCreateView runs initView, so no method that touches them
	 * may run before that.
	 */
	private ImageView iv_avatar;
	private View ll_zan;
	private View ll_track;
	private View ll_setting;
	private TextView iv_msg_yes;
	private TextView nameTv;
	/**
	 * Assigned in onAttach and used to start activities and set their transitions.
	 */
	private MainListActivity activity;
	private View root;
	private Button btn_signin;
	private TextView tv_coin;
	private ImageView iv_coin;
	/**
	 * Created in onCreateView; playCoinEffets uses it to reset the coin's colors after a delay.
	 */
	private Handler handler;
	private ImageView iv_coin_big;

	@Override
	public void onPageVisibleChange(boolean visible) {
		if (visible) {
			JLog.i("umeng", "umeng-onShow-" + getClass().getSimpleName());
			MobclickAgent.onPageStart(this.getClass().getSimpleName());

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
				}
			}, 1000);
		} else {
			JLog.i("umeng", "umeng-onHide-" + getClass().getSimpleName());
			MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		}
	}

	private boolean isFirstPage = false;

	@Override
	public void setIsTheFirstPage(boolean b) {
		isFirstPage = b;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_personal, null);
		// A click listener makes the root clickable, so taps on its empty areas are consumed here
		// and do not reach views behind it.
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
			}
		});
		handler = new Handler();
		initView();
		// When G.useAppRecommnet is off, both the app entry and view_app_360 are hidden; when it
		// is on, only the entry is made visible.
		if (!G.useAppRecommnet) {
			root.findViewById(R.id.view_app_360).setVisibility(View.GONE);
			root.findViewById(R.id.ll_app1122334).setVisibility(View.GONE);
		} else {
			root.findViewById(R.id.ll_app1122334).setVisibility(View.VISIBLE);
		}

		// Registered only after initView, so the event handlers always find tv_coin bound;
		// onDestroyView unregisters before super.
		EventBus.getDefault().register(this);
		return root;
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	public void onEventMainThread(JFMesageCountUpdateEvent event) {
	}

	/**
	 * Adds event.dx to the number currently shown, e.g. text "120" with dx 5 becomes "125"; the
	 * label text acts as the running total.
	 */
	public void onEventMainThread(PointAddedEvent event) {
		tv_coin.setText("" + (Lang.toInt(tv_coin.getText().toString()) + event.dx));
	}

	/**
	 * 消息数量改变时的UI回调
	 */
	public void msgCountChanged(int newsCount, int jfmsgcount) {
		if (newsCount == 0) {
			iv_msg_yes.setVisibility(View.INVISIBLE);
		} else {
			String count = "" + newsCount;
			if (newsCount > 99) {
				count = "99+";
			}
			iv_msg_yes.setVisibility(View.VISIBLE);
			iv_msg_yes.setText(count);
		}
	}

	/**
	 * 得到 activity
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainListActivity) activity;
	}

	private View ll_play;

	LinearLayout ll_img;
	private ImageView iv_bg;

	private FrameLayout fl_target;
	private TextView tv_coin_big;

	/**
	 * Reads from root, so root must already be inflated; fl_target stays hidden until the coin
	 * effect and the badge until a count arrives.
	 */
	@SuppressLint("NewApi")
	private void initView() {
		View view = this.root;

		iv_coin_big = (ImageView) view.findViewById(R.id.iv_coin_big);
		fl_target = (FrameLayout) view.findViewById(R.id.fl_target);
		tv_coin_big = (TextView) view.findViewById(R.id.tv_coin_big);
		fl_target.setVisibility(View.INVISIBLE);

		ll_img = (LinearLayout) view.findViewById(R.id.ll_img);
		iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
		iv_msg_yes = (TextView) view.findViewById(R.id.iv_msg_yes);
		iv_msg_yes.setVisibility(View.INVISIBLE);

		nameTv = (TextView) view.findViewById(R.id.tv_login);
		iv_avatar = (ImageView) view
				.findViewById(R.id.iv_head11111122);
		ll_zan = view.findViewById(R.id.ll_zan);
		ll_track = view.findViewById(R.id.ll_track);
		ll_setting = view.findViewById(R.id.ll_setting);
		ll_play = view.findViewById(R.id.ll_play);
		btn_signin = (Button) view.findViewById(R.id.btn_signin);
		tv_coin = (TextView) view.findViewById(R.id.tv_coin);
		iv_coin = (ImageView) view.findViewById(R.id.iv_coin);


		try {
			if (G.forBaidu || G.forXiaomi
					|| G.forYYB) {

			}

		} catch (Exception e) {

		}

		// 点击跳
		iv_avatar.setOnClickListener(this);// 个人信息设置
		// Each of these listeners leads into onClick, which picks the action by view id.
		ll_zan.setOnClickListener(this);
		ll_track.setOnClickListener(this);
		ll_setting.setOnClickListener(this);
		root.findViewById(R.id.ll_app1122334).setOnClickListener(this);
		ll_play.setOnClickListener(this);
		btn_signin.setOnClickListener(this);// 签到的点击

		ll_img.setOnClickListener(this);

		refreshUI();

	}

	/**
	 * Only toggles the badge's visibility and leaves its text as msgCountChanged last set it; n <=
	 * 0 hides it.
	 */
	public void notifyNewMessage(int n) {
		if (n <= 0) {
			iv_msg_yes.setVisibility(View.INVISIBLE);
		} else {
			iv_msg_yes.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Loads a new UserInfo from storage on every call rather than caching one, so it reflects the
	 * latest login; logged-out users get placeholder name, avatar, zero points and an enabled
	 * sign-in button.
	 */
	public void refreshUI() {
		UserInfo user = new UserInfo();
		user.load();
		nameTv.setVisibility(View.VISIBLE);
		if (user.isLogin()) {
			if (user.nickname != null) {
				nameTv.setText("" + user.nickname);
			} else {
				nameTv.setVisibility(View.INVISIBLE);
			}

			// Image errors are caught and printed so that the points and sign-in button below are
			// still updated.
			try {
				VanGogh.paper(iv_avatar).paintSmallImage(user.member_icon, null);
				VanGogh.paper(iv_bg).paintSmallImage(user.background_img, null);
			} catch (Throwable e) {
				e.printStackTrace();
			}

			Log.v("user.member_icon", "user.member_icon___" + user.member_icon);
			tv_coin.setText(user.points_nums);

			// A local flag decides the first state of the button; the server query below can still
			// switch it to signed.
			if (Config.isSignedToday()) {
				btn_signin.setText("已签到");
				btn_signin.setBackgroundResource(R.drawable.sel_signin_already);
			} else {
				btn_signin.setText("签到");
				btn_signin.setEnabled(true);
				btn_signin.setClickable(true);
				btn_signin.setBackgroundResource(R.drawable.sel_signin);
			}
		} else {
			nameTv.setText("立即登录");
			iv_avatar.setImageResource(R.drawable.head_gray_solid3);
			tv_coin.setText("0");
			btn_signin.setText("签到");
			btn_signin.setEnabled(true);
			btn_signin.setClickable(true);
			btn_signin.setBackgroundResource(R.drawable.sel_signin);
		}

		// Uses the static UserInfo.isSignup check rather than the loaded user's isLogin.
		if (UserInfo.isSignup()) { // 已经登录用户，查询是否已经签到
			BaseHttpCallback<Boolean> handler = new BaseHttpCallback<Boolean>() {
				@Override
				public void onFinish(boolean isSuccess, HttpProblem problem,
						ResponseModel resp, Boolean t) {
					// A failed reply marked DATA_ERROR is read as already signed in: the time is
					// saved through Config and the button switches to signed. Successful replies
					// leave the button unchanged.
					if (!isSuccess
							&& problem == HttpProblem.DATA_ERROR) {
						Config.saveSigninTime();
						btn_signin.setText("已签到");
						btn_signin
								.setBackgroundResource(R.drawable.sel_signin_already);
					}
				}
			};

			ZYHttp.getSBRequest().flag("是否签到")
					.url("http://api.shop.example/v2/points/issign/").method("get")
					.go(new JsonResponseHandler<>(Boolean.class), handler);

		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		Intent it;
		switch (v.getId()) {
		case R.id.ll_img:
			if (!UserInfo.currentUser().isLogin()){
				FastLoginActivity.start(getActivity());
			}else{
				CoverActivity.start(getActivity());
			}

			break;
		case R.id.ll_setting:
			activity.startActivity(new Intent(activity, SettingActivity.class));
			activity.overridePendingTransition(R.anim.slide_in_right,
					R.anim.hold_stand);
			break;
		// Sign-in needs an account and a network. The server's sign info then decides the flag for
		// SignupActivity: false if already signed, true if not. A failed request only shows a
		// toast.
		case R.id.btn_signin:
			// 签到的点击
			if (!UserInfo.isSignup()) {
				// 未登录，去登录
				UIMgmr.toFastLogin(getActivity(), "请先登录");
				return;
			}

			if (!NetUtils.isConnected(getActivity())) {
				Toaster.toastShort("未联网，无法获取签到信息");
				return;
			}

			// 在签到之前查询一下有没有签到，签到信息
			WorkerBonus.signinfo("签到相信信息",new BaseHttpCallback<RespSign>() {
				@Override
				public void onFinish(boolean isSuccess, HttpProblem problem,
						ResponseModel resp, RespSign respSign) {
					if (isSuccess) {
						if (respSign.isSigned()) {
							SignupActivity.start(getActivity(), respSign, false);
						} else {
							SignupActivity.start(getActivity(), respSign, true);
						}
					} else {
						Toaster.toastShort("网络不佳，无法完成签到！");
					}

				}
			});

			break;
		case R.id.ll_zan:
			ACFavActivity.start(getActivity());
			break;
		case R.id.ll_track:
			if (!UserInfo.currentUser().isLogin()){
				FastLoginActivity.start(getActivity());
			}else{
				TimelineMineActivity.start(getActivity());
			}

			break;
		case R.id.iv_head11111122:
			if (LoginStatusUtil.isLogined()) {
				it = new Intent(activity, PersonalInfoActivity.class);
				activity.startActivity(it);
				activity.overridePendingTransition(0, R.anim.slide_out_stand);
			} else {
				it = new Intent(activity, FastLoginActivity.class);
				activity.startActivity(it);
				activity.overridePendingTransition(0, R.anim.slide_out_stand);
			}
			break;
		case R.id.ll_play:
			// 跳转到消息页面
			if (LoginStatusUtil.isLogined()) {
				Intent it2 = new Intent(getActivity(), MsgActivity.class);
				it2.putExtra("message_or_article", 0);
				startActivity(it2);
				// Saves the current time in milliseconds as a string, right after opening
				// MsgActivity.
				Config.saveLastReadTime(new Date().getTime() + "");
			} else {
				it = new Intent(activity, FastLoginActivity.class);
				activity.startActivity(it);
				activity.overridePendingTransition(0, R.anim.slide_out_stand);
			}

			break;
		case R.id.ll_app1122334:
			AppActivity.start(activity);
			break;
		default:
			break;
		}
	}

	// 签到，播放动效
	int x = 0;
	/**
	 * Screen position of iv_coin; initCoinLocation writes it and playCoinEffets reads it.
	 */
	int y = 0;

	/**
	 * Shows "+add" and fades fl_target in over 400 ms, then moves it up 300 px while scaling it to
	 * half over 200 ms. When that ends, the points are reloaded from UserInfo. Since vx equals x,
	 * endX is 0: with x = 500 the label moves only vertically.
	 */
	protected void playCoinEffets(int add) {
		if(G.playEffect){
		}
		
		
		initCoinLocation();
		final View v = fl_target;
		v.setVisibility(View.INVISIBLE);

		tv_coin_big.setText("+" + add);
		tv_coin_big.setTextColor(Color.argb(255, 254, 217, 54));

		int vx = x;
		int bw = Display.dip2px(30);// 按钮的大小
		int bh = Display.dip2px(30);// 按钮的大小

		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(400);
		int startX = 0;
		int endX = x - vx;
		int startY = 0;
		int endY = -300;
		TranslateAnimation ta = new TranslateAnimation(startX, endX, startY,
				endY);
		System.out.println("动效：水平移动--" + startX + "到" + endX + ", 垂直移动--"
				+ startY + "到" + endY);
		ta.setFillAfter(true);
		ta.setDuration(200);

		ScaleAnimation sa = new ScaleAnimation(1, 0.5f, 1, 0.5f);
		sa.setDuration(200);
		sa.setFillAfter(true);

		AnimationSet set = new AnimationSet(true);
		set.addAnimation(ta);
		set.addAnimation(sa);
		set.setFillAfter(true);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// fillAfter keeps the final transform, so the animation is cleared before the view
				// is set to GONE.
				v.clearAnimation();
				v.setVisibility(View.GONE);

				iv_coin.setImageResource(R.drawable.ic_coin);

				UserInfo u = new UserInfo();
				u.load();
				
				tv_coin.setTextColor(Color.argb(255, 254, 217, 54));
				tv_coin.setText(u.points_nums);

				// Colors the icon and text for 200 ms, then returns them to the gray icon and
				// white text.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						iv_coin.setImageResource(R.drawable.ic_coin_gray);
						tv_coin.setTextColor(Color.WHITE);
					}
				}, 200);
			}
		});
		aa.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The move-and-shrink set starts only when the fade ends, so the effect runs about
				// 600 ms in all.
				v.startAnimation(set);
			}
		});
		v.startAnimation(aa);
	}

	/**
	 * iv_coin must already be laid out, or its size and position read as zero. Puts fl_target, 70
	 * by 30 dp, 100 px below the coin: a coin at (400, 800) gives leftMargin 400 and topMargin
	 * 900.
	 */
	private void initCoinLocation() {
		int mw = iv_coin.getWidth();
		int mh = iv_coin.getHeight();

		// 目标(top,left)
		int[] loc = new int[2];
		iv_coin.getLocationOnScreen(loc);
		System.out.println("动效：目标大小--" + mw + ", " + mh + "， 目标位置--(" + loc[0]
				+ ", " + loc[1] + ")");

		x = loc[0];
		y = loc[1];

		int big_w = Display.dip2px(70);
		int big_h = Display.dip2px(30);
		int big_x = x;
		int big_y = y + 100;

		setSize(fl_target, big_w, big_h, big_y, big_x);

		System.out.println("动效：起始大小--" + big_w + ", " + big_h + "，起始位置--("
				+ big_x + ", " + big_y + ")");
	}

	/**
	 * Takes top before left. Existing layout params are reused and must be MarginLayoutParams or
	 * the cast fails; new ones are made only when the view has none. setLayoutParams triggers a
	 * new layout.
	 */
	public static void setSize(View v, int w, int h, int top, int left) {
		ViewGroup.MarginLayoutParams lp;
		if (v.getLayoutParams() != null) {
			lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
		} else {
			lp = new ViewGroup.MarginLayoutParams(w, h);
		}

		lp.width = w;
		lp.height = h;
		lp.topMargin = top;
		lp.leftMargin = left;

		v.setLayoutParams(lp);
	}

	@Override
	public void initialViews() {

	}

	@Override
	public String getPageName() {
		// Name reported for this sub-page through ISubPage.
		return "首页-个人中心";
	}

	/**
	 * Sets the label directly; later PointAddedEvent updates add to whatever text this leaves.
	 */
	public void setPoints(String points_nums) {
		this.tv_coin.setText(points_nums);
	}

}
