/*
 * Shows one PlayBean, taken from the intent extra "article", on two swipeable pages: page 0 is a
 * detail fragment with its own back history and page 1 is a comment fragment. onCreate inflates
 * the layout and calls initialViews, which reads the bean, binds the title bar and only then
 * builds the adapter. The order matters because getFragments hands the bean to the detail fragment
 * once and caches the list. Title bar clicks, the back key and page changes all use that cached
 * list to step back inside page 0, switch pages or finish.
 */
package com.alnetix.zhaoyang.fragment;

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
import com.alnetix.zhaoyang.activity.base.BaseFragmentActivity;
import com.alnetix.zhaoyang.bean.PlayBean;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.fragment.PerArticleDetailFragment;
import com.alnetix.zhaoyang.ui.fragment.PlayDetailFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlayDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ViewPager pager;
    private FragmentManager fm;
    /**
     * Filled once by getFragments and reused, so index 0 and index 1 always refer to the same
     * instances the adapter was given.
     */
    List<Fragment> fragments = null;
    private TextView tv_close;
    private TextView titleTv;
    private TextView messageTv;
    private LinearLayout rightLayout;
    private ImageView iv_share;

    private PlayBean incoming;

    GestureDetector gestureDetector;

    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_detail_old);
        initialViews();
        // Relies on tv_close having been bound by initTitleBar inside initialViews; calling it
        // before that would throw a NullPointerException.
        hideCloseButton();
    }


    @SuppressWarnings("deprecation")
	@Override
    public void initialViews() {

        incoming = (PlayBean) getIntent().getSerializableExtra(
                "article");
        // Must run before the listeners below use rightLayout, iv_share and tv_close.
        initTitleBar();

        fm = getSupportFragmentManager();
        pager = (ViewPager) findViewById(R.id.vp_pager);
        pager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        PlayDetailFragmentAdapter adapter = new PlayDetailFragmentAdapter(
                fm, getFragments());
        pager.setAdapter(adapter);

        // The extra name is used exactly as spelled. If it is present and false, the screen opens
        // on the comment page with the right layout hidden; if it is absent or true, the screen
        // stays on page 0.
        if (getIntent().hasExtra("showArticele")) {
            boolean showArticle = getIntent().getBooleanExtra(
                    "showArticele", true);
            if (!showArticle) {
                pager.setCurrentItem(1);
                rightLayout.setVisibility(View.INVISIBLE);
            }
        }
        iv_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Sharing always goes to the detail fragment, whichever page is showing.
                PlayDetailFragment detailFragment = ((PlayDetailFragment) getFragments().get(0));
                detailFragment.shareArticle();
            }
        });
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Returning to page 0 restores the comment count from CurrentArticleAgent and
                // shows the close button only while the detail fragment has back history.
                if (position == 0) {
                    rightLayout.setVisibility(View.VISIBLE);
                    messageTv.setText(CurrentArticleAgent.currentCommentCount+"");
                    PlayDetailFragment pad = (PlayDetailFragment) getFragments().get(0);
                    if(pad.canGoBack()){
                    	tv_close.setVisibility(View.VISIBLE);
                    }else{
                    	tv_close.setVisibility(View.GONE);
                    }

                } else {
                    rightLayout.setVisibility(View.INVISIBLE);
                    // Calls onResume on the selected fragment directly, so its resume logic runs
                    // each time it is swiped to.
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
        View titleBarLayout = findViewById(R.id.header);
        ImageView leftIv = (ImageView) titleBarLayout.findViewById(R.id.left_btn);
        tv_close = (TextView) findViewById(R.id.tv_close);
        titleTv = (TextView) titleBarLayout.findViewById(R.id.tv_title);
        ImageView rightIv = (ImageView) titleBarLayout.findViewById(R.id.right_btn);
        messageTv = (TextView )titleBarLayout.findViewById(R.id.tv_right_message);
        rightLayout =(LinearLayout) titleBarLayout.findViewById(R.id.ll_right);
        iv_share = (ImageView) titleBarLayout.findViewById(R.id.iv_share);
        leftIv.setOnClickListener(this);
        rightIv.setOnClickListener(this);
        tv_close.setOnClickListener(this);
    }

    public List<Fragment> getFragments() {
        if (fragments != null)
            return fragments;
        // Position 0 gets the bean and position 1 gets the comments. Because incoming is read
        // here, the first call must come after incoming is assigned, or the detail fragment keeps
        // null.
        fragments = new ArrayList<Fragment>();
        PlayDetailFragment perFragment = new PlayDetailFragment();
        perFragment.setArticle(incoming);
        fragments.add(perFragment);
        PlayCommentFragment commitFragment = new PlayCommentFragment();
        fragments.add(commitFragment);
        return fragments;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                // On page 0 with history, it goes back one step and hides close once the history
                // is used up. On page 0 without history, it finishes. On page 1, it returns to
                // page 0.
                int currentItem = pager.getCurrentItem();
                if (currentItem == 0) {
                    PlayDetailFragment pad = (PlayDetailFragment) getFragments().get(0);
                    if(pad.canGoBack()){
                    	pad.goBack();
                    	if(!pad.canGoBack()){
                    		hideCloseButton();
                    	}
                    }else{
                    	finish();
                    }
                } else {
                    pager.setCurrentItem(0);
                }
                break;
            case R.id.right_btn:
                pager.setCurrentItem(1);
                break;
            case R.id.tv_close:
                finish();
                break;
            default:
                break;
        }
    }

    public String getAid(){
        return  incoming.id;
    }
    
    public void setRigthMessageNum(String num){
    	// Null or empty input clears the text. Otherwise the value is parsed and reprinted, so
    	// "007" shows "7", and a non-numeric string throws NumberFormatException. The raw string
    	// is then passed to the fragment.
    	if(num!=null && !"".equals(num)){
    		messageTv.setText(Integer.parseInt(num)+"");
    	}else {
    		messageTv.setText("");
		}
    	PerArticleDetailFragment pad = (PerArticleDetailFragment) getFragments().get(0);
    	if (pad != null) {
        	pad.setCommentNum(num);
    	}
    }
    public void addRigthMessageNum(int add){
    	try {
        	// Adds the delta to the stored count string and writes the result back to the bean, so
        	// later reads see the new total. For example, "12" plus 1 stores "13". A null or
        	// non-numeric count is printed and leaves the bean unchanged.
        	int now=Integer.parseInt(incoming.hd_com_nums)+add;
        	incoming.hd_com_nums = now+"";
            PlayDetailFragment pad = (PlayDetailFragment) getFragments().get(0);
            pad.setCommentNum(now+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public PlayBean getArticle(){
    	return incoming;
    }

    public void gotoComment(){
        pager.setCurrentItem(1);
    }
    
    
    @Override
    public void onBackPressed() {
    	// From the comment page, the back key animates to page 0. On page 0 it first consumes the
    	// detail fragment's history and falls back to the default behaviour only when there is
    	// none.
    	if(pager.getCurrentItem()==1){
    		pager.setCurrentItem(0, true);
    	}else{
    		try {
    			PlayDetailFragment pad = (PlayDetailFragment) getFragments().get(0);
    			if(pad.canGoBack()){
        			pad.goBack();
        			return;
        		}
			} catch (Exception e) {
				e.printStackTrace();
			}
    		super.onBackPressed();
    	}
    }

    public void hideCloseButton(){
        tv_close.setVisibility(View.GONE);
    }

    public void showCloseButton(){
        tv_close.setVisibility(View.VISIBLE);
    }

	@Override
	public boolean ifEnableStatistics() {
		return false;
	}
}
