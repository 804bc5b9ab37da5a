/*
 * Shows the articles for the user's subscribed tags in a recycler list, with the tags drawn in a
 * header as selectable chips and also given to a grid adapter. Startup fetches the tag list,
 * renders the chips and loads articles for the cached set of all tag ids. Tapping a chip narrows
 * the list to that tag, scrolling to the end pages further from the last article's insert time,
 * and a long press switches to an edit mode where a tag can be unsubscribed after confirming a
 * dialog. Selection state lives both in each Tag's isCurrentShow flag and in the
 * currentSelectedTagView/currentSelectedTagPosition pair, which the chip rebuild keeps in sync.
 */
package com.alnetix.zhaoyang.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnetix.zhaoyang.TagLocalMgmr;
import com.alnetix.zhaoyang.adapter.ArticleAdapter270_Recyler;
import com.alnetix.zhaoyang.adapter.TagAdapter;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.model.Article;
import com.alnetix.zhaoyang.model.Tag;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.vedio.BaseVedioActivity;
import com.alnetix.zhaoyang.ui.vedio.PauseOnInvisibleScrollListener2;
import com.alnetix.zhaoyang.ui.vedio.VedioMgmr;
import com.alnetix.zhaoyang.widget.FlowLayout;
import com.alnetix.zhaoyang.widget.SBDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import genius.android.dialog.nifty.NiftyDialogBuilder;
import genius.android.toast.Toaster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;
import org.torbevo.lang.Lists;

/**
 * 针对某些标签的文章列表
 */
public class ACTagActivity extends BaseVedioActivity implements View.OnClickListener
{
	private XRecyclerView lv_articles;
	private ArticleAdapter270_Recyler adapter;
	private GridView gv_tags;
	private TagAdapter tagAdatper;
	private boolean isTagEditable = false;
	private TextView tv_right, tv_hint, tv_hint2;
	protected List<Article> articles;
	private FlowLayout fl_tags;
	private NiftyDialogBuilder dialogBuilder;
	/**
	 * The highlighted chip's text view, or null when no single tag is chosen and the list shows
	 * all tags.
	 */
	private TextView currentSelectedTagView = null;
	/**
	 * Index into tags of the highlighted chip; -1 means no tag is selected.
	 */
	private int currentSelectedTagPosition = -1;
	private SBDialog dlgDelete = null;
	/**
	 * Whether the current request appends a page (true) or replaces the list (false); set right
	 * before each loadData call.
	 */
	private boolean isLoadMore = false;
	/**
	 * Incremented on every request so that only the newest response is applied.
	 */
	private int loadSeq = 0;
	private LinearLayout llNull;
	View headerView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag);
		lv_articles = (XRecyclerView) findViewById(R.id.lv_articles);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		lv_articles.setLayoutManager(layoutManager);
		PauseOnInvisibleScrollListener2 scrollListener = new PauseOnInvisibleScrollListener2(true, layoutManager);
		lv_articles.setOnScrollChangeListener2(scrollListener);
		llNull = (LinearLayout) findViewById(R.id.llNull);
		// Pull-to-refresh does nothing; only paging is handled.
		lv_articles.setLoadingListener(new XRecyclerView.LoadingListener()
		{
			@Override
			public void onRefresh()
			{

			}

			@Override
			public void onLoadMore()
			{
				ACTagActivity.this.isLoadMore = true;
				// Without tags or a first page there is no cursor, so the footer spinner is just
				// closed.
				if (Lang.isEmpty(tags) || Lang.isEmpty(articles))
				{
					lv_articles.loadMoreComplete();
					return;
				}
				// Paging uses the last shown article's insert time as the cursor.
				String startId = articles.get(articles.size() - 1).getInstime();
				if (currentSelectedTagPosition == -1)
				{
					// Passing "0" makes loadData fall back to the cached ids of all tags.
					loadData(startId, "0");
				}
				else
				{
					loadData(startId, tags.get(currentSelectedTagPosition).tag_id);
				}
			}

		});
		// The tag grid, chip layout and hint text all sit in a header row scrolling with the
		// articles.
		headerView = View.inflate(this, R.layout.layout_tag_header, null);
		lv_articles.addHeaderView(headerView);
		// Starts with an empty adapter; loadData later swaps in a new one holding the first page.
		adapter = new ArticleAdapter270_Recyler(agent.getActivity(), null,false);
		lv_articles.setAdapter(adapter);
		tv_hint = (TextView) headerView.findViewById(R.id.tv_hint);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				exitEditMode();
			}
		});
		tv_hint2 = (TextView) headerView.findViewById(R.id.tv_hint);
		gv_tags = (GridView) headerView.findViewById(R.id.gv_tags);

		gv_tags.setNumColumns(4);

		fl_tags = (FlowLayout) headerView.findViewById(R.id.fl_tags);
		findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ACTagActivity.this.onBackPressed();
			}
		});
		loadTags();
	}

	private void tagClicked(Tag bean, int pos, TextView tv_tag)
	{
		// Long press puts chips in delete mode, so plain taps are ignored there, and tapping the
		// already selected chip would only reload the same data.
		if (isTagEditable) return;// 编辑模式不响应单击事件
		if (currentSelectedTagView == tv_tag) return;

		if (currentSelectedTagView == null)
		{
			currentSelectedTagView = tv_tag;
			currentSelectedTagPosition = pos;

		}
		else
		{
			// The previous chip is restored to its normal look and its tag unflagged before the
			// new one takes over.
			View ll = (View) currentSelectedTagView.getParent();
			ll.setBackgroundResource(R.drawable.selector_tag);
			currentSelectedTagView.setTextColor(Color.BLACK);
			tags.get(currentSelectedTagPosition).isCurrentShow = false;
			currentSelectedTagView = tv_tag;
			currentSelectedTagPosition = pos;
		}

		View ll = (View) currentSelectedTagView.getParent();
		ll.setBackgroundResource(R.drawable.ic_tag_selected);
		currentSelectedTagView.setTextColor(Color.WHITE);
		tags.get(currentSelectedTagPosition).isCurrentShow = true;
		isLoadMore = false;
		// A tag switch always restarts from the first page, for example tag "12" sends startId "0"
		// and tagId "12".
		loadData("0", tags.get(pos).tag_id);
	}

	private List<Tag> tags;

	private void loadTags()
	{
		WorkerArticle.queryTags("获取我的标签列表", new BaseHttpCallback<List<Tag>>()
		{
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<Tag> t)
			{
				// On success with tags the adapter and chips are built and an all-tags load
				// starts; with none the empty view replaces the list.
				if (isSuccess)
				{
					tags = t;
					if (Lang.isNotEmpty(tags))
					{
						// Delete and long-press callbacks from the grid adapter lead to the same
						// dialog and edit mode as the chips.
						tagAdatper = new TagAdapter(agent.getActivity(), tags, new TagAdapter.OnTagDeleteListener()// 删除一个tag的事件
								{
									@Override
									public void onDelete(Tag tag)
									{
										System.out.println("---" + tag.tag_name);
										// The tag is remembered in a field because the dialog
										// confirms later and unlikeTag reads it then.
										tagBeingDeleted = tag;
										showDeleteDialog();
									}
								}, new TagAdapter.OnTagClickedListener()
								{
									@Override
									public void onClick(boolean isLong, Tag bean, int position, TextView tv_tag)
									{
										if (isLong)
										{
											if (!isTagEditable) enterEditMode();
										}
										else
										{
											tagClicked(bean, position, tv_tag);
										}
									}
								});
						refreshTags(false);
						isLoadMore = false;
						loadData("0", "");
						gv_tags.setAdapter(tagAdatper);
						headerView.findViewById(R.id.sep).setVisibility(View.VISIBLE);
					}
					else
					{
						tv_hint.setVisibility(View.GONE);
						llNull.setVisibility(View.VISIBLE);
						lv_articles.setVisibility(View.GONE);
					}
				}
				else
				{
					HttpErrorHandler.notifyHttpError(problem, resp);
				}
			}
		});
	}

	private Tag tagBeingDeleted = null;

	private void unlikeTag()
	{
		// Captured locally so the response removes the tag that was sent, even if another delete
		// is started meanwhile.
		final Tag tag = tagBeingDeleted;
		WorkerArticle.unlikeTag("取消订阅", tagBeingDeleted.tag_id, tagBeingDeleted.tag_name, new BaseHttpCallback<Boolean>()
		{
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean t)
			{
				if (isSuccess)
				{
					// Removal is by object identity with the list item, not by index.
					tags.remove(tag);

					// If the removed tag was selected, the selection is cleared so the stale view
					// and position are not used again.
					if (tag.isCurrentShow)
					{
						currentSelectedTagView = null;
						currentSelectedTagPosition = -1;
					}
					VedioMgmr.reset();
					tagAdatper.notifyDataSetChanged(tags);
					// Chips are rebuilt in edit mode, and the list is reloaded for all remaining
					// tags.
					refreshTags(true);
					isLoadMore = false;
					loadData("0", "");
				}
				else
				{
					HttpErrorHandler.notifyHttpError(problem, resp);
				}
			}
		});
	}

	private void loadData(String startId, String tagId)
	{
		// An empty, "0" or "-1" tag id means all tags and is replaced by the locally cached id
		// string.
		if (Lang.isEmpty(tagId) || tagId.equals("0") || tagId.equals("-1"))
		{ // 如果标签id为null等，则使用缓存的标签id集合
			tagId = TagLocalMgmr.getTagIds();
		}

		if (Lang.isEmpty(tagId))
		{
			return;
		}

		// Also rejects a cached value that itself is "0" or "-1"; in these cases no request is
		// sent.
		if (Lang.isEmpty(tagId) || tagId.equals("0") || tagId.equals("-1")) return;

		// The sequence and paging mode are captured per request; for example after tapping tags A
		// then B, A's late response has seq 1 while loadSeq is 2 and is discarded.
		final int seq = ++loadSeq;
		final boolean loadMore = isLoadMore;
		WorkerArticle.queryNewsByTag("请求文章列表 by tag", startId, tagId, new BaseHttpCallback<List<Article>>()
		{
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<Article> t)
			{
				// A response superseded by a later request is dropped.
				if (seq != loadSeq)
				{
					if (loadMore) lv_articles.loadMoreComplete();
					return;
				}
				if (isSuccess)
				{
					// Reads the field at response time, not the captured loadMore, to choose
					// between appending and replacing.
					if (isLoadMore)
					{
						// Pages are concatenated in arrival order; no duplicate removal is applied
						// here.
						articles = Lists.combine(articles, t);
						adapter.notifyDataSetChanged(articles);
					}
					else
					{
						articles = t;
						// A fresh adapter is installed for a first page rather than updating the
						// old one.
						adapter = new ArticleAdapter270_Recyler(agent.getActivity(), articles, false);
						lv_articles.setAdapter(adapter);
					}
				}
				else
				{
					HttpErrorHandler.notifyHttpError(problem, resp);
				}

				stopRefresh();
			}
		});

	}

	private void stopRefresh()
	{
		// Closes whichever indicator the current mode opened, the paging footer or the refresh
		// header.
		if (isLoadMore)
		{
			lv_articles.loadMoreComplete();
		}
		else
		{
			lv_articles.refreshComplete();
		}
	}

	/**
	 * 数据去掉重复
	 * 
	 * @param articleList
	 */
	protected void removeRepeatArticle(List<Article> articleList)
	{
		// Removes duplicate ids in place, keeping the last occurrence; for ids [a1, b, a2] the map
		// still holds a1 when a2 arrives, so a1 is removed and [b, a2] remains.
		if (articleList == null)
		{
			return;// article list is null
		}

		// Iterating a copy allows removal from articleList without a concurrent modification
		// error.
		List<Article> copy = new ArrayList<Article>();
		HashMap<String, Article> articleMap = new HashMap<String, Article>();
		copy.addAll(articleList);

		for (Article article : copy)
		{
			if (articleMap.get(article.getId()) != null)
			{
				articleList.remove(articleMap.get(article.getId()));
			}

			articleMap.put(article.getId(), article);
		}

	}

	@Override
	public void onClick(View v)
	{

	}

	/** 进入编辑模式 */
	private void enterEditMode()
	{
		Lang.i_am_cold();
		isTagEditable = true;// 当前处于编辑模式
		// The right-hand button becomes visible as the way to leave edit mode.
		tv_right.setVisibility(View.VISIBLE);
		tagAdatper.notifyModeChanged(isTagEditable);
		// Chips are rebuilt so every delete icon shows.
		refreshTags(true);
		tv_hint.setText("选择你要取消订阅的标签");
	}

	/** 退出编辑模式 */
	private void exitEditMode()
	{
		isTagEditable = false;
		tagAdatper.notifyModeChanged(isTagEditable);
		refreshTags(false);
		tv_right.setVisibility(View.GONE);
		tv_hint.setText("点击进入包含此标签的文章列表/长按删除标签");
	}

	@Override
	public void onBackPressed()
	{
		// Back first leaves edit mode; only a second press closes the screen.
		if (isTagEditable)
		{
			exitEditMode();
		}
		else
		{
			super.onBackPressed();
		}
	}

	private void showDeleteDialog()
	{
		// The dialog is built once and reused, and its confirm handler reads tagBeingDeleted at
		// click time.
		if (dlgDelete == null)
		{
			dlgDelete = new SBDialog(this, 0, 0, R.layout.dialog_delete_tag, R.style.My_Theme_dialog, 0, 2, new SBDialog.BaseDialogCallback()
			{
				@Override
				public void onClick(View v, int id)
				{
					if (id == R.id.btn_cancel)
					{
						dlgDelete.dismiss();
					}
					else if (id == R.id.btn_ok)
					{
						dlgDelete.dismiss();
						System.out.println("--2--" + tagBeingDeleted.tag_name);
						unlikeTag();
					}
				}
			});
			dlgDelete.addClickableView(R.id.btn_cancel);
			dlgDelete.addClickableView(R.id.btn_ok);
			TextView tv = (TextView) dlgDelete.findViewById(org.torbevo.sdk.R.id.title);
			tv.setText("是否取消对此标签的订阅？");
		}

		// Dismissing first avoids stacking a second show on an open dialog.
		if (dlgDelete.isShowing()) dlgDelete.dismiss();

		dlgDelete.show();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Video state is reset whenever the screen leaves the foreground.
		VedioMgmr.reset();
	}

	private void refreshTags(boolean isEditMode)
	{
		// All chips are discarded and recreated, so any saved view reference must be refreshed
		// below.
		fl_tags.removeAllViews();
		// Reaching zero tags, typically after the last delete, hides the list and shows a short
		// notice.
		if (tags == null || tags.size() == 0)
		{
			lv_articles.setVisibility(View.GONE);
			tv_right.setVisibility(View.GONE);
			Toaster.toastShort("您已删除所有收藏的标签！");
			return;
		}

		fl_tags.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
		for (int i = 0; i < tags.size(); i++)
		{
			final int pos = i;
			final Tag bean = tags.get(pos);
			View v = View.inflate(agent.getActivity(), R.layout.item_tag, null);
			final TextView tv_tag = (TextView) v.findViewById(R.id.tv_tag);
			ImageView iv_delete = (ImageView) v.findViewById(R.id.iv_delete);
			tv_tag.setText(bean.tag_name);
			final View ll = (View) tv_tag.getParent();

			// Each chip's view is tagged with "tag-" plus its id, for example "tag-7".
			tv_tag.setTag("tag-" + bean.tag_id);

			if (isEditMode)
			{
				iv_delete.setVisibility(View.VISIBLE);
			}
			else
			{
				// INVISIBLE rather than GONE keeps the icon's space, so chips keep their size when
				// edit mode toggles.
				iv_delete.setVisibility(View.INVISIBLE);
			}

			// Selection is restored from the model flag and currentSelectedTagView is pointed at
			// the new view, since the old view no longer exists.
			if (bean.isCurrentShow)
			{
				currentSelectedTagView = tv_tag;
				currentSelectedTagPosition = pos;
				ll.setBackgroundResource(R.drawable.ic_tag_selected);
				tv_tag.setTextColor(Color.WHITE);
			}
			else
			{
				ll.setBackgroundResource(R.drawable.selector_tag);
				tv_tag.setTextColor(Color.BLACK);
			}
			ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Plain pixel margins set the gaps between chips.
			lp.rightMargin = 10;
			lp.bottomMargin = 5;
			fl_tags.addView(v, lp);
			iv_delete.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					System.out.println("---" + bean.tag_name);
					tagBeingDeleted = bean;
					showDeleteDialog();
				}
			});
			ll.setOnLongClickListener(new View.OnLongClickListener()
			{

				@Override
				public boolean onLongClick(View v)
				{
					if (!isTagEditable) enterEditMode();
					// Returning true consumes the long press so the ordinary click handler does
					// not also fire.
					return true;
				}
			});
			ll.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					tagClicked(bean, pos, tv_tag);
				}
			});
		}
	}
}
