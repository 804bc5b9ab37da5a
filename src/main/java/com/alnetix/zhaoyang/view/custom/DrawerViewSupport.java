/*
 * Binds a navigation drawer to a host activity. It finds the drawer layout in the activity,
 * inflates the menu layout into the drawer's left container, and routes taps on the avatar, the
 * two list rows and the settings icon to other screens. initDrawerMenu must run first, because it
 * sets every view field that refreshUI, toggle, isShown, hide and onClick use. The label under the
 * avatar is filled from the stored user record, and refreshUI can be called again later to redraw
 * it after the login state changes.
 */
package com.alnetix.zhaoyang.view.custom;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.activity.FavActivity;
import com.alnetix.zhaoyang.activity.SettingActivity;
import com.alnetix.zhaoyang.activity.account.FastLoginActivity;
import com.alnetix.zhaoyang.activity.account.PersonalInfoActivity;
import com.alnetix.zhaoyang.activity.main.TagActivity;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.util.LoginStatusUtil;
import com.alnetix.zhaoyang.util.UIMgmr;

public class DrawerViewSupport implements View.OnClickListener{
	
	private final Activity activity;
	private DrawerLayout drawerLayout;
	private ViewGroup left;
	private ImageView personIv;
	private View ll_zan;
	private TextView nameTv;
	private View ll_track;
	private ImageView settingImageView;
	
	public DrawerViewSupport(Activity activity) {
		super();
		this.activity = activity;
	}

	public DrawerLayout initDrawerMenu(){
		drawerLayout = (DrawerLayout)activity.findViewById(R.id.drawerlayout);
		drawerLayout.setClickable(true);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		left = (ViewGroup) activity.findViewById(com.cowthan.widget.R.id.left);
		// Clearing the container first keeps a second call from stacking a second copy of the menu
		// inside it.
		left.removeAllViews();
		View.inflate(activity, R.layout.layout_left_menu, left);
		
		initView();
		return drawerLayout;
	}
	
	private void initView() {
		
		nameTv = (TextView) drawerLayout.findViewById(R.id.tv_login);
		personIv = (ImageView) drawerLayout.findViewById(R.id.iv_person);
		ll_zan =  drawerLayout.findViewById(R.id.ll_zan);
		ll_track =  drawerLayout.findViewById(R.id.ll_track);
		settingImageView = (ImageView) drawerLayout.findViewById(R.id.iv_setting);
		
		personIv.setOnClickListener(this);
		ll_zan.setOnClickListener(this);
		ll_track.setOnClickListener(this);
		settingImageView.setOnClickListener(this);
		
		refreshUI();
	}
	
	public void refreshUI(){
		UserInfo user = new UserInfo();
		user.load();
		// Visibility is reset first because the nickname branch may have hidden the label on an
		// earlier call.
		nameTv.setVisibility(View.VISIBLE);
		// Login state here comes from a freshly loaded UserInfo, while onClick asks
		// LoginStatusUtil.
		if(user.isLogin()){
			if(user.nickname != null)
				nameTv.setText(user.nickname + "");
			else
				nameTv.setVisibility(View.INVISIBLE);
		}else{
			nameTv.setText("个人信息");
		}
	}
	
	public void toggle(){
		// Closes the drawer when it is open and opens it when it is closed, so the item handlers
		// below use it to shut the open menu once they have started a screen.
		if(isShown()){
			drawerLayout.closeDrawer(left);
		}else{
			drawerLayout.openDrawer(left);
		}
	}

	public boolean isShown() {
		return drawerLayout.isDrawerOpen(left);
	}
	public void hide() {
		drawerLayout.closeDrawer(left);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_person:
			if(LoginStatusUtil.isLogined()){
				activity.startActivity(new Intent(activity, PersonalInfoActivity.class));
				activity.overridePendingTransition(0, R.anim.slide_out_stand);
			}else{
				activity.startActivity(new Intent(activity, FastLoginActivity.class));
				activity.overridePendingTransition(0, R.anim.slide_out_stand);
			}
			// The drawer is toggled after the new screen is started, whichever of the two branches
			// ran.
			toggle();
			break;
			
		case R.id.ll_zan:
			
			// Without a login the tap goes to the login flow and breaks out early, so the drawer
			// is left open, unlike in the other branches.
			if(!LoginStatusUtil.isLogined()){
				UIMgmr.toFastLoginFromMenuSalt(activity);
				activity.overridePendingTransition(0, R.anim.slide_out_stand);
				break;
			}
			
			toggle();
			intent = new Intent(activity, FavActivity.class);
			intent.putExtra("ZanOrTrace", 0);
			activity.startActivity(intent);
			activity.overridePendingTransition(0, R.anim.slide_out_stand);
			break;
		case R.id.ll_track:
			toggle();
			
			Intent it = new Intent(activity, TagActivity.class);
			activity.startActivity(it);
			activity.overridePendingTransition(0, R.anim.slide_out_stand);
			
			break;
		case R.id.iv_setting:
			toggle();
			activity.startActivity(new Intent(activity, SettingActivity.class));
			activity.overridePendingTransition(0, R.anim.slide_out_stand);
			break;
		default:
			break;
		}
	}

}
