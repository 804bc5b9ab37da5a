/*
 * Shows a search screen whose hot keywords, fetched once on creation, appear as tappable tags in a
 * flow layout. Tapping a tag, or pressing search on the keyboard, sends the keyword to the server.
 * A non-empty result swaps the tags for an article list, and tapping an article opens it in the
 * detail screen. Back first hides the result list and brings the tags back, and only then leaves
 * the screen. The hot-word list and the last search result are held in fields that the listeners
 * read later.
 */
package com.alnetix.zhaoyang.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cowthan.notify.niftynotification.Effects;
import com.cowthan.notify.niftynotification.NiftyNotificationView;
import com.cowthan.widget.utils.SBDialog;
import com.alnetix.zhaoyang.activity.DetailArticleActivity;
import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.alnetix.zhaoyang.adapter.ArticleAdapter;
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.bean.Keyword;
import com.alnetix.zhaoyang.bean.SearchResult;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerArticle;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.alnetix.zhaoyang.view.custom.FlowLayout;
import com.sb.framework.SB;
import com.sb.framework.utils.SBViewCompat;

import java.net.URLEncoder;
import java.util.List;
import java.util.Random;

public class SearchActivity extends BaseActivity {

	private FlowLayout fl_tags;// 搜索标签列表

	private LinearLayout ll_comment_new;// 搜索框下半部分布局
	private ListView lv_articles;// 显示文章的listview
	private EditText et_keyword;// 显示关键字的输入框

	/**
	 * Filled by loadHotWords; refreshTags iterates over it, so it must be set before tags are
	 * built.
	 */
	private List<Keyword> hotWords;
	
	/**
	 * Replaced on every successful search; the list item click reads articles from it by position.
	 */
	protected SearchResult searchResult;
	
	private SBDialog progress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		progress = SBDialog.createProgressDialog(this, "正在搜索...");
		
		fl_tags = (FlowLayout) findViewById(R.id.fl_tags);

		ll_comment_new = (LinearLayout) findViewById(R.id.ll_comment_new);
		// Tapping the lower half hides it, shows the keyword box, focuses it and toggles the soft
		// keyboard so typing can start at once.
		ll_comment_new.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_comment_new.setVisibility(View.GONE);
				et_keyword.setVisibility(View.VISIBLE);
				et_keyword.setFocusable(true);
				et_keyword.requestFocus();
				SBViewCompat.toggleInputMethod(getActivity());
			}
		});

		lv_articles = (ListView) findViewById(R.id.lv_articles);
		lv_articles.setVisibility(View.GONE);

		et_keyword = (EditText) findViewById(R.id.et_keyword);
		et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The search action always triggers a search; IME_NULL, such as a plain Enter key
				// event, counts only when Build.MODEL contains "MI 2S".
				if (actionId == EditorInfo.IME_ACTION_SEARCH ||
						(actionId == EditorInfo.IME_NULL && Build.MODEL != null 
							&& Build.MODEL.contains("MI 2S"))
						) {
					InputMethodManager imm = (InputMethodManager) et_keyword
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					search(et_keyword.getText().toString());
				}
				// Returning false leaves the event unconsumed, so the editor's default handling
				// still runs after the search is started.
				return false;
			}

		});

		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchActivity.this.finish();
			}
		});
		
		lv_articles.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Positions match because the adapter was built from this same result.article list
				// in onSuccess.
				Article article = searchResult.article.get(position);
				Intent intent = new Intent(SearchActivity.this, DetailArticleActivity.class);
				intent.putExtra("article", article);
				startActivity(intent);
			}

		});
		
		//获取热词
		loadHotWords();
	}
	
	private void loadHotWords() {
		// Unlike search, this callback is given no dialog (null).
		WorkerArticle.getKeywords("获取热词", new BaseHttpCallback<List<Keyword>>(
				null) {
			public void onSuccess(final List<Keyword> result) {
				super.onSuccess(result);
				hotWords = result;
				// A null result leaves the tag layout untouched, so no tags appear.
				if (hotWords != null) {
					String[] strs = new String[result.size()];
					for (int i = 0; i < hotWords.size(); i++) {
						strs[i] = hotWords.get(i).word;
					}
					
					fl_tags.setVisibility(View.VISIBLE);
					
					refreshTags();
				}

			}
		});

	}

	/**
	 * Draws 10 entries at random with replacement, so a word may be fed more than once; arr must
	 * be non-empty, since Random.nextInt(0) throws IllegalArgumentException.
	 */
	private static void feedKeywordsFlow(KeywordsFlow keywordsFlow,
			String[] arr) {
		Random random = new Random();
		for (int i = 0; i < 10; i++) {
			int ran = random.nextInt(arr.length);
			String tmp = arr[ran];
			keywordsFlow.feedKeyword(tmp);
		}
	}
	
	// 搜索
	private void search(String keyword) {
		// An empty keyword only shows a toast and sends no request.
		if(SB.common.isEmpty(keyword)) {
			ToastUtils.showToast("请输入关键词");
		} else {
			// The keyword is URL-encoded before sending, e.g. "a b" becomes "a+b".
			WorkerArticle.search("搜索", URLEncoder.encode(keyword), new BaseHttpCallback<SearchResult>(progress) {
				
				public void onStart() {
					super.onStart();
					
				}
				
				public void onSuccess(SearchResult result) {
					super.onSuccess(result);
					searchResult = result;
					
					// A null result, a null article list and an empty list are all handled the
					// same: clear the list, show the tags and report zero matches.
					if(searchResult == null || searchResult.article == null || searchResult.article.size() == 0) {
						lv_articles.setAdapter(new ArticleAdapter(SearchActivity.this, null));
						fl_tags.setVisibility(View.VISIBLE);
						lv_articles.setVisibility(View.GONE);
						
						showNotify(0);
					}
					else{
						lv_articles.setVisibility(View.VISIBLE);
						fl_tags.setVisibility(View.GONE);
						lv_articles.setAdapter(new ArticleAdapter(SearchActivity.this, result.article, false));
						
						showNotify(result.article.size());
					}
				}
				
				public void onConnectWrong(String error) {
					super.onConnectWrong(error);
				}
			});
		}
	}
	
	@Override
	public void onBackPressed() {
		// While results are showing, back returns to the tag view; a second back finishes the
		// activity.
		if(lv_articles.getVisibility() == View.VISIBLE) {
			lv_articles.setVisibility(View.GONE);
			fl_tags.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}
	
	// 显示搜索文章数量Notify
	private void showNotify(int num) {
		// For example, num 0 gives the no-match text, and num 3 gives the "found 3 results" text.
		String msg = "";
		if(num == 0)
			msg = "没有匹配到任何结果";
		else
			msg = "共搜索到" + num + "个结果";
		
		NiftyNotificationView.build(this, msg 
					, Effects.jelly
					, R.id.notify_layout)
					.setIcon(0)
					.show();
	}
	
	// 刷新标签
	private void refreshTags() {
		// Clearing first keeps repeated calls from adding a second copy of every tag.
		fl_tags.removeAllViews();
		
		// Setting a listener makes the layout clickable, so taps on the gaps between tags are
		// taken by it and do nothing.
		fl_tags.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {}
		});

		for (int i = 0; i < hotWords.size(); i++) {
			final int pos = i;
			final Keyword bean = hotWords.get(pos);
			View itemView = View.inflate(getActivity(), R.layout.item_tag, null);
			TextView tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
			ImageView iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
			
			
			tv_tag.setText(bean.word);
			
			// The listener goes on the text view's parent, so the whole tag item is tappable and
			// not just its text.
			final View tagLayout = (View) tv_tag.getParent();
			
			// For example, a keyword with id 7 gets the tag "tag-7".
			tv_tag.setTag("tag-" + bean.id);
			
			ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			marginLayoutParams.rightMargin = 10;
			marginLayoutParams.bottomMargin = 5;

			fl_tags.addView(itemView, marginLayoutParams);
			
			// Tapping a tag puts its word into the box and searches for that word.
			tagLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String keyword = bean.word;
					et_keyword.setText(keyword);
					search(keyword);
				}
				
			});
		}
	}

	@Override
	public void initialViews() {
		
	}

}
