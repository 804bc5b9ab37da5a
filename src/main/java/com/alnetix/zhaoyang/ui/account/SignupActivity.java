/*
 * Shows a daily sign-in sheet as an activity that slides in from the top, with a seek bar for
 * consecutive sign days, a panel for the current and next car levels, and a points pop-up. start()
 * passes a RespSign and a fakeSign flag through the intent, and onCreate binds every view from
 * them through init(true). Tapping the sign button, or a one-second delayed call when fakeSign is
 * set, runs signin(). On success, signin() replaces signinfo, stores the new points total on the
 * current user, reruns init and plays the points animation. continueSignDays is shared between
 * setDayProgress and its animator, so the bar only ever moves forward.
 */
package com.alnetix.zhaoyang.ui.account;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.http.WorkerBonus;
import com.alnetix.zhaoyang.model.RespSign;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.widget.SignBonusHintView;

import genius.android.textview.awesome.AwesomeTextHandler;

import org.torbevo.Display;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.jlog.JLog;

public class SignupActivity extends Activity {

	/**
	 * Disabled in init so only code moves it, and each progress change repositions iv_sign_car
	 * along it.
	 */
	SeekBar sb_signup_days;
	ImageView iv_current_car, iv_next_car, iv_next_car2;
	ImageView iv_sign_car;
	/**
	 * Day count the bar last finished animating to; it stays 0 until the first bar animation ends.
	 */
	int continueSignDays = 0;
	boolean isMian = true;
	private RespSign signinfo;
	boolean fakeSign = false;
	/**
	 * Guard set by the sign button and cleared in the signin callback on success and on failure,
	 * so a second tap can't send another request while one is pending.
	 */
	boolean signing = false;

	/**
	 * Uses the same extra keys that onCreate reads; hold_stand keeps the calling screen in place
	 * while this one slides down over it.
	 */
	public static void start(Activity activity, RespSign info, boolean fakeSign) {
		Intent intent = new Intent(activity, SignupActivity.class);
		intent.putExtra("signinfo", info);
		intent.putExtra("fakeSign", fakeSign);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_from_top, R.anim.hold_stand);
	}

	/**
	 * Same as the three-argument form with fakeSign false.
	 */
	public static void start(Activity activity, RespSign info) {
		start(activity, info, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_singup);
		signinfo = (RespSign) getIntent().getSerializableExtra("signinfo");
		fakeSign = getIntent().getBooleanExtra("fakeSign", false);

		SignBonusHintView sv_1 = (SignBonusHintView) findViewById(R.id.sv_1);
		SignBonusHintView sv_2 = (SignBonusHintView) findViewById(R.id.sv_2);
		SignBonusHintView sv_3 = (SignBonusHintView) findViewById(R.id.sv_3);
		SignBonusHintView sv_4 = (SignBonusHintView) findViewById(R.id.sv_4);

		sv_1.setText("+1");
		sv_2.setText("+2");
		sv_3.setText("+3");
		sv_4.setText("+4");

		// Runs before the fakeSign branch, which overrides the button state that init sets from
		// signinfo.
		init(true);
		// Shows the button as already signed and disabled, then sends the real request one second
		// later by calling signin() directly, without setting the signing guard.
		if(fakeSign) {
			View btn_signin = findViewById(R.id.btn_signin);
			TextView btn_signin2 = (TextView) findViewById(R.id.btn_signin2);
			btn_signin2.setText("已签到");
			btn_signin.setBackgroundResource(R.drawable.sel_signin_done_new);
			btn_signin.setEnabled(false);
			btn_signin.setClickable(false);
			btn_signin.setFocusable(false);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					signin();
				}
			}, 1000);
		}


	}

	/**
	 * Binds all views from signinfo. onCreate calls it with true, and signin() calls it again
	 * after each successful response. True loads both car images directly, and false runs
	 * changeCar's level-up swap instead. Each call replaces the listeners and posts another
	 * delayed bar update.
	 */
	private void init(boolean processImage){
		View dialogView = findViewById(R.id.ll_root);

		// Tapping the root view dismisses the sheet with the slide-out that onBackPressed also
		// uses.
		dialogView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				finish();
				overridePendingTransition(R.anim.hold_stand, R.anim.slide_out_to_top);
			}
		});

		iv_sign_car = (ImageView) findViewById(R.id.iv_sign_car);
		//0.7s后做背景
		new Handler().postDelayed(new Runnable() {
			// Both the half-transparent black backdrop and the bar animation wait 700 ms;
			// onBackPressed later resets this backdrop to transparent.
			@Override
			public void run() {
				ViewGroup v = (ViewGroup) findViewById(R.id.fl_root);
				v.setBackgroundColor(Color.parseColor("#66000000"));

				// setDayProgress ignores counts not above continueSignDays, so a rerun after
				// sign-in animates only the added days.
				int currentSignDays = signinfo.constancy_count;
				setDayProgress(currentSignDays);
			}
		}, 700);

        ImageView btn_signupdialog_close = (ImageView) dialogView.findViewById(R.id.iv_signupdialog_close);
		View btn_signin = dialogView.findViewById(R.id.btn_signin);
		TextView btn_signin2 = (TextView) dialogView.findViewById(R.id.btn_signin2);
		// When already signed the click listener is still attached, but its isSigned check makes
		// it do nothing.
		if(signinfo.isSigned()){
			btn_signin2.setText("已签到");
			btn_signin.setBackgroundResource(R.drawable.sel_signin_done_new);
		}
		btn_signin.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (!signinfo.isSigned() && !signing) {
					signing = true;
					signin();
				}
			}
		});
		TextView tv_singup_days = (TextView) dialogView.findViewById(R.id.tv_singup_days);
		sb_signup_days = (SeekBar) dialogView.findViewById(R.id.sb_signup_days);
		sb_signup_days.setEnabled(false);
		String signupDays = "主银！您已连续签到{day}天啦！要继续加油哦！";
		// For example, constancy_count 4 gives the sentence with 4 in place of {day}.
		String newSignupDays = signupDays.replace("{day}", "" + signinfo.constancy_count);
		tv_singup_days.setText(newSignupDays);
		sb_signup_days.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
				// Treats progress as a percentage of the bar's width, then shifts back by 30 dp.
				// For example, a width of 600 px at progress 50 gives 300 px, minus 90 px at 3x
				// density, which is 210 px. Results at or below 0.2 px are skipped, so near the
				// start the car keeps its previous translation.
				float totalLength = sb_signup_days.getWidth();
				float progress = sb_signup_days.getProgress();

				float translationX = progress * totalLength / 100;
				translationX -= Display.dip2px(30);
				if (translationX > 0.2f) {
					iv_sign_car.setTranslationX(translationX);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			@Override
			@Instrumented
			public void onStopTrackingTouch(SeekBar arg0) {
				// Only reports the event to the analytics agent.
				VdsAgent.onStopTrackingTouch(this, arg0);
			}
		});

		TextView tv_current_level = (TextView) findViewById(R.id.tv_current_level);
		tv_current_level.setText("当前等级 LV." + signinfo.car_model.current_car.level);
		// Registers a renderer for the substring " LV.<level>", so that part of tv_current_level's
		// text is drawn by a red 17sp TextView.
		String s = " LV." + signinfo.car_model.current_car.level;
		AwesomeTextHandler awesomeTextViewHandler = new AwesomeTextHandler();
		awesomeTextViewHandler.addViewSpanRenderer(s, new AwesomeTextHandler.ViewSpanRenderer() {
			@Override
			public View getView(String text, Context context) {
				TextView view = new TextView(context);
				view.setTextColor(Color.parseColor("#e60012"));
				view.setTextSize(17f);
				SpannableString ss = new SpannableString(text);
				view.setText(ss);
				return view;
			}
		}).setView(tv_current_level);
		iv_current_car = (ImageView) findViewById(R.id.iv_current_car);
		iv_next_car = (ImageView) findViewById(R.id.iv_next_car);
		iv_next_car2 = (ImageView) findViewById(R.id.iv_next_car2);
		if (processImage) {
			VanGogh.paper(iv_current_car).paintSmallImage(signinfo.car_model.current_car.pic_url, null);
			VanGogh.paper(iv_next_car).paintSmallImage(signinfo.car_model.next_car.pic_url, null);
		} else {
			changeCar();
		}

		if(signinfo.car_model.day_left==999){

		}

		TextView tv_upgrade_days11 = (TextView) findViewById(R.id.tv_upgrade_days11);
		TextView tv_upgrade_days = (TextView) findViewById(R.id.tv_upgrade_days);
		TextView tv_upgrade_days_2 = (TextView) findViewById(R.id.tv_upgrade_days_2);
		TextView tv_next_level = (TextView) findViewById(R.id.tv_next_level);

		// A day_left of 999 marks the top level: the panel switches to its max backgrounds, hides
		// the unit label and shows the current level where the next level would go.
		if(signinfo.car_model.day_left==999){
			View rl_next_info = findViewById(R.id.rl_next_info);
			rl_next_info.setBackgroundResource(R.drawable.bg_next_level_top_max);
			View fl_root_next_level_bottom = findViewById(R.id.fl_root_next_level_bottom);
			fl_root_next_level_bottom.setBackgroundResource(R.drawable.bg_next_level_bottom_max);
			tv_upgrade_days11.setText("恭喜您！");
			tv_upgrade_days.setText("已是最高等级！");
			tv_upgrade_days.setTextSize(13f);
			tv_upgrade_days_2.setVisibility(View.GONE);
			tv_next_level.setText("LV." + signinfo.car_model.current_car.level);
		}else {
			tv_upgrade_days.setText("" + signinfo.car_model.day_left);
			// Plural only for 2 to 998 days, so 0 and 1 use " DAY"; the upper bound always holds
			// here because 999 took the branch above.
			if(signinfo.car_model.day_left>1&&signinfo.car_model.day_left<999){
				tv_upgrade_days_2.setText(" DAYS");
			}else{
				tv_upgrade_days_2.setText(" DAY");
			}
			tv_next_level.setText("LV." + signinfo.car_model.next_car.level);
		}
		TextView tv_car_info = (TextView) findViewById(R.id.tv_car_info);
		TextView tv_car_title = (TextView) findViewById(R.id.tv_car_title);

		tv_car_info.setText(signinfo.car_model.current_car.description);
		tv_car_title.setText(signinfo.car_model.current_car.title);

		LinearLayout layout = (LinearLayout)findViewById(R.id.ll_root_bonus);

		int layoutWidth = Display.screenWidth - Display.dip2px(60);

		// Runs after changeCar has started its animators, but vaFadeIn only begins when vaScale1
		// ends 800 ms later, so the image still fades in from 0.
		iv_next_car2.setAlpha(0.0f);//隐藏
		// The click only reports to the analytics agent.
		iv_current_car.setOnClickListener(new View.OnClickListener(){
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
			}

		});
	}

	/**
	 * On a failed response only the signing guard is cleared, so the button can be tapped again;
	 * signinfo and the views stay unchanged.
	 */
	private void signin(){
		WorkerBonus.bonusSignin("签到了", new BaseHttpCallback<RespSign>() {
			@Override
			public void onFinish(boolean isSuccess, HttpProblem e, ResponseModel orgin, RespSign respSign) {
				signing = false;
				if (isSuccess) {
					//判断升级 初始化页面
					int lastLevel = signinfo.car_model.current_car.level;
					int newLevel = respSign.car_model.current_car.level;
					signinfo = respSign;

					// Marks the new data as signed whatever the response held, and the saved user
					// gets the response total as a string.
					signinfo.has_sign = 1;
					UserInfo u = UserInfo.currentUser();
					u.points_nums = signinfo.total+"";
					u.save();

					// Equal levels reload the car images; a changed level runs changeCar's swap
					// animation.
					init(lastLevel==newLevel);

					//签到播放动画 加积分
					playCoinEffets(signinfo.add);
				}
			}
		});
	}

	/**
	 * Moves the bar forward in units of 17.54386 (100 / 5.7), so 5.7 units fill the bar. Starting
	 * from 0, day 3 gives 1.3 + 2 = 3.3 units, or about 57.9. Days above 5 from 0 give 6.7 units,
	 * or about 117.5, which the SeekBar clamps to its max. From 5, any later day adds 5.7 units.
	 * Otherwise each day up to 5 adds 1 unit, for example 3 to 4 adds about 17.5, and a jump past
	 * 5 adds 0.4 + (day - 1) units.
	 */
	private void setDayProgress(final int day) {
		JLog.i("sign", "sign--continueSignDays= "+continueSignDays+", new=" + day);
		// Days equal to or below the last animated count, including 0, leave the bar and the car
		// untouched.
		if (day != continueSignDays && day > continueSignDays) {
			iv_sign_car.setVisibility(View.VISIBLE);
			float progress;
			if (continueSignDays == 0) {
				if (day <= 5) {
					progress = 1.3f + (day - 1) * 1;
				} else {
					progress = 6.7f;
				}
			} else if(continueSignDays==5){
				progress = 5.7f;
			}else {
				// 预判，如果前次签到不为0，则此次progress=day-之前的天数（1，2，3...）
				if (day <= 5) {
					progress = (day - continueSignDays) * 1;
				} else {
					progress = 0.4f + ((day - 1) * 1);
				}
			}
			float currentProgress = sb_signup_days.getProgress();
			float newProgress = currentProgress + 17.54386f * progress;
			final ValueAnimator va = ValueAnimator.ofFloat(currentProgress, newProgress);
			va.setDuration(400);
			va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					float value = (Float) valueAnimator.getAnimatedValue();
					// Truncating to int still fires onProgressChanged on every frame, which keeps
					// the car moving with the bar.
					sb_signup_days.setProgress((int) value);
				}
			});
			va.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {

				}

				@Override
				public void onAnimationEnd(Animator animator) {
					// Updated only when the 400 ms animation ends, so a call made during it
					// computes its step from the old count and the partly advanced progress.
					continueSignDays = day;
				}

				@Override
				public void onAnimationCancel(Animator animator) {

				}

				@Override
				public void onAnimationRepeat(Animator animator) {

				}
			});
			va.start();
		}
	}

	/**
	 * Reads view sizes and positions, so it needs laid-out views; it is reached only from
	 * init(false) after a sign-in response. iv_next_car moves to the centre of iv_current_car and
	 * grows to 1.3 times the current car's width, then settles at that width. Meanwhile
	 * iv_current_car fades out and iv_next_car2, loaded with the next car's image, fades in.
	 */
	private void changeCar() {
		VanGogh.paper(iv_next_car2).paintSmallImage(signinfo.car_model.next_car.pic_url, null);

		final float fromW, fromH, toW, toH;
		final float middleW, middleH;
		final float fromX, fromY, toX, toY;
		final float midX, midY;
		fromW = iv_next_car.getWidth();
		fromH = iv_next_car.getHeight();
		toW = iv_current_car.getWidth();
		toH = iv_current_car.getHeight();

		middleW = toW * 1.3f;
		middleH = toH * 1.3f;

		int[] location = new int[2];
		iv_next_car.getLocationOnScreen(location);
		fromX = iv_next_car.getX();
		fromY = iv_next_car.getY();

		iv_current_car.getLocationOnScreen(location);
		// Centres the moving image over the current one. For example, a current car at x 100 that
		// is 200 wide and a next car 100 wide give 100 + (100 - 50) = 150.
		toX = iv_current_car.getX() + (toW / 2 - fromW / 2);
		toY = iv_current_car.getY() + (toH / 2 - fromH / 2);

		midX = toX + ((fromX - toX) / 2f);
		midY = fromY + ((toY - fromY) / 2f);

		JLog.i("sign", "sign--(" + fromX + ", " + fromY + "), (" + toX + ", " + toY + ")");
		// Runs from toX to fromX, and the listener sets the translation to toX - value, which goes
		// from 0 to toX - fromX. For example, fromX 400 and toX 150 move the car from 0 to -250,
		// ending at x 150.
		final ValueAnimator vaTranslationX = ValueAnimator.ofFloat(toX, fromX);
		final ValueAnimator vaTranslationY = ValueAnimator.ofFloat(toY, fromY);
		// Scale is width / fromW, so it starts at 1. For example, fromW 100 and toW 200 grow the
		// car to 2.6 and then settle it at 2.0 through vaScale2.
		final ValueAnimator vaScale1 = ValueAnimator.ofFloat(fromW, middleW);//按比例缩放
		final ValueAnimator vaScale2 = ValueAnimator.ofFloat(middleW, toW);
		final ValueAnimator vaFadeOut = ValueAnimator.ofFloat(1, 0);
		final ValueAnimator vaFadeIn = ValueAnimator.ofFloat(0, 1);
		vaTranslationX.setDuration(1000);
		vaTranslationY.setDuration(1000);
		vaScale1.setDuration(800);
		vaScale2.setDuration(200);
		vaFadeOut.setDuration(500);
		vaFadeIn.setDuration(500);

		// Puts the moving car above iv_current_car while the two overlap.
		iv_next_car.bringToFront();
		vaTranslationX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				float value = (Float) valueAnimator.getAnimatedValue();
				iv_next_car.setTranslationX(-(value - toX));
			}
		});
		vaTranslationY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				float value = (Float) valueAnimator.getAnimatedValue();
				iv_next_car.setTranslationY(-(value - toY));
			}
		});
		vaScale1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				float value = (Float) valueAnimator.getAnimatedValue();
				float scale = value / fromW;
				iv_next_car.setScaleX(scale);
				iv_next_car.setScaleY(scale);
			}
		});
		vaScale2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				float value = (Float) valueAnimator.getAnimatedValue();
				float scale = value / fromW;
				iv_next_car.setScaleX(scale);
				iv_next_car.setScaleY(scale);
			}
		});
		// Chains the second phase: the shrink and the fade-in start at 800 ms, so both end
		// together with the 1000 ms translation.
		vaScale1.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				vaScale2.start();
				vaFadeIn.start();
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
		vaFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				float value = (Float) valueAnimator.getAnimatedValue();
				iv_current_car.setAlpha(value);
			}
		});
		vaFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				float value = (Float) valueAnimator.getAnimatedValue();
				iv_next_car2.setAlpha(value);
			}
		});

		// Translation, the first scale and the fade-out start together on the same frame.
		vaTranslationX.start();
		vaTranslationY.start();
		vaScale1.start();
		vaFadeOut.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Clears the backdrop set by init's delayed runnable, then exits with the same slide-out
		// as tapping the root view.
		ViewGroup v = (ViewGroup) findViewById(R.id.fl_root);
		v.setBackgroundColor(Color.parseColor("#00000000"));

		finish();
		overridePendingTransition(R.anim.hold_stand, R.anim.slide_out_to_top);
	}



	/**
	 * Shows "+add" in gold on fl_target, which fades in over 500 ms while rising 200 px over 1000
	 * ms.
	 */
	protected void playCoinEffets(int add) {
		if (G.playEffect) {
		}

		ImageView view1 = (ImageView) findViewById(R.id.iv_coin_big);

		final FrameLayout fl_target = (FrameLayout) findViewById(R.id.fl_target);
		final TextView tv_coin_big = (TextView) findViewById(R.id.tv_coin_big);

		tv_coin_big.setTextColor(Color.argb(255,254,217,54));
		fl_target.setVisibility(View.INVISIBLE);
		tv_coin_big.setText("+"+add);
		AlphaAnimation aa = new AlphaAnimation(0,1);
		aa.setDuration(500);
		TranslateAnimation ta = new TranslateAnimation(0,0,0,-200);
		ta.setDuration(1000);
		// With false, each child keeps its own interpolator, and both start at offset 0.
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(aa);
		set.addAnimation(ta);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Clears the fill-after transform and hides the view again, so the next sign-in
				// starts from the original position.
				fl_target.clearAnimation();
				fl_target.setVisibility(View.INVISIBLE);
			}
		});

		set.setFillAfter(true);
		fl_target.startAnimation(set);
	}


}
