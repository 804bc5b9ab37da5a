/*
 * Lists the articles the user has liked, as stored by App, in a swipe list. Tapping a row's front
 * view opens the article, and tapping its back view removes the like. Each onStart reloads the
 * list through a SimpleAsyncTask: onRunning reads it from App, and onFinish builds a fresh adapter
 * and calls changeUI to switch between the list and an empty-state image. While the activity is
 * alive it is registered in CurrentArticleAgent.zanAndTraceActivity, so changeCommentCountOnUI and
 * changeZanCountOnUI can update counts in visible rows; onDestroy clears that reference.
 */
package com.alnetix.zhaoyang.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.CurrentArticleAgent;
import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.alnetix.zhaoyang.adapter.ZannedArticleAdapter;
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.util.UIMgmr;
import com.alnetix.zhaoyang.view.swipelistview.BaseSwipeListViewListener;
import com.alnetix.zhaoyang.view.swipelistview.SwipeListView;
import com.sb.framework.SB;
import com.sb.framework.SBQuery;
import com.sb.framework.base.SimpleAsyncTask;

import java.util.List;

public class FavActivity extends BaseActivity implements View.OnClickListener {

	SBQuery q;

	private ImageView left_btn;

	/** 获得的点赞的文章列表 */
	private List<Article> articleHaveZanList;

	/** 点赞适配器 */
	private ZannedArticleAdapter zanAdapter;
	private SwipeListView listViewZanned;

	/**
	 * Selects which list changeUI manages; only 0, its initial value, is handled.
	 */
	private int zanOrTrace = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_zan_and_trace);
		CurrentArticleAgent.zanAndTraceActivity = this;

		q = new SBQuery(this);
		initialViews();

	}

	@Override
	public void initialViews() {
		listViewZanned = (SwipeListView) findViewById(R.id.lv_list_zanned);

		left_btn = (ImageView) findViewById(R.id.left_btn);
		left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listViewZanned.setAnimationTime(500);
		// The left offset is the screen width less 80dp, e.g. on a 1080px-wide screen at density
		// 3: 1080 - 240 = 840px.
		listViewZanned.setOffsetLeft(SB.display.screenWidth - SB.display.dip2px(80));
		listViewZanned.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
				Log.d("11", "onOpened:" + position + "," + toRight);
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
				Log.d("11", "onClosed:" + position + "," + fromRight);
			}

			@Override
			public void onListChanged() {
				Log.d("11", "onListChanged");
			}

			@Override
			public void onMove(int position, float x) {
				Log.d("11", "onMove:" + position + "," + x);
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				Log.d("11", "onStartOpen:" + position + "," + action + "," + right);
			}

			@Override
			public void onStartClose(int position, boolean right) {
				Log.d("11", "onStartClose:" + position + "," + right);
			}

			@Override
			public void onClickFrontView(int position) {
				// The current article and FROM are set before the detail screen opens, so both are
				// already in place when it starts.
				CurrentArticleAgent.setCurrent(articleHaveZanList.get(position));
				CurrentArticleAgent.FROM = 1;

				Article a = articleHaveZanList.get(position);
				UIMgmr.toArticleDetail(getActivity(), a);
			}

			@Override
			public void onClickBackView(int position) {
				// The like is removed by article id rather than by position, and the list is then
				// reloaded from App.
				deleteZannedArtical(articleHaveZanList.get(position).getId());
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				Log.d("11", "onDismiss");
			}

			@Override
			public void onFirstListItem() {
				Log.d("11", "onFirstListItem");
			}

			@Override
			public void onLastListItem() {
				Log.d("11", "onLastListItem");
			}

			@Override
			public void onChoiceChanged(int position, boolean selected) {
				Log.i("11", "onChoiceChanged:" + position + ", " + selected);
			}

			@Override
			public void onChoiceStarted() {
				Log.i("11", "onChoiceStarted");
			}

			@Override
			public void onChoiceEnded() {
				Log.i("11", "onChoiceEnded");
			}

		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not just on creation, so the list is re-read from App each time the
		// screen comes back into view.
		getZanAndTraceData();
	}

	@Override
	protected void onDestroy() {
		// Clears the shared reference only if it still points here, so a newer instance registered
		// since then is left in place.
		if (CurrentArticleAgent.zanAndTraceActivity == this) {
			CurrentArticleAgent.zanAndTraceActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * Re-reads the whole list from App after the delete instead of removing one row; this needs
	 * zanAdapter, which exists once the first load's onFinish has run.
	 */
	protected void deleteZannedArtical(String id) {
		App.deleteZannedArticle(id);
		articleHaveZanList = App.getArticleHaveZanList();
		zanAdapter.notifyDataSetChanged(articleHaveZanList);
		changeUI();
	}

	public void getZanAndTraceData() {
		new SimpleAsyncTask() {
			@Override
			protected void onRunning() {
				articleHaveZanList = App.getArticleHaveZanList();
			}

			@Override
			protected void onFinish() {
				// A new adapter is built on every load instead of the old one being updated.
				zanAdapter = new ZannedArticleAdapter(FavActivity.this, articleHaveZanList);
				listViewZanned.setAdapter(zanAdapter);
				changeUI();
			}
		}.go();
	}

	private void changeUI() {
		if (zanOrTrace == 0) {
			if (SB.common.isNotEmpty(articleHaveZanList)) {
				q.id(R.id.lv_list_zanned).visibility(View.VISIBLE);
				hideEmpty();
			} else {
				// INVISIBLE keeps the list's layout space while the empty-state image is shown.
				q.id(R.id.lv_list_zanned).visibility(View.INVISIBLE);
				showEmpty();
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	public void changeCommentCountOnUI(String articleId, int newCount) {
		View view = getWindow().getDecorView();
		if (view != null) {
			// Rows are found anywhere in the window by the tag articleId+"comment"; a row that is
			// not on screen has no view, so nothing is updated for it.
			TextView v = (TextView) view.findViewWithTag(articleId + "comment");
			if (v != null)
				v.setText(newCount + "");
		}
	}

	public void changeZanCountOnUI(String articleId, int newCount) {
		View view = getWindow().getDecorView();
		if (view != null) {
			TextView v = (TextView) view.findViewWithTag(articleId + "zan");
			if (v != null)
				v.setText(newCount + "");
		}
	}

	private ImageView iv_empty_zan;

	private void showEmpty() {
		// The empty-state view is looked up once and cached for both showEmpty and hideEmpty.
		if (iv_empty_zan == null) {
			iv_empty_zan = (ImageView) findViewById(R.id.iv_empty_zan);
		}
		{
			{
				showImageView(iv_empty_zan, R.drawable.blank_store);
			}
		}

	}

	private void hideEmpty() {
		if (iv_empty_zan == null) {
			iv_empty_zan = (ImageView) findViewById(R.id.iv_empty_zan);
		}
		{
			hideImageView(iv_empty_zan);
		}
	}

	private void showImageView(ImageView iv, int id) {
		try {
			iv.setVisibility(ImageView.VISIBLE);
			iv.setImageResource(id);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void hideImageView(ImageView iv) {
		iv.setVisibility(ImageView.GONE);
		Drawable d = iv.getDrawable();
		if (d != null) {
			// Detaching the callback stops the hidden drawable from holding this view as its
			// callback.
			d.setCallback(null);
		}
	}

}
