/*
 * Shows one question, read from the intent extra "professor", in a two-page ViewPager: page 0 is a
 * detail fragment built from that question, and page 1 is a comment fragment that exists only when
 * the question is not deleted. getFragments builds the fragment list once and caches it, so the
 * adapter, the click handlers and the page listener all work on the same instances. The back,
 * close, comment and share controls in the title bar either move the pager or call the detail
 * fragment. canGoBack and goBack let a back press step back inside that fragment before the
 * activity finishes. Comment-count changes flow in through addRigthMessageNum, which updates this
 * question, the detail fragment and ProfessorFragment.currentQA.
 */
package com.alnetix.zhaoyang.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.GestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnetix.zhaoyang.BaseActivity;
import com.alnetix.zhaoyang.CurrentArticleAgent;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.model.QA;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.fragment.PerArticleDetailFragment;
import com.alnetix.zhaoyang.ui.fragment.PlayDetailFragmentAdapter;
import com.alnetix.zhaoyang.ui.fragment.ProfessorCommentFragment;
import com.alnetix.zhaoyang.ui.fragment.ProfessorDetailsFragment;
import com.alnetix.zhaoyang.ui.fragment.ProfessorFragment;
import com.alnetix.zhaoyang.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答详控制页
 *
 */
public class QADetailsActivity extends BaseActivity implements OnClickListener {

    private LinearLayout rightLayout;
    private TextView titleTv, messageTv;
    private ViewPager pager;
    private TextView tv_close;//关闭按钮
    List<Fragment> fragments = null;
    private FragmentManager fm;
    private ImageView iv_share,iv_talk;
    private QA incoming;
    GestureDetector gestureDetector;
    UserInfo userinfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_professor_details);

        try {
        // On the device this check matches, swipe-back is turned off and the window gets a white
        // background; any exception here is only logged, so creation still goes on.
        if(Utils.isMi3W()){
    		getSwipeBackLayout().setEnableGesture(false);
    		getWindow().getDecorView().setBackgroundColor(Color.WHITE);
    	}
        }catch (Exception e){e.printStackTrace();}

        // userinfo must be set before initialViews, because initialViews compares its id with the
        // question's member_id.
        userinfo = UserInfo.currentUser();
        initialViews();
        // This must come after initialViews, since tv_close is only looked up in initTitleBar.
        hideCloseButton();
        // incoming is only assigned inside initialViews, so this check depends on the call order
        // above.
        if(incoming.isDeleted()){
            iv_share.setVisibility(View.GONE);
            iv_talk.setVisibility(View.GONE);
        }
	}

    public void initialViews() {
	    // If the extra is missing, incoming is null and the member_id check below throws.
	    incoming = (QA) getIntent().getSerializableExtra("professor");
	    initTitleBar();
	    // The talk icon shows only when the current user asked this question; member_id must be
	    // non-null for equals to be called.
	    if(incoming.member_id.equals(userinfo.id)){
	        iv_talk.setVisibility(View.VISIBLE);
        }else{
	        iv_talk.setVisibility(View.GONE);
        }

        fm = getSupportFragmentManager();
        pager = (ViewPager) findViewById(R.id.vp_pager);
        pager.setOverScrollMode(AbsListView.OVER_SCROLL_NEVER);
        PlayDetailFragmentAdapter adapter = new PlayDetailFragmentAdapter(fm, getFragments());
        pager.setAdapter(adapter);

        // Only an explicit false for "showArticele" opens the comment page (index 1) and hides the
        // right layout. A missing extra or a true value leaves page 0 shown.
        if(getIntent().hasExtra("showArticele")){
        	boolean showArticle = getIntent().getBooleanExtra("showArticele", true);
        	if(!showArticle){
            	pager.setCurrentItem(1);
            	rightLayout.setVisibility(View.INVISIBLE);
            }
        }

        iv_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cast holds because getFragments always places the ProfessorDetailsFragment
                // at index 0.
                ProfessorDetailsFragment detailFragment = (ProfessorDetailsFragment) getFragments().get(0);
                detailFragment.shareArticle();
            }
        });
        pager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Returning to page 0 redraws the count from
                // CurrentArticleAgent.currentCommentCount. The close button then shows only if the
                // detail fragment still has history to go back through.
                if (position == 0) {
                    rightLayout.setVisibility(View.VISIBLE);
                    messageTv.setText(CurrentArticleAgent.currentCommentCount + "");
                    ProfessorDetailsFragment pad = (ProfessorDetailsFragment) getFragments().get(0);
                    if (pad.canGoBack()) {
                        tv_close.setVisibility(View.VISIBLE);
                    } else {
                        tv_close.setVisibility(View.GONE);
                    }

                } else {
                    rightLayout.setVisibility(View.INVISIBLE);
                    // The fragment's onResume is called directly here, so the comment page
                    // refreshes each time it is paged to.
                    getFragments().get(position).onResume();
                    tv_close.setVisibility(View.GONE);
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
        // The header and right_btn ids come from com.alnetix.statictis.R. tv_close is looked up in
        // the whole activity layout, not inside the header.
        View titleBarLayout = findViewById(com.alnetix.statictis.R.id.header);
        ImageView leftIv = (ImageView) titleBarLayout.findViewById(R.id.left_btn);
        tv_close = (TextView) findViewById(R.id.tv_close);
        titleTv = (TextView) titleBarLayout.findViewById(R.id.tv_title);
        ImageView rightIv = (ImageView) titleBarLayout.findViewById(com.alnetix.statictis.R.id.right_btn);
        messageTv = (TextView) titleBarLayout.findViewById(R.id.tv_right_message);
        rightLayout = (LinearLayout) titleBarLayout.findViewById(R.id.ll_right);
        iv_share= (ImageView) titleBarLayout.findViewById(R.id.iv_share);
        iv_talk=(ImageView) titleBarLayout.findViewById(R.id.iv_talk);
        leftIv.setOnClickListener(this);
        rightIv.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        iv_talk.setOnClickListener(this);
    }

    /**
     * The list is built on the first call and returned as-is afterwards, so later changes to
     * incoming do not change which pages exist.
     */
    public List<Fragment> getFragments() {
        if (fragments != null) {
            return fragments;
        }
        fragments = new ArrayList<Fragment>();
        ProfessorDetailsFragment perFragment = new ProfessorDetailsFragment();
        perFragment.setArticle(incoming);
        fragments.add(perFragment);
        // A deleted question gets no comment fragment, which leaves the pager with a single page.
        if(!incoming.isDeleted()){//如果问题没有删除
            ProfessorCommentFragment commitFragment = new ProfessorCommentFragment();
            fragments.add(commitFragment);
        }
        return fragments;
    }

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
         case R.id.left_btn://返回
             // On page 0, the back button first steps back inside the detail fragment and hides
             // the close button once no history remains. With no history, or on any other page, it
             // finishes the activity.
             int position = pager.getCurrentItem();
             if (position == 0) {

                 ProfessorDetailsFragment pad = (ProfessorDetailsFragment) getFragments().get(0);

                 if (pad.canGoBack()) {
                     pad.goBack();
                     if (!pad.canGoBack()) {
                         hideCloseButton();
                     }
                 }else{
                     finish();
                 }
             } else {
                 finish();
             }
             break;
         case com.alnetix.statictis.R.id.right_btn://去往评论
             pager.setCurrentItem(1);
             break;

         case R.id.tv_close:
             finish();
             break;
             case R.id.iv_talk://去往评论
             gotoComment();
             break;
         default:
             break;
     }
	}

    public String getAid() {
		return incoming.q_id;
	}

    public String getMember_id(){
        return incoming.member_id;
    }

    /**
     * <p/>
     * 设置right文件的个数
     *
     * @param num
     */
    public void setRigthMessageNum(String num) {
        // Null or empty input clears the count. Otherwise the text is parsed and re-printed, so
        // "007" shows as "7", and non-numeric text throws NumberFormatException.
        if (num == null || "".equals(num)) {
            messageTv.setText("");
        } else {
            messageTv.setText("" + Integer.parseInt(num));
        }
        PerArticleDetailFragment pad = (PerArticleDetailFragment) getFragments().get(0);
        if (pad != null) {
            pad.setCommentNum(num);
        }
    }

    public void addRigthMessageNum(int add) {
        try {
            // For example, comment_nums "5" with add = 1 becomes "6", and a negative add lowers
            // it. A parse failure returns early, so the shared copy below is left untouched.
            int now = Integer.parseInt(incoming.comment_nums) + add;
            incoming.comment_nums = "" + now;
            ProfessorDetailsFragment pad = (ProfessorDetailsFragment) getFragments().get(0);
            pad.setCommentNum("" + now);
        }catch (Exception e){
            e.printStackTrace();
            return;
        }

		//更新该条数据的评论数，以便返回列表时能联动
        try {
            // This copies the new count onto the static QA that ProfessorFragment holds. Any
            // exception here, such as a null currentQA, is ignored.
            ProfessorFragment.currentQA.comment_nums = incoming.comment_nums;
            System.out.println("阿顶顶顶顶2--" + ProfessorFragment.currentQA.comment_nums);
        }catch (Exception e){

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
        try {

            // This runs whichever page is showing: if the detail fragment can go back, the press
            // is consumed there. Otherwise, or if the lookup throws, the default back action runs.
            ProfessorDetailsFragment pad = (ProfessorDetailsFragment) getFragments().get(0);

            if (pad.canGoBack()) {
                pad.goBack();
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    public void hideCloseButton() {
        tv_close.setVisibility(View.GONE);
    }

    public void showCloseButton() {
        tv_close.setVisibility(View.VISIBLE);
    }

}
