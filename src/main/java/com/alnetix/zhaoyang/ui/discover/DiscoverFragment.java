/*
 * Hosts a two-tab swipeable pager, a shop tab backed by JFMainFragment and an activities tab
 * backed by PlaysFragment, with a sliding tab strip as its indicator. onCreateView binds the views
 * and wires the top-right button to open a points-rules page in InnerBrowserActivity. It then
 * calls attach to build the pager, whose page listener hides that button on the second tab. When
 * the enclosing page group reports a visibility change, the fragment reports page start or end to
 * Umeng analytics and refreshes the shop fragment if that tab is current.
 */
package com.alnetix.zhaoyang.ui.discover;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingTabLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.InnerBrowserActivity;
import com.alnetix.zhaoyang.ui.fragment.PlaysFragment;
import com.alnetix.zhaoyang.ui.jifen.JFMainFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.app.common.AyoFragment;
import org.torbevo.app.tmpl.pagegroup.ISubPage;
import org.torbevo.app.tmpl.pager.FragmentPager;
import org.torbevo.jlog.JLog;

public class DiscoverFragment extends AyoFragment implements ISubPage {
    FragmentPager pager;
    SlidingTabLayout indicaor;
    ImageView right_btn;

    /**
     * Kept as fields so onPageVisibleChange can refresh the shop fragment later; both are created
     * in attach, so they are null before onCreateView has run.
     */
    JFMainFragment fragJF;
    PlaysFragment fragPlays;

    @Override
    protected int getLayoutId() {
        return R.layout.dg_frag_discover;
    }

    @Override
    protected void onCreateView(View root) {
        pager = (FragmentPager) id(R.id.pager);
        indicaor = (SlidingTabLayout) id(R.id.tl_2);
        // This id comes from a different R class than the pager and tab strip, so the layout must
        // contain a view declared under that package.
        right_btn = (ImageView) id(com.alnetix.statictis.R.id.right_btn);

        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Tapping opens this fixed rules page in the in-app browser with the given title
                // rather than handing it to an external browser.
                String url = "http://api.shop.example/v3/pexchange/rule";
                String title = "如何获取积分";
                InnerBrowserActivity.start(getActivity(), url, title);
            }
        });

        attach(pager);
    }

    /**
     * 左右可以滑动的viewpager
     *
     * @param container
     */
    protected void attach(FragmentPager container) {
        List<Fragment> frags = new ArrayList<>();
        fragJF = new JFMainFragment();
        fragPlays = new PlaysFragment();
        frags.add(fragJF);
        frags.add(fragPlays);

        // Titles are matched to fragments by index, so position 0 is the shop tab (fragJF) and
        // position 1 is the activities tab (fragPlays).
        String[] titles = new String[]{"商城", "活动"};
        container.attach(getChildFragmentManager(), frags, titles, indicaor, new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The rules button only concerns the shop tab, so it is hidden on the activities
                // tab at index 1 and shown again for any other index.
                if (position == 1) {
                    right_btn.setVisibility(View.GONE);
                } else {
                    right_btn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onPageVisibleChange(boolean isVisible) {
        if (isVisible) {
            JLog.i("umeng", "umeng-onShow-" + this.getClass().getSimpleName());
            MobclickAgent.onPageStart(this.getClass().getSimpleName());

            // Only the shop tab at index 0 is refreshed on becoming visible. Any exception from
            // the lookup or from refresh is printed rather than propagated, so the visibility
            // callback always returns normally.
            try {
                int pos = pager.getCurrentItem();
                if (pos == 0) {
                    fragJF.refresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            JLog.i("umeng", "umeng-onHide-" + this.getClass().getSimpleName());
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        }
    }

    @Override
    public void setIsTheFirstPage(boolean isFirstPage) {

    }

    public void refresh() {

    }
}
