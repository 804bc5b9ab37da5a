/*
 * Sets up and drives a left-hand SlidingMenu that shows the user's name and opens personal info or
 * login, likes, channel tags, settings and apps. initSlidingMenu must run first. It configures the
 * menu, looks up the menu's views and makes this object their click listener. refreshUI, toggle,
 * isShown and hideMenu all depend on the fields it sets. The name label is reloaded from UserInfo
 * whenever the menu opens or is toggled open.
 */
package com.alnetix.zhaoyang.view.custom;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.ui.account.AppActivity;
import com.alnetix.zhaoyang.ui.ACFavActivity;
import com.alnetix.zhaoyang.ui.account.SettingActivity;
import com.alnetix.zhaoyang.ui.account.FastLoginActivity;
import com.alnetix.zhaoyang.ui.account.PersonalInfoActivity;
import com.alnetix.zhaoyang.ui.ACTagActivity;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.util.LoginStatusUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class DrawerView implements View.OnClickListener {
    SlidingMenu localSlidingMenu;
    private final Activity activity;
    private ImageView personIv;
    private TextView nameTv;
    private View ll_zan, ll_track, ll_setting, ll_app, ll_app2;

    public DrawerView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Configures the given menu and returns it. The menu's layout must already be attached,
     * because initView looks up its children by id.
     */
    public SlidingMenu initSlidingMenu(SlidingMenu slidingMenu) {
        localSlidingMenu = slidingMenu;
        localSlidingMenu.setMode(SlidingMenu.LEFT);
        localSlidingMenu
                .setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        localSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        localSlidingMenu.setShadowDrawable(R.drawable.shadow);
        localSlidingMenu
                .setBehindOffsetRes(R.dimen.slidingmenu_offset);
        localSlidingMenu.setFadeDegree(0.35f);
        // initView runs after this and replaces this empty opened listener with one that calls
        // refreshUI.
        localSlidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
            }
        });
        localSlidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                System.out.println("sliding: close了啊！");
                // On close, focus is requested for the activity's main_content view, so that id
                // must exist in the activity's layout.
                View  main_content = (ViewGroup)activity.findViewById(R.id.main_content);
                main_content.requestFocus();
            }
        });
        initView();
        return localSlidingMenu;
    }


    private void initView() {
        View view = localSlidingMenu;
        nameTv = (TextView) view.findViewById(R.id.tv_login);
        personIv = (ImageView) view.findViewById(R.id.iv_person);
        ll_zan = view.findViewById(R.id.ll_zan);
        ll_track = view.findViewById(R.id.ll_track);
        ll_setting = view.findViewById(R.id.ll_setting);  //设置
        ll_app = view.findViewById(R.id.ll_app);
        ll_app2 = view.findViewById(R.id.ll_app2);
        try {
            // When any of these G flags is true, the second app row and view_app_360 are hidden.
            // An exception here, such as from a missing view, is swallowed and setup continues.
            if (G.forBaidu || G.forXiaomi || G.forYYB) {
                ll_app2.setVisibility(View.GONE);
                view.findViewById(R.id.view_app_360).setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        //添加事件
        personIv.setOnClickListener(this);
        ll_zan.setOnClickListener(this);
        ll_track.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_app.setOnClickListener(this);
        ll_app2.setOnClickListener(this);
        localSlidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                refreshUI();
            }
        });

        // Fills the label once now, because the opened listener only fires on later opens.
        refreshUI();
    }

    /**
     * Loads a fresh UserInfo on every call. A logged-in user with a nickname sees it. A logged-in
     * user without one gets the label set INVISIBLE, so its space is kept. A logged-out user sees
     * a fixed prompt. Visibility is reset first so an earlier INVISIBLE does not stick.
     */
    public void refreshUI() {
        UserInfo user = new UserInfo();
        user.load();
        nameTv.setVisibility(View.VISIBLE);
        if (user.isLogin()) {
            if (user.nickname != null) {
                nameTv.setText(user.nickname + "");
            } else {
                nameTv.setVisibility(View.INVISIBLE);
            }
        } else {
            nameTv.setText("个人信息");
        }
    }

    public void toggle() {
        localSlidingMenu.toggle();
        // The label is refreshed only if the toggle leaves the menu showing.
        if (localSlidingMenu.isMenuShowing()) {
            refreshUI();
        }

    }

    public boolean isShown() {
        return localSlidingMenu.isMenuShowing();
    }

    public void hideMenu() {
        // Does nothing when the menu is already closed.
        if (localSlidingMenu.isMenuShowing()) {
            localSlidingMenu.showContent();
        }
    }

    @Override
    public void onClick(View v) {
        // Rows that open an activity use no enter animation and slide_out_stand on exit, then
        // close the menu. ll_app only calls AppActivity.start and leaves the menu open.
        switch (v.getId()) {
            case R.id.iv_person: //个人信息
                // This login check uses LoginStatusUtil, which is separate from the UserInfo check
                // in refreshUI.
                if (LoginStatusUtil.isLogined()) {
                    activity.startActivity(new Intent(activity, PersonalInfoActivity.class));
                    activity.overridePendingTransition(0, R.anim.slide_out_stand);
                } else {//登录
                    activity.startActivity(new Intent(activity, FastLoginActivity.class));
                    activity.overridePendingTransition(0, R.anim.slide_out_stand);
                }
                hideMenu();
                break;
            case R.id.ll_zan: //点赞
                hideMenu();
                Intent intent = new Intent(activity, ACFavActivity.class);
                intent.putExtra("ZanOrTrace", 0);
                activity.startActivity(intent);
                activity.overridePendingTransition(0, R.anim.slide_out_stand);
                break;
            case R.id.ll_track: //频道配置
                hideMenu();
                Intent it=new Intent(activity, ACTagActivity.class);
                activity.startActivity(it);
                activity.overridePendingTransition(0, R.anim.slide_out_stand);
                break;
            case R.id.ll_setting: //设置
                hideMenu();
                activity.startActivity(new Intent(activity, SettingActivity.class));
                activity.overridePendingTransition(0, R.anim.slide_out_stand);
                break;
            case R.id.ll_app:
                AppActivity.start(activity);
                break;
            default:
                break;
        }
    }
}
