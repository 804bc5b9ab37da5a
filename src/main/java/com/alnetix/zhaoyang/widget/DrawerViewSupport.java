/*
 * Drives the activity's left navigation drawer: initDrawerMenu must run first, because it sets
 * drawerLayout and left, fills the left container with the menu layout and wires the four menu
 * views to this listener. Every other method depends on those fields and would fail on null if
 * called earlier. refreshUI reads the stored user info into the name label, and toggle, isShown
 * and hide open or close the left panel. onClick routes each menu item to a screen, usually
 * choosing between a logged-in destination and the login screen, and every handled item uses the
 * same slide_out_stand exit animation.
 */
package com.alnetix.zhaoyang.widget;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.ACFavActivity;
import com.alnetix.zhaoyang.ui.account.FastLoginActivity;
import com.alnetix.zhaoyang.ui.account.PersonalInfoActivity;
import com.alnetix.zhaoyang.ui.account.SettingActivity;
import com.alnetix.zhaoyang.ui.timeline.TimelineMineActivity;
import com.alnetix.zhaoyang.util.LoginStatusUtil;
import com.alnetix.zhaoyang.util.UIMgmr;

public class DrawerViewSupport implements View.OnClickListener {
    private final Activity activity;
    private TextView nameTv ;
    private ImageView personIv ;
    private View ll_zan;
    private View ll_track;
    private ImageView settingImageView;

    public DrawerViewSupport(Activity activity) {
        this.activity = activity;
    }

    private DrawerLayout drawerLayout;
    public DrawerLayout initDrawerMenu() {
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawerlayout);
        drawerLayout.setClickable(true);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // The left container's id comes from the genius.android.view resources, not the app's R,
        // and it is cleared before inflating so repeated calls replace the menu rather than
        // stacking copies.
        left = (ViewGroup) activity.findViewById(genius.android.view.R.id.left);
        left.removeAllViews();
        View.inflate(activity, R.layout.layout_left_menu, left);
        initView();
        return drawerLayout;
    }

    private void initView() {
        // These lookups search drawerLayout's tree, which holds the freshly inflated menu, so they
        // only succeed after the inflate above.
        nameTv = (TextView) drawerLayout.findViewById(R.id.tv_login);
        personIv = (ImageView) drawerLayout.findViewById(R.id.iv_person);
        ll_zan = drawerLayout.findViewById(R.id.ll_zan);
        ll_track = drawerLayout.findViewById(R.id.ll_track);
        settingImageView = (ImageView) drawerLayout.findViewById(R.id.iv_setting);
        personIv.setOnClickListener(this);
        ll_zan.setOnClickListener(this);
        ll_track.setOnClickListener(this);
        settingImageView.setOnClickListener(this);
        refreshUI();
    }

    /**
     * Reloads UserInfo on every call, so it can be rerun to reflect a login or logout that
     * happened elsewhere.
     */
    public void refreshUI() {
        UserInfo userInfo = new UserInfo();
        userInfo.load();
        // Visibility is reset first because an earlier call for a logged-in user without a
        // nickname may have hidden the label.
        nameTv.setVisibility(View.VISIBLE);
        if(userInfo.isLogin()) {
            if(userInfo.nickname!=null){
                nameTv.setText(userInfo.nickname + "");
            }else {
                // INVISIBLE rather than GONE keeps the label's space in the layout.
                nameTv.setVisibility(View.INVISIBLE);
            }
        }else {
            nameTv.setText("个人信息");
        }
    }

    private ViewGroup left;
    /**
     * The open state is read from the DrawerLayout each time, so no separate flag has to be kept
     * in sync.
     */
    public void toggle() {
        if (isShown()) {
            drawerLayout.closeDrawer(left);
        } else {
            drawerLayout.openDrawer(left);
        }
    }

    public boolean isShown(){
        return drawerLayout.isDrawerOpen(left);
    }

    public void hide() {
        drawerLayout.closeDrawer(left);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.iv_person:
                if(LoginStatusUtil.isLogined()) {
                    activity.startActivity(new Intent(activity,
                            PersonalInfoActivity.class));
                    activity.overridePendingTransition(0, R.anim.slide_out_stand);
                }else {
                    activity.startActivity(new Intent(activity,
                            FastLoginActivity.class));
                    activity.overridePendingTransition(0, R.anim.slide_out_stand);
                }
                // The drawer is open whenever a menu item is tapped, so toggle here closes it
                // after launching the next screen.
                toggle();
                break;
            case R.id.ll_zan:
                // Logged-out users are sent to login through UIMgmr, and the early break leaves
                // the drawer open.
                if(!LoginStatusUtil.isLogined()){
                    UIMgmr.toFastLoginFromMenuSalt(activity);
                    activity.overridePendingTransition(0, R.anim.slide_out_stand);
                    break;
                }
                toggle();
                Intent intent = new Intent(activity,
                        ACFavActivity.class);
                // Passes 0 under the key "ZanOrTrace" for ACFavActivity to read.
                intent.putExtra("ZanOrTrace",0);
                activity.startActivity(intent);
                activity.overridePendingTransition(0, R.anim.slide_out_stand);
                break;
            case R.id.ll_track:
                // Unlike the like item, this closes the drawer before the login check, so it
                // closes on both paths.
                toggle();
                if (LoginStatusUtil.isLogined()) {
                    TimelineMineActivity.start(activity);
                } else {
                    FastLoginActivity.start(activity);
                }
                activity.overridePendingTransition(0, R.anim.slide_out_stand);
                break;
            case R.id.iv_setting:
                toggle();
                activity.startActivity(new Intent(activity,
                        SettingActivity.class));
                activity.overridePendingTransition(0, R.anim.slide_out_stand);
                break;
        }
    }
}
