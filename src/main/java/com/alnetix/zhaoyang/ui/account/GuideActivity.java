/*
 * Four-page guide pager. onCreate builds all four page views up front in guideViews, and the
 * adapter adds and removes those same views by position. The page listener swaps the indicator
 * image for each selected page. Every page sizes its iv_text to the screen width minus a 20dp
 * margin on each side at a 600:142 ratio. Only the fourth page has a tv_jump that opens
 * G.mainPageClass and finishes.
 */
package com.alnetix.zhaoyang.ui.account;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.util.StatisticsUtils;

import genius.android.ViewUtils;

import java.util.ArrayList;

import org.torbevo.Display;

public class GuideActivity extends BaseActivity {
    private ViewPager viewPager;
    private ArrayList<View> guideViews;
    private ImageView iv_indicator;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Swipe-back gesture is off so the guide cannot be dismissed by swiping.
        getSwipeBackLayout().setEnableGesture(false);

        // The order of the adds is the page order, and the indicator array in onPageSelected has
        // one drawable per page.
        guideViews = new ArrayList<View>();
        guideViews.add(getView_1());
        guideViews.add(getView_2());
        guideViews.add(getView_3());
        guideViews.add(getView_4());

        viewPager = (ViewPager) findViewById(R.id.guidePagers);
        iv_indicator = (ImageView) findViewById(R.id.iv_indicator);
        viewPager.setAdapter(new NavigationPageAdapter());
        viewPager.setOnPageChangeListener(new NavigationPageChangeListener());

        StatisticsUtils.onEvent(this, "翻页：进入GuideActivity");
    }



    private View getView_1() {
        View v = View.inflate(this, R.layout.viewpager01, null);
        View iv_text = v.findViewById(R.id.iv_text);

        // E.g. a 1080px screen where dip2px(40) is 120 gives w = 960 and h = 142*960/600 = 227
        // after integer division.
        int w = Display.screenWidth - Display.dip2px(margin*2);
        int h = oh*w/ow;

        ViewUtils.setViewSize(iv_text, w, h);

        return v;
    }


    private View getView_2() {
        View v = View.inflate(this, R.layout.viewpager02, null);
        View iv_text = v.findViewById(R.id.iv_text);

        int w = Display.screenWidth - Display.dip2px(margin*2);
        int h = oh*w/ow;

        ViewUtils.setViewSize(iv_text, w, h);

        return v;
    }

    private View getView_3() {
        View v = View.inflate(this, R.layout.viewpager03, null);
        View iv_text = v.findViewById(R.id.iv_text);
        int w = Display.screenWidth - Display.dip2px(margin*2);
        int h = oh*w/ow;

        ViewUtils.setViewSize(iv_text, w, h);

        return v;
    }

    /**
     * Instance field initializers run when the activity is constructed, so these are set before
     * onCreate calls the getView methods above.
     */
    private int ow = 600;
    private int oh = 142;
    private int margin = 20;
    private View getView_4() {
        View v = View.inflate(this, R.layout.viewpager04, null);
        View iv_text = v.findViewById(R.id.iv_text);
        int w = Display.screenWidth - Display.dip2px(margin*2);
        int h = oh*w/ow;

        ViewUtils.setViewSize(iv_text, w, h);


        // The only way out of the guide; it is on the last page alone.
        View tv_jump = v.findViewById(R.id.tv_jump);
        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                go(G.mainPageClass);
                finish();
            }
        });

        return v;
    }



    /**
     * 切换界面的事件
     */
    class NavigationPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int idx) {
            // Indexed by page position 0 to 3; a fifth page without a drawable added here would
            // throw ArrayIndexOutOfBoundsException.
            int[] indicators = new int[]{
                    R.drawable.boot1_location,
                    R.drawable.boot2_location,
                    R.drawable.boot3_location,
                    R.drawable.boot4_location
            };
            iv_indicator.setImageResource(indicators[idx]);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Pager Adapter
     */
    class NavigationPageAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return guideViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == o;
        }

        /**
         * The same view objects are reused, so destroyItem must remove a view before it is added
         * again; adding a view that still has a parent throws IllegalStateException.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager)container).addView(guideViews.get(position));
            return guideViews.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(guideViews.get(position));
        }
    }
}
