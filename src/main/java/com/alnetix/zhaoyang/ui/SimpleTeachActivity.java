/*
 * Shows one drawable full screen in an untitled, translucent window, chosen by the int extra
 * "resId" and falling back to the launcher icon when it is 0; tapping it closes the screen with no
 * exit animation.
 */
package com.alnetix.zhaoyang.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.modify.R;

import org.torbevo.Display;

public class SimpleTeachActivity extends Activity {
	private ImageView iv;

	public static void startTeach(Activity activity, int resId){

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature and theme are set before setContentView, which the window requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(R.style.translucent);
		setContentView(R.layout.activity_simple_teach);
		
		int resId = getIntent().getIntExtra("resId", 0);
		if(resId==0)resId=cn.sharesdk.demo.R.drawable.ic_launcher;
		
		findViewById(R.id.teach).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
				// Passing 0 for both animations removes the closing transition.
				overridePendingTransition(0, 0);
			}
		});
		iv = (ImageView) findViewById(R.id.teach);

		System.out.println("----width:" + Display.screenWidth + ", " + Display.screenHeight);

		// fac is nine times the screen's height over width, truncated to an int; for example, 1920
		// by 1080 gives 9*1920/1080 = 16.
		int fac = (int)(9d*Display.screenHeight/Display.screenWidth);
		System.out.println("fac = " + fac);

		if(15.5f<=fac && fac<=16.5f)iv.setScaleType(ImageView.ScaleType.FIT_XY);
		else iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setImageResource(resId);
	}
	
}
