/*
 * Builds a horizontally scrolling strip of text tabs, one per IndicatorItem, and keeps it in step
 * with a ViewPager. setItems rebuilds the tabs inside mRadioGroup_content, and setViewPager adds a
 * page listener that reports onPageSelected and then re-highlights and centres the matching tab. A
 * single tap highlights the tapped tab, reports onClick and jumps the pager to that page; a double
 * tap only reports onDoubleClick. setOnClick and setViewPager must both be called before taps or
 * page changes arrive, because those paths use the callback and the pager without null checks.
 */
package org.torbevo.app.tmpl.indicator.simple;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import genius.android.view.R;

import java.util.List;

import org.torbevo.app.LocalDisplay;
import org.torbevo.app.tmpl.indicator.IPagerIndicator;
import org.torbevo.app.tmpl.indicator.IndicatorItem;
import org.torbevo.view.layout.ColumnHorizontalScrollView;
import org.torbevo.view.textview.MultiClickableTextView;

public class SimplestIndicator extends FrameLayout implements IPagerIndicator {


    /** 自定义HorizontalScrollView */
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    /**
     * Holds the tabs in item order, so a child's index is its item position; the tap handler and
     * selectTab both rely on this.
     */
    private LinearLayout mRadioGroup_content;
    RelativeLayout rl_column;
    /** 左阴影部分*/
    public ImageView shade_left;
    /** 右阴影部分*/
    public ImageView shade_right;

    private List<? extends IndicatorItem> columns;
    private Activity mActivity;
    /** 屏幕大小 */
    private int mScreenWidth = 0;
    /** Item宽度 */
    private int mItemWidth = 0;
    /** 当前选中的栏目下标 */
    private int columnSelectIndex = 0;

    /**
     * Null until setViewPager is called; a single tap calls setCurrentItem on it.
     */
    private ViewPager mViewPager;
    /**
     * Receives every tap and page event; null until setOnClick is called.
     */
    private Callback onClick;

    public SimplestIndicator(Context context) {
        super(context);
        init();
    }

    public SimplestIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimplestIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Calls the four-argument FrameLayout constructor, which exists only from Lollipop on, hence
     * the TargetApi annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SimplestIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        // Inflated without a parent and then added, so the findViewById calls below search this
        // view's own new subtree.
        View v = View.inflate(getContext(), R.layout.ayo_indicator_simple, null);
        addView(v);

        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        rl_column = (RelativeLayout) findViewById(R.id.rl_column);
        shade_left = (ImageView) findViewById(R.id.shade_left);
        shade_right = (ImageView) findViewById(R.id.shade_right);

        mScreenWidth = LocalDisplay.SCREEN_WIDTH_PIXELS;
        // Integer division: a 1080 px width gives 154 px per tab. The width is read only here, so
        // later display changes are not picked up.
        mItemWidth = mScreenWidth / 7;//一个Item宽度为屏宽的七分之一
    }

    public void setOnClick(Callback onClick) {
        this.onClick = onClick;
    }

    /**
     * Replaces the list and rebuilds every tab; the activity becomes the Context of the new tab
     * views.
     */
    public void setItems(Activity activity, List<? extends IndicatorItem> items){
        columns = items;
        mActivity = activity;

        initTabColumn();
    }

    /**
     * A full rebuild with no diffing. columnSelectIndex survives it, so the last selected position
     * is highlighted again if it still exists.
     */
    public void notifyDataSetChanged(Activity activity, List<? extends IndicatorItem> items){
        setItems(activity, items);
    }

    private void initTabColumn() {
        mRadioGroup_content.removeAllViews();
        int count = columns.size();
        // Gives the scroll view its content, both shades and rl_column before any tab has been
        // added.
        mColumnHorizontalScrollView.setParam(mActivity, mScreenWidth, mRadioGroup_content,
                shade_left, shade_right, null, rl_column);
        for (int i = 0; i < count; i++) {
            final int position = i;//记住当前下标
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LayoutParams.WRAP_CONTENT);
            params.rightMargin = 5;

            MultiClickableTextView columnTextView = new MultiClickableTextView(mActivity);
            // Tab 0 starts in click mode 2 and the rest in mode 1. The selected-index check below
            // also sets mode 2, so a rebuild with index 3 leaves tabs 0 and 3 both in mode 2.
            if(i == 0){
                columnTextView.enableClickEvent(2);
            }else{
                columnTextView.enableClickEvent(1);
            }

            columnTextView.setGravity(Gravity.LEFT);
            columnTextView.setPadding(6, 5, 5, 5);
            columnTextView.setId(i);
            columnTextView.setText(columns.get(i).getName());
            columnTextView.setTextSize(15.0f);
            columnTextView.setSingleLine(true);
            columnTextView.setTextColor(Color.parseColor("#2d2d2d"));
            // Restores the highlight after a rebuild; the index starts at 0, so the first build
            // highlights tab 0.
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
                columnTextView.setTextColor(Color.parseColor("#e60012"));
                columnTextView.enableClickEvent(2);
            }

            columnTextView.setOnMultiClickListener(new MultiClickableTextView.OnMultiClickListener(){
                @Override
                public void onClick(final View v, int count) {
                    // Single tap: visits every tab, highlights the tapped one in mode 2 and resets
                    // all the others to the plain colour and mode 1.
                    if(count == 1) {
                        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                            View localView = mRadioGroup_content.getChildAt(i);
                            if (localView != v) {
                                localView.setSelected(false);
                                if (localView instanceof TextView) {
                                    ((MultiClickableTextView) localView).setTextColor(Color.parseColor("#2d2d2d"));
                                    ((MultiClickableTextView) localView).enableClickEvent(1);
                                }
                            } else {
                                localView.setSelected(true);
                                if (localView instanceof TextView) {
                                    ((MultiClickableTextView) localView).setTextColor(Color.parseColor("#e60012"));
                                    ((MultiClickableTextView) localView).enableClickEvent(2);
                                }
                                // Fires once, when the loop reaches the tapped view; the inner i
                                // equals position here because children follow item order.
                                onClick.onClick(position);
                                // Jumps without smooth scrolling. If the page really changes,
                                // onPageSelected then runs selectTab, which re-applies the
                                // highlight and centres the tab.
                                mViewPager.setCurrentItem(i, false);
                            }
                        }
                    }else if(count == 2){
                        // A double tap leaves the selection and the pager untouched.
                        onClick.onDoubleClick(position);
                    }
                }
            });

            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }

    @Override
    public void setViewPager(ViewPager viewpager) {
        mViewPager = viewpager;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){

            @Override
            public void onPageSelected(int position) {
                onClick.onPageSelected(position);
                selectTab(position);
            }
        });
    }


    /**
     * Records the index so that a later rebuild keeps it, scrolls the tab toward the centre and
     * then recolours every tab.
     */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;

        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int width = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            // Left edge plus half the width minus half the screen, e.g. 616 + 77 - 540 = 153. Tabs
            // near the start give negative offsets, and before layout both width and left are 0.
            int left = l + width / 2 - mScreenWidth / 2;
            // 滚动使选中项居中
            mColumnHorizontalScrollView.smoothScrollTo(left, 0);
        }
        //判断是否选中
        for (int j = 0; j <  mRadioGroup_content.getChildCount(); j++) {
            // Like a tap, this changes selection, colour and click mode.
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
            if (ischeck) {
                if (checkView instanceof TextView) {
                    ((TextView)checkView).setTextColor(Color.parseColor("#e60012"));
                    ((MultiClickableTextView) checkView).enableClickEvent(2);
                }
            } else {
                if (checkView instanceof TextView) {
                    ((TextView)checkView).setTextColor(Color.parseColor("#2d2d2d"));
                    ((MultiClickableTextView) checkView).enableClickEvent(1);
                }
            }
        }
    }

    /**
     * Host receiver: taps produce onClick or onDoubleClick with the item position, and pager
     * changes produce onPageSelected.
     */
    public interface  Callback{
        /**
         * 点击栏目时的回调
         * @param position
         */
        public void onClick(int position);

        public void onDoubleClick(int position);

        /**
         * ViewPager的onPageSelected回调
         * @param position
         */
        public void onPageSelected(int position);

        /**
         * 用户编辑indicator后的回调
         * @param columns
         */
        public void onColumnChanged(List<IndicatorItem> columns);
    }
}
