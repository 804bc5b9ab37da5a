/*
 * Shows one ad, passed in as a serialized ADPop, as a large image that slides in from the top. The
 * close icon, the back key and a tap on the image all finish the screen with a slide-out to the
 * top; a tap on the image first opens the ad's target. Page views are reported to Umeng in
 * onResume and onPause.
 */
package com.alnetix.zhaoyang.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.model.ADPop;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.ACDetailVedioActivity;
import com.alnetix.zhaoyang.ui.HDDetailActivity;
import com.alnetix.zhaoyang.ui.InnerBrowserActivity;
import com.umeng.analytics.MobclickAgent;

import genius.android.ViewUtils;

import org.torbevo.Display;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.lang.SystemIntent;

public class ADActivity extends Activity {

	public static void start(Activity c, ADPop ad) {
		Intent i = new Intent(c, ADActivity.class);
		i.putExtra("ad", ad);
		c.startActivity(i);
		c.overridePendingTransition(R.anim.slide_in_from_top, R.anim.hold_stand); // 第一个参数是新界面的进入动画，第二个参数是旧界面的出去动画
	}

	private ADPop ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dg_ac_ad_big);

		// The ad extra is required: the click handler and the sizing below read ad without a null
		// check.
		ad = (ADPop) getIntent().getSerializableExtra("ad");

		ImageView iv_big = (ImageView) findViewById(R.id.iv_big);
		ImageView iv_off = (ImageView) findViewById(R.id.iv_off);

		iv_off.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
                overridePendingTransition(R.anim.hold_stand, R.anim.slide_out_to_top);
			}
		});

		iv_big.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Activity activity = ADActivity.this;
				// Only a null type or type "4" leads anywhere, and the first matching kind in this
				// chain wins; any other ad just closes.
				if (ad.type == null || ad.type.equals("4")) {
					if (ad.isArticle()) {
						ACDetailVedioActivity.start(activity, ad.id, ad.video, 0);
					} else if (ad.isInnerLink()) {
						InnerBrowserActivity.start(activity, ad.url, "");
					} else if (ad.isOutterLink()) {
						Intent i = SystemIntent.getBrowseWebIntent(ad.url);
						activity.startActivity(i);
					} else if (ad.isPlay()) {
						HDDetailActivity.start(activity, ad.getPlayBean());
					} else if (ad.isToApp()) {
						AppActivity.start(activity);
					}
				}

				finish();
                overridePendingTransition(R.anim.hold_stand, R.anim.slide_out_to_top);
			}
		});

		int w = ad.width;
		int h = ad.height;
		// A zero width or height falls back to 608 by 966, which also keeps the division below
		// from dividing by zero.
		if (w == 0)
			w = 608;
		if (h == 0)
			h = 966;

		int realW = Display.screenWidth - Display.dip2px(15 * 2);
		// Height keeps the ad's ratio, and the integer division truncates. For example, with a
		// 1080 px screen where 30 dp is 90 px, realW is 990 and readH is 990 * 966 / 608 = 1572.
		int readH = (realW * h) / w;

		ViewUtils.setViewSize(iv_big, realW, readH);
		VanGogh.paper(iv_big).paint(ad.imgUrl, null, null);
	}

	@Override
	public void onBackPressed() {
		ViewGroup v = (ViewGroup) findViewById(R.id.fl_root);
		// The root background is made fully transparent before the screen finishes and slides out.
		v.setBackgroundColor(Color.parseColor("#00000000"));

		finish();
        overridePendingTransition(R.anim.hold_stand, R.anim.slide_out_to_top);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}
}
