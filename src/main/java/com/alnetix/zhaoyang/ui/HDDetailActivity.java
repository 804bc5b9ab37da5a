/*
 * Shows the detail view for one PlayBean by hosting a PlayDetailFragment and routing the title-bar
 * buttons to it. The share icon calls shareArticle. The left button steps back through the
 * fragment's history before finishing, and the close text finishes at once. On creation it also
 * sends a click record for the bean's id through WorkerArticle.addClickHd and ignores the outcome.
 * Activity results are passed to the fragment before the base class sees them.
 */
package com.alnetix.zhaoyang.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.model.PlayBean;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivityAttacher;
import com.alnetix.zhaoyang.ui.fragment.PlayDetailFragment;
import com.alnetix.zhaoyang.util.Utils;

import org.torbevo.app.base.ActivityAttacher;
import org.torbevo.app.base.SimpleBundle;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;

/**
 * web界面
 */

public class HDDetailActivity extends BaseActivityAttacher implements View.OnClickListener {

	/**
	 * Assigned in onCreate after the click listeners are attached; the handlers only run after
	 * onCreate returns, so it is set by then.
	 */
	PlayDetailFragment fragdetail;
	private PlayBean incoming;
	private ImageView iv_share;
	private TextView tv_close;
	private TextView messageTv;

	/**
	 * The bean goes under the key "play", which onCreate reads back with getBundle().getExtra.
	 */
	public static void start(Context context, PlayBean bean){
		SimpleBundle sb = new SimpleBundle();
		sb.putExtra("play", bean);
		ActivityAttacher.startActivity(context, HDDetailActivity.class, sb);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_detail);
		
		// The extra must be present, because addClickHd reads incoming.id at the end of onCreate.
		incoming = (PlayBean)getBundle().getExtra("play");

        // Must run before the next line and before hideCloseButton, since it assigns iv_share and
        // tv_close.
        initTitleBar();
        iv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				fragdetail.shareArticle();
			}
		});
        
		// The close text starts hidden and is hidden again once the fragment has no history left;
		// showCloseButton is the public way to reveal it.
		hideCloseButton();


		// On devices matched by Utils.isMi3W the window background is painted white; any exception
		// is only printed, so onCreate goes on to build the fragment.
		try {
			if (Utils.isMi3W()) {
				getActivity().getWindow().getDecorView().setBackgroundColor(Color.WHITE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		fragdetail = new PlayDetailFragment();
		fragdetail.setPlayBean(incoming);
		// The fragment is placed into the R.id.vp_pager container; commit schedules the add rather
		// than running it at once.
		getSupportFragmentManager().beginTransaction().add(R.id.vp_pager, fragdetail).commit();
        addClickHd();
	}

    public void addClickHd() {
        // The flag string is the literal prefix joined with the bean id; the empty callback means
        // failures are neither retried nor shown.
        WorkerArticle.addClickHd("点击活动+" + incoming.id , incoming.id, new BaseHttpCallback<Boolean>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem perror, ResponseModel response, Boolean userObject) {
            }
        });
    }
	
	public void initTitleBar(){
		// The header comes from the statictis R class. The left button, right button and close
		// text all go to this activity's onClick. messageTv is only looked up.
		View titleBarLayout = findViewById(com.alnetix.statictis.R.id.header);
		ImageView leftIv = (ImageView) titleBarLayout.findViewById(R.id.left_btn);

        tv_close = (TextView) findViewById(R.id.tv_close);
        ImageView rightIv = (ImageView)titleBarLayout.findViewById(com.alnetix.statictis.R.id.right_btn);
		messageTv = (TextView) titleBarLayout.findViewById(R.id.tv_right_message);
        iv_share = (ImageView)titleBarLayout.findViewById(R.id.iv_share);

		leftIv.setOnClickListener(this);
		rightIv.setOnClickListener(this);
        tv_close.setOnClickListener(this);
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// right_btn is registered in initTitleBar but has no case here, so its clicks only reach
		// VdsAgent.
		switch (v.getId()) {
		case R.id.left_btn:
			// If the fragment can step back, it does. If that step used up its history, the close
			// text is hidden, so it is visible only while history remains. With no history, the
			// activity finishes.
			if(fragdetail.canGoBack()){
				fragdetail.goBack();
				if (!fragdetail.canGoBack()) {
		        	hideCloseButton();
		        }
				
			}else {
				finish();
			}
			break;
		case R.id.tv_close:
			finish();
			break;
		}
	}

	@Override
	public boolean onBackPressed() {
		boolean handled = true;
		try{
			if(fragdetail.canGoBack()){
				fragdetail.goBack();
			}else {
				finish();
			}
		}catch(Exception e){
			e.printStackTrace();
			handled = false;
		}
		return handled;
	}
	
	 public void hideCloseButton(){
		 tv_close.setVisibility(View.GONE);
	 }
	 public void showCloseButton(){
		 tv_close.setVisibility(View.VISIBLE);
	 }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The fragment receives the result before super, so a result its page started reaches it
		// even if the base class also reacts.
		fragdetail.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void hideShareButton() {
		iv_share.setVisibility(View.GONE);
	}

	public void showShareButton() {
		iv_share.setVisibility(View.VISIBLE);
	}
}
