/*
 * Shows the same four guide pages in a ViewPager, but marks the current page with a row of dots
 * built in code instead of one swapped image. onCreate fills the page list first, sizes the dot
 * array from it, and inflates the layout by hand so the dots can be added to its viewPoints group.
 * Only then is the layout made the content view and the adapter and page-change listener attached.
 * The adapter only attaches and detaches the prebuilt views, and the listener recolours the dots
 * so that just the selected one shows point_checked. The fourth page's tv_jump click passes
 * G.mainPageClass to go and finishes this activity.
 */
package com.alnetix.zhaoyang.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cowthan.widget.utils.ViewUtils;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.alnetix.zhaoyang.modify.R;
import com.sb.framework.SB;

import java.util.ArrayList;

/**
 * 引导页
 */
public class GuideActivity2 extends BaseActivity {
    private ViewPager viewPager; // android-support-v4中的滑动组件
    private ArrayList<View> guideViews;
    /**
     * Root of the inflated activity_guide layout; it becomes the content view once the dots are in
     * place.
     */
    private ViewGroup viewPictures;
    private ViewGroup viewPoints;
    /**
     * Only a scratch reference inside the dot loop; after onCreate it points at the last dot
     * created.
     */
    private ImageView imageView;
    /**
     * One dot per page, indexed the same way as guideViews.
     */
    private ImageView[] indicators;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();

        guideViews = new ArrayList<View>();
        guideViews.add(getView_1());
        guideViews.add(getView_2());
        guideViews.add(getView_3());
        guideViews.add(getView_4());

        // Sized from guideViews, so the four pages must already be added above.
        indicators = new ImageView[guideViews.size()];

        viewPictures = (ViewGroup) inflater.inflate(R.layout.activity_guide, null);
        viewPager = (ViewPager) viewPictures.findViewById(R.id.guidePagers);
        viewPoints = (ViewGroup) viewPictures.findViewById(R.id.viewPoints);

        for (int i = 0; i < guideViews.size(); i++) {
            imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // setPadding takes pixels, so the 5 px gap on each side of a dot does not scale with
            // screen density.
            imageView.setPadding(5, 0, 5, 0);
            indicators[i] = imageView;

            // Page 0 is the one shown first and no page change has happened yet, so only its dot
            // starts checked.
            if (i == 0) {
                indicators[i].setImageDrawable(getResources().getDrawable(R.drawable.point_checked));
            } else {
                indicators[i].setImageDrawable(getResources().getDrawable(R.drawable.point_unchecked));
            }

            viewPoints.addView(indicators[i]);
        }

        // Set only after every dot has been added to viewPoints.
        setContentView(viewPictures);

        viewPager.setAdapter(new NavigationPageAdapter());
        viewPager.setOnPageChangeListener(new NavigationPageChangeListener());
    }

    private View getView_1() {
        View v = View.inflate(this, R.layout.viewpager01, null);

        View iv_text = v.findViewById(R.id.iv_text);
        int w = SB.display.screenWidth - SB.display.dip2px(40);
        int h = (int) (w * 141 / 408d);
        ViewUtils.setSize(iv_text, w, h);

        return v;
    }

    private View getView_2() {
        View v = View.inflate(this, R.layout.viewpager02, null);

        View iv_text = v.findViewById(R.id.iv_text);
        int w = SB.display.screenWidth - SB.display.dip2px(40);
        // Width is screen width less SB.display.dip2px(40), and the height keeps a 142:355 ratio,
        // e.g. w = 960 gives 960*142/355 = 384.0, so h = 384.
        int h = (int) (w * 142 / 355d);
        ViewUtils.setSize(iv_text, w, h);

        return v;
    }

    private View getView_3() {
        View v = View.inflate(this, R.layout.viewpager03, null);

        View iv_text = v.findViewById(R.id.iv_text);
        int w = SB.display.screenWidth - SB.display.dip2px(40);
        int h = (int) (w * 137 / 506d);
        ViewUtils.setSize(iv_text, w, h);

        return v;
    }

    private View getView_4() {
        View v = View.inflate(this, R.layout.viewpager04, null);

        View iv_text = v.findViewById(R.id.iv_text);
        int w = SB.display.screenWidth - SB.display.dip2px(40);
        int h = (int) (w * 142 / 525d);
        ViewUtils.setSize(iv_text, w, h);

        View tv_jump = v.findViewById(R.id.tv_jump);
        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go(G.mainPageClass);
                // finish() closes the guide so it does not remain beneath the next screen.
                finish();
            }
        });

        return v;
    }

    @Override
    public void initialViews() {

    }

    class NavigationPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return guideViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(guideViews.get(position));
            return guideViews.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(guideViews.get(position));
        }
    }

    class NavigationPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Marks every dot checked, then resets all but position to unchecked, leaving exactly
            // one checked; e.g. position 2 leaves indicators[2] checked and indicators 0, 1 and 3
            // unchecked.
            for (int i = 0; i < indicators.length; i++) {
                indicators[i].setImageDrawable(getResources().getDrawable(R.drawable.point_checked));
                if (position != i) {
                    indicators[i].setImageDrawable(getResources().getDrawable(R.drawable.point_unchecked));
                }
            }

            return;
        }
    }

}
