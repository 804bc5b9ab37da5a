/*
 * Shows one question as a two-page ViewPager: page 0 is a details fragment built from the QA
 * passed in the "professor" intent extra, and page 1 is a comment fragment. Both pages come from
 * one lazily built, cached fragment list, so every cast of index 0 reaches the instance the pager
 * displays. The title bar follows the page: page 0 shows the right-hand layout with the comment
 * count, and shows the close button only while the details fragment has in-page history to go back
 * through. On page 1 the right-hand layout is hidden. Back presses step from comments to details,
 * then through that history, then out. Comment-count changes are written to the QA, to the details
 * fragment and to the static ProfessorFragment0711.currentQA.
 */
package com.alnetix.zhaoyang.modify.activity.professor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnetix.zhaoyang.CurrentArticleAgent;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.activity.base.BaseFragmentActivity;
import com.alnetix.zhaoyang.model.QA;
import com.alnetix.zhaoyang.ui.fragment.PerArticleDetailFragment;
import com.alnetix.zhaoyang.ui.fragment.PlayDetailFragmentAdapter;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.modify.activity.framework.ProfessorFragment0711;
import com.alnetix.zhaoyang.modify.activity.professor.fragment.ProfessorCommentFragment;
import com.alnetix.zhaoyang.modify.activity.professor.fragment.ProfessorDetailsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家问答详情页面
 */
public class ProfessorDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {
	private ViewPager pager;
	private FragmentManager fm;
	/**
	 * Stays null until getFragments first runs; the same list and fragment instances are reused
	 * after that.
	 */
	List<Fragment> fragments = null;
	private ImageView iv_share;
	private TextView tv_close;
	private LinearLayout rightLayout;
	private TextView titleTv;
	private TextView messageTv;
	private ImageView iv_talk;
	GestureDetector gestureDetector;
	private QA incoming;
	UserInfo userinfo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_professor_details);
		// Must be set before initialViews, which compares the question's owner with this user.
		userinfo = UserInfo.currentUser();
		initialViews();
		// Runs after initialViews because tv_close is only looked up in initTitleBar.
		hideCloseButton();
	}
	@Override
	public void initialViews() {
		// Must be read before the adapter is built, because getFragments hands it to the details
		// fragment.
		incoming = (QA)getIntent().getSerializableExtra("professor");
		// Must run before the visibility calls below, since it assigns iv_talk, rightLayout and
		// tv_close.
		initTitleBar();
		// The talk icon shows only when the current user owns the question.
		if(incoming.member_id.equals(userinfo.id)){
			iv_talk.setVisibility(View.VISIBLE);
		}else{
			iv_talk.setVisibility(View.GONE);
		}
		fm = getSupportFragmentManager();
		pager = (ViewPager) findViewById(R.id.vp_pager);
		pager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
		PlayDetailFragmentAdapter adapter = new PlayDetailFragmentAdapter(fm, getFragments());
		pager.setAdapter(adapter);
		// Only an extra that is present and false opens on the comment page. A missing extra, or
		// one set to true, keeps page 0.
		if(getIntent().hasExtra("showArticele")){
			boolean showArticle = getIntent().getBooleanExtra("showArticele", true);
			if(!showArticle){
				pager.setCurrentItem(1);
				rightLayout.setVisibility(View.INVISIBLE);
			}
		}
		iv_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ProfessorDetailsFragment detailFragment=(ProfessorDetailsFragment) getFragments().get(0);
				detailFragment.shareArticle();
			}
		});
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageSelected(int position) {
				// Refreshes the count from CurrentArticleAgent because comments may have changed
				// while page 1 was shown.
				if(position==0){
					rightLayout.setVisibility(View.VISIBLE);
					messageTv.setText(CurrentArticleAgent.currentCommentCount+"");
					ProfessorDetailsFragment pad = (ProfessorDetailsFragment) getFragments().get(0);
					if(pad.canGoBack())
						tv_close.setVisibility(View.VISIBLE);
					else
						tv_close.setVisibility(View.GONE);
				}else{
					rightLayout.setVisibility(View.INVISIBLE);
					// Calls onResume directly so the comment fragment reloads each time its page
					// is selected.
					getFragments().get(position).onResume();
					tv_close.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * Every view except tv_close is found inside the header; tv_close is searched in the whole
	 * activity layout.
	 */
	public void initTitleBar() {
		View titleBarLayout = findViewById(R.id.header);
		ImageView leftIv = (ImageView) titleBarLayout.findViewById(R.id.left_btn);
		tv_close = (TextView) findViewById(R.id.tv_close);
		titleTv = (TextView) titleBarLayout.findViewById(R.id.tv_title);
		ImageView rightIv = (ImageView) titleBarLayout.findViewById(R.id.right_btn);
		messageTv = (TextView) titleBarLayout.findViewById(R.id.tv_right_message);
		
		rightLayout = (LinearLayout) titleBarLayout.findViewById(R.id.ll_right);
		
		iv_share = (ImageView) titleBarLayout.findViewById(R.id.iv_share);
		iv_talk = (ImageView) titleBarLayout.findViewById(R.id.iv_talk);
		leftIv.setOnClickListener(this);
		rightIv.setOnClickListener(this);
		tv_close.setOnClickListener(this);
		iv_talk.setOnClickListener(this);
	}

	/**
	 * Index 0 is always the details fragment and index 1 the comment fragment. Callers rely on
	 * this order.
	 */
	public List<Fragment> getFragments() {
		if (fragments != null)
			return fragments;
		fragments = new ArrayList<Fragment>();
		
		ProfessorDetailsFragment perFragment = new ProfessorDetailsFragment();
		perFragment.setArticle(incoming);
		fragments.add(perFragment);
		
		ProfessorCommentFragment commitFragment = new ProfessorCommentFragment();
		fragments.add(commitFragment);

		return fragments;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// On comments it returns to details. On details it goes back one in-page step and hides
		// close once no history is left; with no history it finishes.
		case R.id.left_btn:
			int currentItem = pager.getCurrentItem();
			if (currentItem == 0) {
				ProfessorDetailsFragment pad = (ProfessorDetailsFragment) getFragments().get(0);
				if(pad.canGoBack()){
					pad.goBack();
					if(!pad.canGoBack())
						hideCloseButton();
				}else{
					finish();
				}
			}else{
				pager.setCurrentItem(0);
			}
			break;
		case R.id.right_btn:
			pager.setCurrentItem(1);
			break;
		case R.id.tv_close:
			finish();
			break;
		case R.id.iv_talk:
			gotoComment();
			break;
		}
	}
	
	public String getAid() {
		return incoming.q_id;
	}
	public String getAa_id() {
		return incoming.qa_id;
	}
	public String getMember_id() {
		return incoming.member_id;
	}
	
	/**
	 * The count round-trips through Integer.parseInt, so "007" is shown as "7", and non-numeric
	 * text throws. Null or empty clears the label.
	 */
	public void setRigthMessageNum(String num) {
		if(num==null || "".equals(num)){
			messageTv.setText("");
		}else{
			messageTv.setText((Integer.parseInt(num))+"");
		}
		
		PerArticleDetailFragment pad = (PerArticleDetailFragment) getFragments().get(0);
		if(pad != null){
			pad.setCommentNum(num);
		}
	}

	public void addRigthMessageNum(int add) {
		try {
			// Example: comment_nums "5" with add 1 gives "6", which is stored back and pushed to
			// the details fragment. A parse failure returns early, so the static mirror is not
			// touched.
			int now = Integer.parseInt(incoming.comment_nums) + add;
			incoming.comment_nums = now + "";
			ProfessorDetailsFragment pad = (ProfessorDetailsFragment) getFragments().get(0);
			pad.setCommentNum(now+"");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		// Failures here are swallowed so that a missing shared QA cannot disturb the count already
		// updated.
		try {
			ProfessorFragment0711.currentQA.comment_nums = incoming.comment_nums;
			System.out.println("阿顶顶顶顶2--"+ProfessorFragment0711.currentQA.comment_nums);
		} catch (Exception e) {
		}
	}

	public QA getArticle() {
		return incoming;
	}

	public void gotoComment() {
		pager.setCurrentItem(1);
	}

	@Override
	public void onBackPressed() {
		// The order matches the left button: comments go to details, then details history is
		// walked, and only then does the activity close.
		if(pager.getCurrentItem() == 1){
			pager.setCurrentItem(0, true);
		}else{
			try {
				ProfessorDetailsFragment pad = (ProfessorDetailsFragment) getFragments().get(0);
				if(pad.canGoBack()){
					pad.goBack();
					return ;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onBackPressed();
		}
	}
	
	public void hideCloseButton() {
		tv_close.setVisibility(View.GONE);
	}
	
	public void showCloseButton() {
		tv_close.setVisibility(View.VISIBLE);
	}
}
