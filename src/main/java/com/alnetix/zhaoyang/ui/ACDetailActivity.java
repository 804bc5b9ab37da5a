/*
 * Shows one article in a two-page ViewPager: page 0 is the article fragment and page 1 is the
 * comment fragment. onCreate builds the gesture detector, then initialViews reads the Article
 * extra, builds both fragments through getFragments and calls initTitleBar. The title bar's
 * favourite, share, hide-menu and scroll-to-top actions all go to the article fragment, so
 * perFragment must exist before initTitleBar runs. The right-side title layout with its comment
 * count shows only on page 0, and a rightward fling on that page closes the activity.
 */
package com.alnetix.zhaoyang.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.CurrentArticleAgent;
import com.alnetix.zhaoyang.adapter.PerArticleFragmentAdapter;
import com.alnetix.zhaoyang.model.Article;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseArticleDetailActivity;
import com.alnetix.zhaoyang.ui.fragment.CommentFragment;
import com.alnetix.zhaoyang.ui.fragment.PerArticleDetailFragment;
import com.alnetix.zhaoyang.util.MultiClickManager;
import com.alnetix.zhaoyang.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ACDetailActivity extends BaseArticleDetailActivity implements
        View.OnClickListener {
    private ViewPager pager;
    private TextView titleTv;
    private TextView messageTv;
    private Article article;
    /**
     * Built once by getFragments and reused afterwards: index 0 is perFragment and index 1 is
     * commitFragment.
     */
    List<Fragment> fragments = null;
    private String aid;
    private FragmentManager fm;
    GestureDetector gestureDetector;
    CommentFragment commitFragment;
    PerArticleDetailFragment perFragment;
    /**
     * Set from the intent extra "showArticele"; false opens the activity on the comments page.
     */
    private boolean showArticle = true;
    private LinearLayout rightLayout;
    public ImageView iv_fav;
    ImageView iv_share;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gestureDetector = new GestureDetector(this, new MyGestureListener());
        setContentView(R.layout.activity_detail_articles);
        // Swipe-back is off here, and closing by a sideways gesture goes through MyGestureListener
        // instead.
        setSwipeBackEnable(false);
        initialViews();
        MobclickAgent.onEvent(this, "article_detail");
    }

    public void initialViews() {
        try {
            // When Utils.isMi3W() is true, the swipe-back layout gesture is also disabled and the
            // window gets a white background. Any exception is printed and ignored, so setup still
            // continues.
            if (Utils.isMi3W()) {
                getSwipeBackLayout().setEnableGesture(false);
                getWindow().getDecorView().setBackgroundColor(Color.WHITE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Precondition: the intent carries a Serializable Article under "article"; without it,
        // getId throws a NullPointerException.
        article = (Article) getIntent().getSerializableExtra("article");
        aid = article.getId();
        fm = getSupportFragmentManager();
        pager = (ViewPager) findViewById(R.id.vp_pager);
        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        PerArticleFragmentAdapter adapter = new PerArticleFragmentAdapter(fm, getFragments());
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Reads rightLayout and messageTv, which initTitleBar sets. The jump to page 1
                // further down happens after initTitleBar, so these fields are set by then.
                if (position == 0) {
                    rightLayout.setVisibility(View.VISIBLE);
                    messageTv.setText("" + CurrentArticleAgent.currentCommentCount);
                } else {
                    rightLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initTitleBar();
        // The pager jumps to comments only when the extra is present and false; with no extra,
        // page 0 stays selected.
        if (getIntent().hasExtra("showArticele")) {
            showArticle = getIntent().getBooleanExtra("showArticele", true);
            if (!showArticle) {
                pager.setCurrentItem(1);
                if (rightLayout != null) {
                    rightLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 初始化标题栏
     */
    public void initTitleBar() {
        View titleBarLayout = findViewById(com.alnetix.statictis.R.id.header);
        ImageView leftIv = (ImageView) titleBarLayout
                .findViewById(R.id.left_btn);
        titleTv = (TextView) titleBarLayout.findViewById(R.id.tv_title);
        ImageView rightIv = (ImageView) titleBarLayout
                .findViewById(com.alnetix.statictis.R.id.right_btn);
        messageTv = (TextView) titleBarLayout
                .findViewById(R.id.tv_right_message);
        rightLayout = (LinearLayout) titleBarLayout.findViewById(R.id.ll_right);
        iv_fav = (ImageView) titleBarLayout
                .findViewById(R.id.iv_fav);
        iv_share = (ImageView) titleBarLayout
                .findViewById(R.id.iv_share);
        // The heart icon starts as solid or hollow depending on whether App records this article
        // id as liked by the user.
        boolean isZanned = App.isZannedByMe(article.getId());
        if (isZanned) {
            iv_fav.setImageResource(R.drawable.ic_heart_solid_yes);
        } else {
            iv_fav.setImageResource(R.drawable.selector_heart_hollow_red);
        }
        iv_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The liked state is read again after starArticle, so the icon follows whatever
                // that call changed.
                perFragment.starArticle();
                boolean isZanned = App.isZannedByMe(article.getId());
                if (isZanned) {
                    iv_fav.setImageResource(R.drawable.ic_heart_solid_yes);
                } else {
                    iv_fav.setImageResource(R.drawable.selector_heart_hollow_red);
                }
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                perFragment.shareArticle(getActivity());

            }
        });
        // Posted 300 ms later instead of called directly; perFragment is already set because
        // getFragments ran earlier in initialViews.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                perFragment.hideMenuBottom();
            }
        }, 300);

        leftIv.setOnClickListener(this);
        rightIv.setOnClickListener(this);
        MultiClickManager.bind(titleBarLayout, new MultiClickManager.OnMultiClickListener() {
            @Override
            public boolean onClick(View v, int count) {
                // a single click is passed on, any other count is consumed
                boolean doubleClick = true;
                if (count == 1) {
                    doubleClick = false;
                } else if (count == 2) {
                    // Any exception from scrollToTop is swallowed, so a double click on the title
                    // bar cannot crash the screen.
                    try {
                        perFragment.scrollToTop();
                    } catch (Exception e) {
                    }
                    doubleClick = true;
                }
                return doubleClick;
            }
        });
    }

    /**
     * Lazy and idempotent: repeated calls return the same list, so each fragment is created once.
     * The article fragment is told to hide its bottom menu and is given the article both at
     * creation and through setArticle.
     */
    public List<Fragment> getFragments() {
        if (fragments != null) {
            return fragments;
        } else {
            fragments = new ArrayList<Fragment>();
            perFragment = PerArticleDetailFragment.newInstance(article, aid);
            perFragment.needHideMunuOfBottom = true;
            perFragment.setArticle(article);
            fragments.add(perFragment);
            commitFragment = new CommentFragment();
            fragments.add(commitFragment);
            return fragments;
        }
    }

    /**
     * Only onFling acts; every other callback returns false or does nothing.
     */
    class MyGestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            float x1 = e1.getRawX();
            float x2 = e2.getRawX();
            float y1 = e1.getRawY();
            float y2 = e2.getRawY();
            boolean isFling = false;
            // A vertical travel over 100 px cancels the gesture. Otherwise, a rightward travel
            // over 100 px finishes the activity. For example, moving from (50,400) to (300,450)
            // gives dy 50 and dx 250, so the activity finishes and true is returned. A leftward or
            // short move returns false.
            if (Math.abs(y1 - y2) > 100) {
                isFling = false;
            } else if (x2 - x1 > 100) {
                finish();
                isFling = true;
            }

            return isFling;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:

                // The back button closes with the push-right animation pair.
                this.scrollToFinishActivity();
                this.getActivity().overridePendingTransition(com.alnetix.statictis.R.anim.push_right_in,
                        com.alnetix.statictis.R.anim.push_right_out);
                break;
            case com.alnetix.statictis.R.id.right_btn:
                // The right button opens the comments page.
                pager.setCurrentItem(1);
            default:
                break;
        }
    }

    @Override
    public String getAid() {
        // Falls back to the intent's Article when aid is unset and caches its id. That path has
        // the same non-null precondition as initialViews.
        if (aid != null) {
            return aid;
        } else {
            article = (Article) getIntent().getSerializableExtra("article");
            aid = article.getId();
            return aid;
        }
    }

    @Override
    public void setRigthMessageNum(String num) {

        // Null or empty clears the count. Any other value is parsed as an int, so "007" shows "7",
        // and a non-numeric string throws NumberFormatException before the fragment is updated.
        if (num == null || "".equals(num)) {
            messageTv.setText("");
        } else {
            int index = Integer.parseInt(num);
            Object o = "" + index;
            messageTv.setText(o + "");
        }
        // The raw string is forwarded unchanged to the article fragment, which is always index 0
        // of the list.
        PerArticleDetailFragment pad = (PerArticleDetailFragment) getFragments()
                .get(0);
        if (pad != null) {
            pad.setCommentNum(num);
        }

    }

    @Override
    public Article getArticle() {
        if (article != null) {
            return article;
        } else {
            article = (Article) getIntent().getSerializableExtra("article");
            return article;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector only sees touches while page 0 is shown, so fling-to-close is off on the
        // comments page. Normal dispatch always continues, and its result is returned.
        if (pager.getCurrentItem() == 0) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This path feeds the detector without checking the current page.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }


    @Override
    public void gotoComment() {
        // Switches to the comments page, the same as the title bar's right button.
        pager.setCurrentItem(1);
    }
}
