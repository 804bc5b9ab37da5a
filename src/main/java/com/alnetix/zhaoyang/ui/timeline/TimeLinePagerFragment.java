/*
 * Hosts three timeline list tabs in a pager and delays building them until the page is needed. The
 * container calls setIsTheFirstPage, which decides whether onCreateView builds the tabs at once or
 * waits for the first setUserVisibleHint(true). resetFragments creates the three list fragments,
 * attaches them with their titles, selects the second tab and tracks the current list so refresh
 * can reach it. The create button opens a MoreWindow popup for a logged-in user or the login
 * screen otherwise, and onBackPressed closes that popup first.
 */
package com.alnetix.zhaoyang.ui.timeline;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.MainListActivity;
import com.alnetix.zhaoyang.ui.account.FastLoginActivity;
import com.alnetix.zhaoyang.ui.base.BaseDaogouFragment;
import com.alnetix.zhaoyang.widget.morewindow.MoreWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.torbevo.app.tmpl.pagegroup.ISubPage;
import org.torbevo.app.tmpl.pager.FragmentPager;
import org.torbevo.jlog.JLog;

public class TimeLinePagerFragment extends BaseDaogouFragment implements View.OnClickListener,ISubPage {

    /**
     * 是不是第一个子Fragment
     */
    private boolean isFirstPage= false;
    /**
     * Guards init so setUserVisibleHint builds the tabs only once; a view made again rebuilds them.
     */
    private boolean isFirstCome = true;
    private MainListActivity activity;


    @Override
    protected int getLayoutId() {
        return R.layout.dg_ac_act_timeline_pager;
    }

    MoreWindow mMoreWindow ;
    @Override
    protected void onCreateView(View root) {
        // The cast requires the hosting activity to be MainListActivity.
        activity = (MainListActivity) getActivity();
        pager = id( R.id.pager);
        indicator = id( R.id.tl_2);
        /**
         * 发帖按钮，未登录时跳转登录
         */
        View btn_create = (View) id(R.id.btn_create);
        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(UserInfo.currentUser().isLogin()){
                    mMoreWindow = new MoreWindow(getActivity());
                    mMoreWindow.init();
                    mMoreWindow.showMoreWindow(getActivity(),v,100);
                }else{
                    FastLoginActivity.start(getActivity());
                }
            }
        });

        // The first page builds its tabs here, and so does a view made again after init has run.
        // Other pages wait for setUserVisibleHint.
        if(isFirstPage || !isFirstCome){
            init();
            isFirstCome = false;
        }
    }

    /**
     * Returns true, consuming the back press, only while the popup is showing, and closes it with
     * its animation.
     */
    public boolean onBackPressed() {
        if(mMoreWindow != null && mMoreWindow.isShowing()){
            JLog.i("sfasdfasf","进来了3");
            mMoreWindow.closeAnimation();
            return true ;
        }else{
            return false ;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 不是第一页时，第一次可见才加载子页面
        if(isVisibleToUser && !isFirstPage && isFirstCome){
            isFirstCome = false;
            init();
        }
    }

    @Override
    public void onPageVisibleChange(boolean isVisible){
        // Reports page start and end to analytics, using the class's simple name as the page name.
        if(isVisible){
            JLog.i("umeng", "umeng-onShow-" + this.getClass().getSimpleName());
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
        }else{
            JLog.i("umeng", "umeng-onHide-" + this.getClass().getSimpleName());
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());

        }
    }


    @Override
    public void setIsTheFirstPage(boolean isTheFirstPage) {
        this.isFirstPage = isTheFirstPage;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    FragmentPager pager;
    SlidingTabLayout indicator;

    private void init() {
        resetFragments();
    }


    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TimelineListFragment currentFragment = null ;

    private void resetFragments() {
        // Cleared first so a rebuild does not add a second set of three pages.
        fragments.clear();
        PageQaList newfragment = new PageQaList();
        newfragment.cacheFlag("wenda-timeline").enableCategorys(true).enableSearch(true).setIsTheFirstPage(true);
        fragments.add(newfragment);

        PageHotList newfragment2 = new PageHotList();
        newfragment2.cacheFlag("jingxuan-timeline").enableCategorys(false).enableSearch(true).setIsTheFirstPage(true);
        fragments.add(newfragment2);

        PageAllList newfragment3 = new PageAllList();
        newfragment3.cacheFlag("all-timeline").enableCategorys(false).enableSearch(true).setIsTheFirstPage(true);
        fragments.add(newfragment3);

        // 标题
        String[] titles ={"问答","精选","全部"} ;

        pager.attach(getChildFragmentManager(), fragments, titles, indicator, new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The cast requires every page to be a TimelineListFragment subclass.
                currentFragment = (TimelineListFragment) fragments.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Index 1 is the second tab; currentFragment is set to match directly, so refresh works
        // before any page change.
        pager.setChecked(1);//默认显示精选
        currentFragment = (TimelineListFragment)fragments.get(1);
    }

    public void refresh(){
        // Does nothing before init has run, and any exception thrown by autoRefresh is swallowed.
        if(currentFragment!=null) {
            try {
                currentFragment.autoRefresh();
            }catch (Exception e){
            }
        }
    }

}
