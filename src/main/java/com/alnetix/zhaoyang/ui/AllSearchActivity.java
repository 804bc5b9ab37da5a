/*
 * Search screen with three result pages, all, articles and Q&A, in a ViewPager tied to a
 * radio-group indicator. Hot keywords are fetched from the server and shown as tappable tags in a
 * FlowLayout. Tapping a tag, or pressing search in the keyword box, URL-encodes the keyword, hides
 * the hot-word area and hands the keyword to all three fragments. onCreate builds the views,
 * indicator, fragments and pager in that order, then finds the tag views before loading hot words,
 * whose callback fills them.
 */
package com.alnetix.zhaoyang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.adapter.NewsFragmentPagerAdapter;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.model.Keyword;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.ui.timeline.PageSearchList;
import com.alnetix.zhaoyang.ui.top.fragment.SearchAllFragment;
import com.alnetix.zhaoyang.ui.top.fragment.TopSearchFragment;
import com.alnetix.zhaoyang.widget.CustomRadioGroup_Bg;
import com.alnetix.zhaoyang.widget.FlowLayout;

import genius.android.toast.Toaster;
import genius.android.toast.notification.Effects;
import genius.android.toast.notification.NiftyNotificationView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;

public class AllSearchActivity extends BaseActivity {
	/**
	 * These three are also the pager's pages, in indicator order 0, 1 and 2.
	 */
	SearchAllFragment fragAll;
	TopSearchFragment fragTop;
	PageSearchList fragTimeline;
	private ArrayList<Fragment> fragments;
	private CustomRadioGroup_Bg indicator;
	ViewPager mViewPager;
	private LinearLayout ll_comment_new;
	private EditText et_keyword;

	View container_hotwords;
	View container_content;
	List<Keyword> hotWords;
	FlowLayout fl_tags;

	/**
	 * index picks the starting page: 0 for all, 1 for articles, 2 for Q&A, as the indicator labels
	 * show.
	 */
	public static void start(Context c, String keyword, int index) {
		Intent intent = new Intent(c, AllSearchActivity.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("index", index);
		c.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_search);

		initView();
		initIndicator();
		initFragment();
		initViewPager();

		// fl_tags must be found before loadHotWords runs, since its callback writes to it.
		fl_tags = (FlowLayout) findViewById(R.id.fl_tags);
		container_content = findViewById(R.id.container_content);
		container_hotwords = findViewById(R.id.container_hotwords);
		container_hotwords.setVisibility(View.VISIBLE);

		loadHotWords();
	}

	private void loadHotWords() {
		WorkerArticle.getKeywords("获取热词", new BaseHttpCallback<List<Keyword>>() {
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<Keyword> t) {
				// A successful call with a non-null list stores it, shows the tag area and
				// rebuilds the tags; a null list leaves the area unchanged; a failure goes to
				// HttpErrorHandler.
				if (isSuccess) {
					hotWords = t;
					if (hotWords != null) {
						String[] words = new String[t.size()];
						for (int i = 0; i < hotWords.size(); i++) {
							words[i] = hotWords.get(i).word;
						}

						fl_tags.setVisibility(View.VISIBLE);
						refreshTags();
					}
				} else {
					HttpErrorHandler.notifyHttpError(problem, resp);
				}
			}
		});
	}

	private void refreshTags() {
		// Removing old views first keeps repeated calls from doubling the tags.
		fl_tags.removeAllViews();

		fl_tags.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
			}
		});

		for (int i = 0; i < hotWords.size(); i++) {
			final Keyword bean = hotWords.get(i);
			final View v = View.inflate(agent.getActivity(), R.layout.item_tag, null);
			TextView tv_tag = (TextView) v.findViewById(R.id.tv_tag);
			ImageView view = (ImageView) v.findViewById(R.id.iv_delete);
			tv_tag.setText(bean.word);
			View ll = (View) tv_tag.getParent();
			// The view tag joins the keyword id, so id 7 gives "tag-7".
			tv_tag.setTag("tag-" + bean.id);

			// Each tag gets a 10 pixel right and a 5 pixel bottom margin.
			ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
			lp.rightMargin = 10;
			lp.bottomMargin = 5;
			fl_tags.addView(v, lp);

			// The click is taken on the text view's parent; it fills the box with the word, then
			// searches it.
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					String keyword = bean.word;
					et_keyword.setText(keyword);
					search(keyword);
				}
			});
		}
	}

	private void search(String keyword) {
		// An empty keyword only shows a toast.
		if (Lang.isEmpty(keyword)) {
			Toaster.toastShort("请输入关键词");
			return;
		}
		try {
			// UTF-8 form encoding turns "a b" into "a+b"; if it throws, the raw keyword is used.
			keyword = URLEncoder.encode(keyword, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Hot words are hidden, and all three fragments get the same encoded keyword.
		container_hotwords.setVisibility(View.GONE);
		fragAll.search(keyword);
		fragTop.search(keyword);
		fragTimeline.search(keyword);
	}

	private void initView() {
		ll_comment_new = (LinearLayout) findViewById(R.id.ll_comment_new);
		ll_comment_new.setVisibility(View.GONE);
		et_keyword = (EditText) findViewById(R.id.et_keyword);
		et_keyword.setText("");
		et_keyword.setVisibility(View.VISIBLE);
		et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH || /*-解决小米手机上EditText回车不能执行onEditorAction问题-*/
				(actionId == EditorInfo.IME_ACTION_UNSPECIFIED && Build.MODEL != null && Build.MODEL.contains("MI 2S"))) {
					InputMethodManager imm = (InputMethodManager) et_keyword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden through the focused view's window token before
					// searching.
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					search(et_keyword.getText().toString());
				}
				// Returning false lets the editor's default handling go on.
				return false;
			}
		});
	}

	private void initIndicator() {
		indicator = (CustomRadioGroup_Bg) findViewById(R.id.main_footer);
		// The label order must match the fragment order in initFragment.
		indicator.addItem("全部");
		indicator.addItem("文章");
		indicator.addItem("问答");
	}

	private void initFragment() {
		fragments = new ArrayList<Fragment>();

		fragAll = new SearchAllFragment();
		fragments.add(fragAll);

		fragTop = new TopSearchFragment();
		// Results pages are set up with no banner and no search box, as the first page.
		fragTop.enableBanner(false).enableSearch(false).cacheFlag("").isFirstPage(true);
		fragments.add(fragTop);

		fragTimeline = new PageSearchList();
		fragTimeline.enableCategorys(false).enableSearch(false).cacheFlag("").isFirstPage(true);
		fragments.add(fragTimeline);
	}

	private void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getActivity().getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapetr);
		// A limit of 4 is above the three pages, so every fragment stays alive while another tab
		// is shown.
		mViewPager.setOffscreenPageLimit(4);
		mViewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
		// The indicator starts on the page chosen by the index extra.
		indicator.setCheckedIndex(mViewPager.getCurrentItem());
		indicator.setOnItemChangedListener(new CustomRadioGroup_Bg.OnItemChangedListener() {
			@Override
			public void onItemChanged(int radioItemIndex) {
				// Tapping the indicator jumps straight to the page with no smooth scroll.
				mViewPager.setCurrentItem(radioItemIndex, false);
			}
		});
		MainBodyPageChangeListener bodyChangeListener = new MainBodyPageChangeListener(indicator);
		mViewPager.addOnPageChangeListener(bodyChangeListener);
	}

	/**
	 * 0 gives a no-results message; 12 gives "共搜索到12个结果"; it is shown in notify_layout with the
	 * jelly effect.
	 */
	public void showNotify(int num) {
		String msg;
		if (num == 0) {
			msg = "没有匹配到任何结果";
		} else {
			msg = "共搜索到" + num + "个结果";
		}
		NiftyNotificationView.build(getActivity(), msg, Effects.jelly, R.id.notify_layout).setIcon(0).show();
	}

	/**
	 * Moves the indicator while the pager is dragged.
	 */
	class MainBodyPageChangeListener implements ViewPager.OnPageChangeListener {
		private CustomRadioGroup_Bg customRadioGroup;

		public MainBodyPageChangeListener(CustomRadioGroup_Bg customRadioGroup) {
			this.customRadioGroup = customRadioGroup;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// When position equals the checked index the drag goes toward the next page, otherwise
			// toward the previous: with tab 1 checked, dragging toward tab 0 reports position 0,
			// so the move is from 0 to 1 with the offset.
			if (positionOffset != 0) {
				int fromIndex, toIndex;
				if (position == customRadioGroup.getCheckedIndex()) {
					fromIndex = customRadioGroup.getCheckedIndex();
					toIndex = customRadioGroup.getCheckedIndex() + 1;
				} else {
					fromIndex = customRadioGroup.getCheckedIndex() - 1;
					toIndex = customRadioGroup.getCheckedIndex();
				}
				customRadioGroup.itemChangeChecked(fromIndex, toIndex, positionOffset);
			} else {
				// A zero offset means the page has settled, so the indicator is set to it.
				customRadioGroup.setCheckedIndex(position);
			}
		}

		@Override
		public void onPageSelected(int arg0) {

		}
	}
}
