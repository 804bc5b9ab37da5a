/*
 * Shows one article, passed in the intent, as a two-page ViewPager: page 0 holds the article
 * detail fragment and page 1 the comment fragment. getFragments builds both fragments once and
 * caches them, so the pager adapter and the fav and share buttons all reach the same detail
 * fragment. The back button and a rightward fling on page 0 either leave the screen or step back
 * to page 0. The comment button and gotoComment switch to page 1. The comment count in the title
 * bar comes from setRigthMessageNum, or from CurrentArticleAgent.currentCommentCount when page 0
 * is reselected.
 */
package com.alnetix.zhaoyang.activity;

import android.os.Bundle;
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
import com.alnetix.zhaoyang.activity.base.BaseFragmentActivity;
import com.alnetix.zhaoyang.adapter.PerArticleFragmentAdapter;
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.fragment.CommentFragment;
import com.alnetix.zhaoyang.fragment.PerArticleDetailFragment;
import com.alnetix.zhaoyang.modify.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章的详细内容展示类
 */
public class DetailArticleActivity extends BaseFragmentActivity implements View.OnClickListener {

	private FragmentManager fm;
	private ViewPager pager;
	private TextView titleTv;
	private TextView messageTv;
	private LinearLayout rightLayout;
	private Article article;
	private String aid;
	private ImageView iv_fav;

	private ImageView iv_share;
	List<Fragment> fragments = null;
	/**
	 * False when the screen was opened straight to the comments; back then finishes instead of
	 * returning to the article page.
	 */
	private boolean showArticle = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gestureDetector = new GestureDetector(this, new MyGestureListener());
		setContentView(R.layout.activity_detail_articles);
		initialViews();
	}

	@Override
	public void initialViews() {
		// 初始化传过来的文章
		this.article = (Article) getIntent().getSerializableExtra("article");
		this.aid = article.getId();
		// Looks up the title-bar views first, because rightLayout, iv_fav and iv_share are used
		// later in this method.
		initTitleBar();
		fm = getSupportFragmentManager();
		pager = (ViewPager) findViewById(R.id.vp_pager);
		pager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
		PerArticleFragmentAdapter adapter = new PerArticleFragmentAdapter(fm, getFragments());
		pager.setAdapter(adapter);
		// 不显示文章时,默认显示评论界面
		if (getIntent().hasExtra("showArticele")) {
			this.showArticle = getIntent().getBooleanExtra("showArticele", true);
			if (!showArticle) {
				pager.setCurrentItem(1);
				rightLayout.setVisibility(View.INVISIBLE);
			}
		}
		// The heart icon follows the stored like state: solid when this article is liked by the
		// user, hollow otherwise.
		boolean isZanned = App.isZannedByMe(article.getId());
		if (isZanned) {
			iv_fav.setImageResource(R.drawable.ic_heart_solid_yes);
		} else {
			iv_fav.setImageResource(R.drawable.selector_heart_hollow_red);
		}
		iv_fav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The detail fragment performs the like; the state is then read back from App so
				// the icon matches what starArticle stored.
				PerArticleDetailFragment detailFragment = (PerArticleDetailFragment) getFragments().get(0);
				detailFragment.starArticle();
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
				PerArticleDetailFragment detailFragment = (PerArticleDetailFragment) getFragments().get(0);
				detailFragment.shareArticle();
			}
		});
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Each time the article page is selected, it shows the right-hand controls again
				// and re-reads the count from the shared CurrentArticleAgent value.
				if (position == 0) {
					rightLayout.setVisibility(View.VISIBLE);
					messageTv.setText(CurrentArticleAgent.currentCommentCount + "");
				} else {
					rightLayout.setVisibility(View.INVISIBLE);
					// ViewPager does not resume a fragment on a page switch, so onResume is called
					// directly to run the page's resume logic each time it is selected.
					getFragments().get(position).onResume();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	public void initTitleBar() {
		View titleBarLayout = findViewById(R.id.header);
		ImageView leftIv = (ImageView) titleBarLayout.findViewById(R.id.left_btn);
		titleTv = (TextView) titleBarLayout.findViewById(R.id.tv_title);
		ImageView rightIv = (ImageView) titleBarLayout.findViewById(R.id.right_btn);
		messageTv = (TextView) titleBarLayout.findViewById(R.id.tv_right_message);
		rightLayout = (LinearLayout) titleBarLayout.findViewById(R.id.ll_right);
		iv_fav = (ImageView) titleBarLayout.findViewById(R.id.iv_fav);
		iv_share = (ImageView) titleBarLayout.findViewById(R.id.iv_share);

		leftIv.setOnClickListener(this);
		rightIv.setOnClickListener(this);
	}

	/**
	 * Built on the first call and cached; later calls return the same list, so index 0 is the
	 * PerArticleDetailFragment and index 1 the CommentFragment.
	 */
	public List<Fragment> getFragments() {
		if (fragments != null) {
			return fragments;
		} else {
			fragments = new ArrayList<Fragment>();
		}
		// 文章界面
		PerArticleDetailFragment perFragment = new PerArticleDetailFragment();
		perFragment.setArticle(article);
		fragments.add(perFragment);

		// 评论界面
		CommentFragment commitFragment = new CommentFragment();
		fragments.add(commitFragment);

		return fragments;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_btn:
				// When the article page is in use, back from the comments page returns to it and
				// back from the article page finishes; when opened on comments, back finishes at
				// once.
				if (showArticle) {
					int currentItem = pager.getCurrentItem();
					if (currentItem == 0) {
						finish();
					} else {
						pager.setCurrentItem(0);
					}
				} else {
					finish();
				}
				break;
			case R.id.right_btn:
				pager.setCurrentItem(1);
				break;
		}
	}

	public String getAid() {
		return aid;
	}

	/**
	 * A non-empty value is parsed and printed back, which drops leading zeros, e.g. "007" shows as
	 * "7"; a non-numeric value throws NumberFormatException. Null or empty clears the label. The
	 * unparsed string is then passed on to the detail fragment.
	 */
	public void setRigthMessageNum(String msg_num) {
		if (msg_num != null && !"".equals(msg_num)) {
			messageTv.setText((Integer.parseInt(msg_num)) + "");
		} else {
			messageTv.setText("");
		}
		PerArticleDetailFragment pad = (PerArticleDetailFragment) getFragments().get(0);
		if (pad != null) {
			pad.setCommentNum(msg_num);
		}
	}

	public Article getArticle() {
		return article;
	}

	GestureDetector gestureDetector;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gesture detector only sees touches on the article page, and every event still goes
		// to super, so the detector never consumes a touch.
		if (pager.getCurrentItem() == 0) {
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	// 监听手势
	class MyGestureListener implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {// 按下
			return false;
		}

		// velocityX: x轴上的移动速度，像素/秒; velocityY: y轴上的移动速度，像素/秒。(速度指的是在松开手指后，视图的运动速度)
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			System.out.println("x=" + velocityX + ",y=" + velocityY);
			// These are drag distances; a mostly vertical drag, e.g. 50px across and 200px down,
			// is left alone.
			float xMin = Math.abs(e1.getX() - e2.getX());
			float yMin = Math.abs(e1.getY() - e2.getY());
			if (yMin > xMin) {
				return false;
			}
			// 水平移动比较快（从左向右滑动,滑到了最左边第一个,执行fling的方法）
			if (velocityX > 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
				if (pager.getCurrentItem() == 0) {
					finish();
				}
				return true;
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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
	public boolean ifEnableStatistics() {
		return false;
	}

	public void gotoComment() {
		pager.setCurrentItem(1);
	}

}
