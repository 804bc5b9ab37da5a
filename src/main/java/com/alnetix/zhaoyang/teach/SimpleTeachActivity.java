/*
 * Shows one full-screen, title-less, translucent image that closes itself when tapped. The image
 * comes from the resId extra, and the image view is stretched to fit.
 */
package com.alnetix.zhaoyang.teach;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.alnetix.zhaoyang.modify.R;
import com.sb.framework.SB;
import com.sb.framework.SBQuery;

public class SimpleTeachActivity extends Activity{

	SBQuery qActivity;
	public static void startTeach(Activity a, int resId){
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(R.style.translucent);
		setContentView(R.layout.activity_simple_teach);
		// A missing extra reads as 0, which falls back to the launcher icon from the sharesdk demo
		// resources.
		int resId = getIntent().getIntExtra("resId", 0);
		if(resId == 0)
			resId = cn.sharesdk.demo.R.drawable.ic_launcher;
		
		qActivity = new SBQuery(this);
		// Tapping the image closes the screen with no exit animation.
		qActivity.id(R.id.teach).clicked(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(0, 0);
				
			}
		});
		
		ImageView iv = (ImageView) qActivity.id(R.id.teach).getView();
		
		System.out.println("----width:" + SB.display.screenWidth + ", " + SB.display.secreenHeight);
		if(SB.display.screenWidth == 720 && SB.display.secreenHeight == 1184){
			System.out.println("----width----oyeah");
		}else{
			System.out.println("----width----scroll");
		}
		// fac is the height-to-width ratio scaled to 9 and truncated: a 1184 by 720 screen gives
		// 14.8, so fac is 14.
		int fac = (int)(9.0 * SB.display.secreenHeight / SB.display.screenWidth);
		System.out.println("fac = " + fac);
		if(fac >= 15.5f && fac <= 16.5f){
			iv.setScaleType(ScaleType.FIT_XY);
		}else{
			iv.setScaleType(ScaleType.FIT_XY);
		}
		qActivity.id(R.id.teach).image(resId);
	}
	

}
