/*
 * Builds the personal-center tab: it inflates the layout, sets this fragment as click listener for
 * the avatar, rows and sign-in button, and fills name, avatar, points and sign-in state from the
 * stored UserInfo in refreshUI. Most taps open another activity through the host MainListActivity
 * captured in onAttach. The sign-in button posts to the server and, on success, saves the new
 * point total and runs playCoinEffets. That animation relies on initCoinLocation first placing the
 * fl_target overlay near the coin icon and recording the icon's screen position in x and y, and
 * its end callback rereads the saved points.
 */
package com.alnetix.zhaoyang.modify.activity.framework;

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
import android.widget.TextView;

import com.cowthan.widget.CircularImage;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.activity.AppActivity;
import com.alnetix.zhaoyang.activity.FavActivity;
import com.alnetix.zhaoyang.activity.MsgActivity;
import com.alnetix.zhaoyang.activity.SettingActivity;
import com.alnetix.zhaoyang.activity.account.FastLoginActivity;
import com.alnetix.zhaoyang.activity.account.PersonalInfoActivity;
import com.alnetix.zhaoyang.activity.base.BaseFragment;
import com.alnetix.zhaoyang.activity.main.ShoppingActivity;
import com.alnetix.zhaoyang.activity.main.TagActivity;
import com.alnetix.zhaoyang.bean.Bonus;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerBonus;
import com.alnetix.zhaoyang.net.ZYHttp;
import com.alnetix.zhaoyang.net.ZYHttpCallback;
import com.alnetix.zhaoyang.util.LoginStatusUtil;
import com.alnetix.zhaoyang.util.UIMgmr;
import com.sb.framework.ImageUtils;
import com.sb.framework.SB;

import java.util.Date;

public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener{

	private View root;

	private CircularImage iv_head;
	private TextView nameTv;
	private View ll_zan, ll_track, ll_setting, ll_app, ll_shopping, ll_play;
	private View iv_msg_yes;
	/**
	 * Created in onCreateView on the thread that inflates the view; used only to delay resetting
	 * the coin highlight after the animation ends.
	 */
	private Handler handler;
    private Button btn_signin;
    private TextView tv_coin;
    private ImageView iv_coin, iv_coin_big;
    private FrameLayout fl_target;
    private TextView tv_coin_big;
	/**
	 * Set in onAttach by casting the host, so attaching to any other activity type throws
	 * ClassCastException; onClick starts activities through it.
	 */
	private MainListActivity mainActivity;
	private ImageView personIv;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_personal, null);
		//拦截根布局上的点击，不向下传递
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { }
		});
		
		handler = new Handler();
		initView();
		return root;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainListActivity)activity;
	}
	
	@Override
	public void initialViews() {
		
	}

	@SuppressLint("NewApi")
    private void initView() {

	    iv_coin_big = (ImageView) root.findViewById(R.id.iv_coin_big);
        fl_target = (FrameLayout) root.findViewById(R.id.fl_target);
        tv_coin_big = (TextView) root.findViewById(R.id.tv_coin_big);
        // The coin overlay stays hidden until playCoinEffets positions and animates it.
        fl_target.setVisibility(View.INVISIBLE);
	    
	    
	    iv_msg_yes = root.findViewById(R.id.iv_msg_yes);
		// The unread-message dot starts hidden; notifyNewMessage toggles it later.
		iv_msg_yes.setVisibility(View.INVISIBLE);


		nameTv = (TextView) root.findViewById(R.id.tv_login);
		iv_head = (CircularImage) root.findViewById(R.id.iv_head);
		personIv = (ImageView)root.findViewById(R.id.iv_person);
		ll_zan = root.findViewById(R.id.ll_zan);
		ll_track = root.findViewById(R.id.ll_track);
		ll_setting = root.findViewById(R.id.ll_setting);

		ll_app = root.findViewById(R.id.ll_app);
		ll_shopping = root.findViewById(R.id.ll_shopping);
		ll_play = root.findViewById(R.id.ll_play);

		btn_signin = (Button) root.findViewById(R.id.btn_signin);
		tv_coin = (TextView) root.findViewById(R.id.tv_coin);
		iv_coin = (ImageView) root.findViewById(R.id.iv_coin);
        
		try {
			if(G.forBaidu){
				
			}else if(G.forXiaomi){
				
			}else if(G.forYYB){
			}
		} catch (Exception e) {
		}
		
		// Every listener is this fragment, and onClick dispatches on the view id.
		iv_head.setOnClickListener(this);
		personIv.setOnClickListener(this);
		ll_zan.setOnClickListener(this);
		ll_track.setOnClickListener(this);
		ll_setting.setOnClickListener(this);
		ll_app.setOnClickListener(this);
		ll_shopping.setOnClickListener(this);
		ll_play.setOnClickListener(this);
		btn_signin.setOnClickListener(this);


		// Fills the views immediately so stored user data shows as soon as the view exists.
		refreshUI();
	}
	
	/**
	 * Shows the dot only for a positive count; zero or a negative count hides it. Valid only after
	 * onCreateView, since iv_msg_yes is null before then.
	 */
	public void notifyNewMessage(int num) {
		if(num <= 0) iv_msg_yes.setVisibility(View.INVISIBLE);
		else iv_msg_yes.setVisibility(View.VISIBLE);
	}
	/**
	 * Reloads UserInfo from storage on every call instead of caching it, so calling it again picks
	 * up changes saved elsewhere. The local sign-in state is applied first, and the server check
	 * below can then only switch the button to the signed state.
	 */
	public void refreshUI() {
		UserInfo user = new UserInfo();
		user.load();
		nameTv.setVisibility(View.VISIBLE);
		if(user.isLogin()) {
			// A logged-in user with no nickname gets a hidden label rather than the text null.
			if(user.nickname != null) {
				nameTv.setText(user.nickname + "");
			}else {
				nameTv.setVisibility(View.INVISIBLE);
			}
			ImageUtils.showImageSmall(iv_head, user.member_icon, null);
			Log.v("user.member_icon", "user.member_icon___"+user.member_icon);
			tv_coin.setText(user.points_nums);
			
			// Config.saveSigninTime is called after a successful sign-in and on the check's
			// failure below; isSignedToday decides the initial button state from that.
			if(Config.isSignedToday()) {
                btn_signin.setText("已签到");
                btn_signin.setEnabled(false);
                btn_signin.setClickable(false);
                btn_signin.setBackgroundResource(R.drawable.sel_signin_already);
            }else {
                btn_signin.setText("签到");
                btn_signin.setEnabled(true);
                btn_signin.setClickable(true);
                btn_signin.setBackgroundResource(R.drawable.sel_signin);
            }
			
		}else {
			nameTv.setText("立即登录");
			iv_head.setImageResource(R.drawable.head_gray_solid3);
			tv_coin.setText("0");
			
			btn_signin.setText("签到");
            btn_signin.setEnabled(true);
            btn_signin.setClickable(true);
            btn_signin.setBackgroundResource(R.drawable.sel_signin);
		}
		
		// Only users with a signup are checked against the server; others keep the enabled button
		// set above.
		if(UserInfo.isSignup()){
			
			BaseHttpCallback<Boolean> callback = new BaseHttpCallback<Boolean>(null){

				@Override
				public void onSuccess(Boolean t) {
				}

				@Override
				public void onFail(String info) {
					// A failure from the sign-in check is treated as already signed today: the
					// time is stored so later refreshUI calls disable the button locally, and the
					// button is disabled now. Success, connection errors and offline leave the
					// button as set above.
					Config.saveSigninTime();
					btn_signin.setText("已签到");
					btn_signin.setEnabled(false);
					btn_signin.setClickable(false);
					btn_signin.setBackgroundResource(R.drawable.sel_signin_already);
				}

				@Override
				public void onConnectWrong(String info) {
				}

				@Override
				public void onOffline() {
				}
			};
			
			// ZYHttpCallback parses the response as a Boolean and hands it to the callback above.
			ZYHttp.getSBRequest().flag("是否签到").url("http://api.app.example/v2/points/issign/").method("get")
			.callback(new ZYHttpCallback<Boolean>(callback, Boolean.class)).go();
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// The person icon and the avatar behave the same: logged-in users go to their profile,
		// others to fast login.
		case R.id.iv_person://头像
			if(LoginStatusUtil.isLogined()) {
				mainActivity.startActivity(new Intent(mainActivity, PersonalInfoActivity.class));
				mainActivity.overridePendingTransition(0, R.anim.slide_out_stand);
            }else {
            	mainActivity.startActivity(new Intent(mainActivity, FastLoginActivity.class));
    			mainActivity.overridePendingTransition(0, R.anim.slide_out_stand);
            }
			break;
		case R.id.iv_head://头像
			if(LoginStatusUtil.isLogined()) {
				mainActivity.startActivity(new Intent(mainActivity, PersonalInfoActivity.class));
				mainActivity.overridePendingTransition(0, R.anim.slide_out_stand);
            }else {
            	mainActivity.startActivity(new Intent(mainActivity, FastLoginActivity.class));
    			mainActivity.overridePendingTransition(0, R.anim.slide_out_stand);
            }
			
			break;
		case R.id.ll_zan://点赞
		    Intent intent = new Intent(mainActivity, FavActivity.class);
			intent.putExtra("ZanOrTrace", 0);
            mainActivity.startActivity(intent);
            mainActivity.overridePendingTransition(0, R.anim.slide_out_stand);
			break;
		case R.id.ll_track://足迹
			Intent it = new Intent(mainActivity, TagActivity.class);

			mainActivity.startActivity(it);
			mainActivity.overridePendingTransition(0, R.anim.slide_out_stand);
			break;
		case R.id.ll_setting://设置
			mainActivity.startActivity(new Intent(mainActivity, SettingActivity.class));
			mainActivity.overridePendingTransition(0, R.anim.slide_out_stand);
			break;
			
		case R.id.btn_signin://签到
			
			// Signing in needs an account; without one, fast login opens with a prompt and no
			// request is sent.
			if(!UserInfo.isSignup()){
				UIMgmr.toFastLogin(getActivity(), "请先登录");
				return;
			}

			WorkerBonus.bonusSignin("签到", new BaseHttpCallback<Bonus>(null){

				@Override
				public void onSuccess(Bonus t) {
					
					// The new total is saved before the animation starts because the animation's
					// end callback reloads UserInfo to display points_nums.
					UserInfo u = new UserInfo();
					u.load();
					u.points_nums = t.total + "";
					u.save();
					
                    // With G.testSignin set, the button stays enabled and no sign-in time is
                    // saved, so it can be pressed again; the coin effect still plays.
                    if(!G.testSignin) {
                        btn_signin.setText("已签到");
                        btn_signin.setEnabled(false);
                        btn_signin.setClickable(false);
                        btn_signin.setFocusable(false);
                        btn_signin.setBackgroundResource(R.drawable.sel_signin_already);
                        Config.saveSigninTime();
					}
					// t.add is what the overlay shows, for example an add of 5 is shown as +5.
					playCoinEffets(t.add);
				}

				@Override
				public void onFail(String info) {
				}

				@Override
				public void onConnectWrong(String info) {
				}

				@Override
				public void onOffline() {
				}
			});

            break;
		case R.id.ll_play:// 消息
            if(LoginStatusUtil.isLogined()) {
                Intent it1 = new Intent(getActivity(), MsgActivity.class);
                it1.putExtra("message_or_article", 0);
                startActivity(it1);
                // The read time is stored as milliseconds since the epoch, as a string, right
                // after the message screen is started.
                Config.saveLastReadTime(new Date().getTime() + "");
            }else {
                mainActivity.startActivity(new Intent(mainActivity, FastLoginActivity.class));
    			mainActivity.overridePendingTransition(0, R.anim.slide_out_stand);
            }
			break;

		case R.id.ll_app:
			AppActivity.start(mainActivity);
			break;
		case R.id.ll_shopping://购物  
			// Shopping also needs an account; here fast login opens without a prompt text.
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

	/**
	 * Fades the +add label in over 400 ms, then moves it 300 px up while shrinking it to half size
	 * about its top-left corner over 200 ms. endX is x - v_x with v_x equal to x, so the
	 * horizontal move is always 0. When the set ends the overlay is removed from layout, and the
	 * coin icon and points text are highlighted with the reloaded total for 200 ms before turning
	 * gray and white again.
	 */
	protected void playCoinEffets(final int add) {
	    boolean playEffect = G.playEffect;
	    
	    // Must run first: it sets x and y and places fl_target, and the offsets below are computed
	    // from them.
	    initCoinLocation();
	    
	    fl_target.setVisibility(View.INVISIBLE);
        tv_coin_big.setText("+" + add);
        tv_coin_big.setTextColor(Color.argb(255,254,217,54));
        final View v = fl_target;
        int v_x = x;
        int v_y = y + 100;
        int v_w = SB.display.dip2px(30);
        int v_h = SB.display.dip2px(30);

        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);   
        aa.setDuration(400);

        int startX = 0;
        int endX = x - v_x;
        int startY = 0;
        int endY = -300;

        TranslateAnimation ta = new  TranslateAnimation(startX,endX,startY,endY);
        System.out.println("动效：水平移动--"+startX+"到"+endX+", 垂直移动--"+startY+"到"+endY);
        ta.setFillAfter(true);
        ta.setDuration(200);

        /**
         * ScaleAnimation 实现对视图进行缩放动画效果
         * 参数fromX为动画起始时 X坐标上的伸缩尺寸
         * 参数toX为动画结束时 X坐标上的伸缩尺寸
         * fromY为动画起始时Y坐标上的伸缩尺寸
         * toY为动画结束时Y坐标上的伸缩尺寸
         * 参数的取值 1.0代表没有缩放
         * 以View左上角顶点为基点
         * 小于1.0代表收缩至该倍率
         * 大于1.0代表放大至该倍率
         **/
        ScaleAnimation sa = new ScaleAnimation(1.0f,.5f,1.0f,.5f);
        sa.setDuration(200);
        sa.setFillAfter(true);

        //先渐显，再同时位移和缩小
        AnimationSet set = new AnimationSet(true);


        set.addAnimation(ta);
        set.addAnimation(sa);

        // Keeps the final moved and shrunk state until clearAnimation runs in the end callback.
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

                // Clearing drops the filled-after transform so the next run starts from the
                // laid-out position.
                v.clearAnimation();
                v.setVisibility(View.GONE);

                iv_coin.setImageResource(R.drawable.ic_coin);
                UserInfo u = new UserInfo();
                u.load();
                tv_coin.setTextColor(Color.argb(255,254,217,54));
                tv_coin.setText(u.points_nums);
                
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_coin.setImageResource(R.drawable.ic_coin_gray);
                        tv_coin.setTextColor(Color.WHITE);
                    }
                }, 200);
                

            }
        });

        // Starting the set from the fade's end callback makes the move and shrink begin only after
        // the fade finishes, rather than all three running together.
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                v.startAnimation(set);

            }
        });

        v.startAnimation(aa);
    }

	@Override
	public String getPageName() {
		return "首页-个人中心";
	}

	
	
	/**
	 * Screen position of the coin icon, written by initCoinLocation and read by playCoinEffets.
	 */
	int x = 0;
    int y = 0;
	/**
	 * Uses getWidth and getLocationOnScreen, so the values are meaningful only after iv_coin has
	 * been laid out; before that width and height are 0. The overlay is placed relative to its
	 * parent by subtracting the parent's screen position from the icon's.
	 */
	private void initCoinLocation() {
	    int width = iv_coin.getWidth();
        int height = iv_coin.getHeight();
        int[] loc = new int[2];
        iv_coin.getLocationOnScreen(loc);
        
        System.out.println("动效：目标大小--"+width+", "+height+"， 目标位置--("+loc[0]+", "+loc[1]+")");
        
        x = loc[0]; int v_x = loc[0];
        y = loc[1]; int v_y = loc[1];
        
        
        int big_x, big_y, big_w, big_h;
        big_w = SB.display.dip2px(70);
        big_h = SB.display.dip2px(30);
        int[] parentLoc = new int[2];
        ((View) fl_target.getParent()).getLocationOnScreen(parentLoc);
        big_x = v_x - parentLoc[0];
        // The overlay starts at the icon's left and 100 px below it. For example, with the parent
        // at the screen origin, an icon at (40, 200) gives margins left 40 and top 300, with a
        // size of 70×30 dp.
        big_y = v_y - parentLoc[1] + 100;
        setSize(fl_target, big_w, big_h, big_y, big_x);
        System.out.println("动效：起始大小--"+big_w+", "+big_h+"，起始位置--("+big_x+", "+big_y+")");
        
	}
	
	/**
	 * Reuses the view's existing layout params, which must be MarginLayoutParams or a subclass or
	 * the cast throws, and creates new ones only when none exist. The top margin comes before the
	 * left margin in the argument order.
	 */
	public static void setSize(View v, int width, int height, int marginTop, int marginLeft){
        ViewGroup.MarginLayoutParams lp;
        if (v.getLayoutParams() != null) {  
        //这里一定要注明是MarginLayoutParams 不然无法实现边距  
        lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();  
        } else {  
            lp = new ViewGroup.MarginLayoutParams(width, height);  
        }  
        lp.width = width;
        lp.height = height;
        lp.topMargin = marginTop;  
        lp.leftMargin = marginLeft;  
        v.setLayoutParams(lp);
    }
	
	/**
	 * Changes only the displayed text; the stored points_nums is untouched, so the next refreshUI
	 * shows the saved value again.
	 */
	public void setPoints(String n){
		tv_coin.setText(n);
	}
}
