/*
 * Shows the user's subscribed tags and lists the articles for the chosen tag, with pull-up paging
 * and tag unsubscription. loadTags fetches the tags once, builds both the grid adapter and the
 * flow layout, then loads the first article page. Taps go through tagClicked and long presses
 * through enterEditMode; delete taps set tagBeingDeleted, open the confirm dialog and then call
 * unlikeTag. The selection fields, the isCurrentShow flag on each tag, isTagEditable and
 * isLoadMore are shared state that the network callbacks read when they finish.
 */
package com.alnetix.zhaoyang.activity.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cowthan.notify.niftydialog.NiftyDialogBuilder;
import com.cowthan.widget.utils.SBToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnetix.zhaoyang.TagLocalMgmr;
import com.alnetix.zhaoyang.activity.DetailArticleActivity;
import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.alnetix.zhaoyang.adapter.ArticleAdapter;
import com.alnetix.zhaoyang.adapter.TagAdapter;
import com.alnetix.zhaoyang.adapter.TagAdapter.OnTagClickedListener;
import com.alnetix.zhaoyang.adapter.TagAdapter.OnTagDeleteListener;
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.bean.Tag;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerArticle;
import com.alnetix.zhaoyang.view.custom.FlowLayout;
import com.alnetix.zhaoyang.view.custom.SBDialog;
import com.alnetix.zhaoyang.view.custom.SBDialog.BaseDialogCallback;
import com.sb.framework.SB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 标签管理
 */
public class TagActivity extends BaseActivity implements
		OnClickListener {
	private PullToRefreshListView lv_articles;// 文章列表
	private LinearLayout llNull;
	private TextView tv_hint;
	private TextView tv_right;
	private TextView tv_hint2;//顶部提示： 长按删除标签
	private GridView gv_tags;
	private FlowLayout fl_tags;
	private ArticleAdapter adapter;
	private TagAdapter tagAdatper;
	private List<Tag> tags;
	protected List<Article> articles;
	/**
	 * When true, delete icons are shown, tagClicked ignores taps, and Back leaves edit mode
	 * instead of closing the screen.
	 */
	private boolean isTagEditable = false;
	private NiftyDialogBuilder dialogBuilder;
	
	/**
	 * Both selection fields must describe the same tag; -1 and null mean no tag is selected.
	 */
	private TextView currentSelectedTagView = null;//tag column item的view引用
	private int currentSelectedTagPosition = -1;//选中tag的位置
	
	private SBDialog dlgDelete = null;
	
	/**
	 * Set before every loadData call; the response callback reads it to append a page (true) or
	 * replace the list (false).
	 */
	private boolean isLoadMore = false;//区分是下拉还是上拉
	
	/**
	 * Set by a delete tap just before the dialog opens, and read by unlikeTag once the user
	 * confirms.
	 */
	private Tag tagBeingDeleted = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag);
		lv_articles = (PullToRefreshListView) findViewById(R.id.lv_articles);
		llNull = (LinearLayout) findViewById(R.id.llNull);

		// 去除默认的头部下拉加载
		lv_articles.setMode(Mode.PULL_FROM_END);
		// 设置监听器
		lv_articles.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isLoadMore = true;
				// With no tags or no loaded articles there is no paging cursor, so the spinner is
				// stopped at once.
				if(SB.common.isEmpty(tags) || SB.common.isEmpty(articles)){
					lv_articles.onRefreshComplete();
					return;
				}
				// The insertion time of the last loaded article is the cursor for the next page.
				String startId = articles.get(articles.size() - 1).getInstime();
				//如果tag未选择，则会使用本地的tag进行碰撞，服务器端的碰撞结果
				if(currentSelectedTagPosition == -1){
					// "0" makes loadData fall back to the locally stored tag ids.
					loadData(startId, "0");
				}else{
					loadData(startId, tags.get(currentSelectedTagPosition).tag_id);
				}
			}
		});
		
		// 头部加入灰色引导
		lv_articles.getRefreshableView().addHeaderView(
				View.inflate(this, R.layout.layout_tag_header, null));
		// 设置适配器
		adapter = new ArticleAdapter(getActivity(), null, false);
		lv_articles.setAdapter(adapter);


		tv_hint = (TextView) findViewById(R.id.tv_hint);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				exitEditMode();
			}
		});
		
		tv_hint2 = (TextView) findViewById(R.id.tv_hint);
		gv_tags = (GridView) findViewById(R.id.gv_tags);
		gv_tags.setNumColumns(4);
		fl_tags = (FlowLayout) findViewById(R.id.fl_tags);
		
		lv_articles.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the grey header added above, so article index = position - 1
				// (position 3 opens articles[2]).
				if (position != 0) {
					Article article = articles.get(position - 1);
					Intent intent = new Intent(getActivity(), DetailArticleActivity.class);
					intent.putExtra("article", article);
					getActivity().startActivity(intent);
				}
			}
		});
		
		findViewById(R.id.left_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		loadTags();
	}
	
	private void tagClicked(Tag bean, int position, TextView tv_tag) {
		// Only acts outside edit mode and when the tapped view is not already the selected one, so
		// tapping the selected tag again sends no request.
		if(!isTagEditable && currentSelectedTagView != (TextView)tv_tag){
			//如果当前tag已经选择，则不继续操作
			//如果当前tag不是已经选择的，则换背景，并取消前一个
			if(currentSelectedTagView == null){
				//第一次
				currentSelectedTagView = (TextView)tv_tag;
				currentSelectedTagPosition = position;
			}else{
				//取消前一个
				((View)currentSelectedTagView.getParent()).setBackgroundResource(R.drawable.selector_tag);
				currentSelectedTagView.setTextColor(Color.BLACK);
				// The old tag's flag is cleared so refreshTags will not mark it selected again
				// when it rebuilds the views.
				tags.get(currentSelectedTagPosition).isCurrentShow = false;
				//设置
				currentSelectedTagView = (TextView) tv_tag;
				currentSelectedTagPosition = position;
			}
			((View)currentSelectedTagView.getParent()).setBackgroundResource(R.drawable.ic_tag_selected);
			currentSelectedTagView.setTextColor(Color.WHITE);
			tags.get(currentSelectedTagPosition).isCurrentShow = true;
			//加载数据
			isLoadMore = false;
			// "0" as startId asks for the first page for this tag, replacing the current list.
			loadData("0", tags.get(position).tag_id);
		}
		
		
	}
	
	private void loadTags(){
		WorkerArticle.queryTags("获取我的标签列表", new BaseHttpCallback<List<Tag>>(null){
			@Override
			public void onSuccess(List<Tag> result) {
				super.onSuccess(result);
				tags = result;
				if(SB.common.isNotEmpty(tags)){
					//创建adapter
					tagAdatper = new TagAdapter(getActivity(), tags, new OnTagDeleteListener() {
						@Override
						public void onDelete(Tag bean) {
							// Deletes from the grid adapter take the same dialog path as the flow
							// layout's delete icons.
							System.out.println("---"+bean.tag_name);
							tagBeingDeleted = bean;
							showDeleteDialog();
						}
					}, new OnTagClickedListener() {
						
						@Override
						public void onClick(boolean isLong, Tag bean, int position, TextView tv_tag) {
							if(isLong){
								if(!isTagEditable){
									enterEditMode();
								}
							}else{
								TagActivity.this.tagClicked(bean, position, tv_tag);
							}
						}
					});
					//隐藏
					refreshTags(false);
					
					isLoadMore = false;
					// An empty tag id makes loadData use the local tag ids for the first page.
					loadData("0", "");
					gv_tags.setAdapter(tagAdatper);
					findViewById(R.id.sep).setVisibility(View.VISIBLE);
				} else {
					// With no tags, the article list and hint are swapped for the empty-state
					// layout.
					tv_hint.setVisibility(View.GONE);
					llNull.setVisibility(View.VISIBLE);
					lv_articles.setVisibility(View.GONE);
				}
			}
		});
		
	}
	/**
	 * Runs only after the dialog is confirmed, so tagBeingDeleted is already set.
	 */
	private void unlikeTag(){
		//从服务器端取消订阅
		WorkerArticle.unlikeTag("取消订阅", tagBeingDeleted.tag_id, tagBeingDeleted.tag_name, new BaseHttpCallback<Boolean>(null){
			@Override
			public void onSuccess(Boolean result) {
				super.onSuccess(result);
				// If the removed tag was the shown one, the selection is reset to none so no index
				// points past the shortened list.
				tags.remove(tagBeingDeleted);
				if(tagBeingDeleted.isCurrentShow){
					currentSelectedTagView = null;
					currentSelectedTagPosition = -1;
				}
				tagAdatper.notifyDataSetChanged(tags);
				//刷新Tag区域
				refreshTags(true);
				isLoadMore = false;
				TagActivity.this.loadData("0", "");
			}
		});
	}

	private void loadData(String startId, String tagId) {
		// An empty, "0" or "-1" tag id means no tag is chosen, so the locally stored tag ids are
		// used instead.
		if(SB.common.isEmpty(tagId) || tagId.equals("0") || tagId.equals("-1")){
			tagId = TagLocalMgmr.getTagIds();
		}
		// With no usable tag ids no request is sent.
		if(SB.common.isEmpty(tagId)) return;
		if(SB.common.isEmpty(tagId) || tagId.equals("0")||tagId.equals("-1")) return;
		WorkerArticle.queryNewsByTag("请求文章列表 by tag", startId, tagId, new BaseHttpCallback<List<Article>>(null){
			
			@Override
			public void onSuccess(List<Article> result) {
				super.onSuccess(result);
				lv_articles.onRefreshComplete();
				// Paging appends the result to the current list; otherwise a new adapter is built
				// so the list restarts from the first page.
				if(isLoadMore){
					articles = SB.collection.combine(articles, result);
					adapter.notifyDataSetChanged(articles);
				}else{
					articles = result;
					adapter = new ArticleAdapter(getActivity(), articles, false);
					lv_articles.setAdapter(adapter);
				}
			}
		});
	}
	
	/**
	 * 移除重复的文章
	 * 
	 */
	protected void removeRepeatArticle(List<Article> datas) {
        if(datas!=null){
        	List<Article> banners= new ArrayList<Article>();
        	HashMap<String,Article> map=new HashMap<String,Article>();
        	banners.addAll(datas);
        	for(Article  article : banners ){
            	if(map.get(article.getId())!=null){
            		datas.remove(map.get(article.getId()));
                }
            	map.put(article.getId(), article);
            }
        }
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void initialViews() {
	}
	
	/**
	 * Vibrates, shows the right button that leaves edit mode, and rebuilds the tags with delete
	 * icons visible.
	 */
	private void enterEditMode(){
		SB.common.i_am_cold();//震动一下
		isTagEditable = true;
		tv_right.setVisibility(View.VISIBLE);
		tagAdatper.notifyModeChanged(true);
		refreshTags(true);
		tv_hint.setText("选择你要取消订阅的标签");
	}
	/**
	 * Reverses enterEditMode and restores the normal hint text.
	 */
	private void exitEditMode(){
		isTagEditable = false;
		tagAdatper.notifyModeChanged(false);
		refreshTags(false);
		tv_right.setVisibility(View.GONE);
		tv_hint.setText("点击进入包含此标签的文章列表/长按删除标签");
	}
	
	
	private void showDeleteDialog(){
		// The dialog is built once on first use and reused; the OK handler reads tagBeingDeleted
		// only when pressed, so it always acts on the latest tag.
		if(dlgDelete == null){
			dlgDelete = new SBDialog(this, 0, 0, 
					R.layout.dialog_delete_tag, R.style.My_Theme_dialog, 0,
					2, new BaseDialogCallback(){

						@Override
						public void onClick(View v, int id) {
							
							if(id == R.id.btn_cancel){
								
								dlgDelete.dismiss();
							}else if(id == R.id.btn_ok){
								dlgDelete.dismiss();
								
								//请求服务器删除该tag
								System.out.println("--2--" + tagBeingDeleted.tag_name);
								unlikeTag();
							}
						}
				
			});
			dlgDelete.addClickableView(R.id.btn_cancel);
			dlgDelete.addClickableView(R.id.btn_ok);
			
			TextView tv_title = (TextView) dlgDelete.findViewById(R.id.title);
			tv_title.setText("是否取消对此标签的订阅？");
		}
		// A dialog that is already showing is dismissed before being shown again.
		if(dlgDelete.isShowing()){
			dlgDelete.dismiss();
		}
		dlgDelete.show();
	}
	
	@Override
	public void onBackPressed() {
		if(isTagEditable){
			exitEditMode();
		}else{
			super.onBackPressed();
		}
	}

	private void refreshTags(boolean isEditMode){
		// Every call rebuilds all tag views from the tags list, so each view's state comes only
		// from isTagEditable and the isCurrentShow flags.
		fl_tags.removeAllViews();
		
		if (tags != null && tags.size() != 0){
			//动态添加view到FlowLayout中
			fl_tags.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					
				}
			});
			
			for(int i=0; i< tags.size(); i++){
				final int pos = i;
				final Tag bean = tags.get(i);
				View v = View.inflate(getActivity(), R.layout.item_tag, null);
				
				TextView tv_tag = (TextView) v.findViewById(R.id.tv_tag);
				ImageView iv_delete = (ImageView) v.findViewById(R.id.iv_delete);
				
				tv_tag.setText(bean.tag_name);
				
				View ll = (View)tv_tag.getParent();
				
				tv_tag.setTag("tag-" + bean.tag_id);
				
				if(isEditMode){
					iv_delete.setVisibility(View.VISIBLE);
				}else{
					iv_delete.setVisibility(View.INVISIBLE);
				}
				
				//当前激活的tag，要设置
				if(bean.isCurrentShow){
					currentSelectedTagView = (TextView) tv_tag;
					currentSelectedTagPosition = pos;
					
					ll.setBackgroundResource(R.drawable.ic_tag_selected);
					tv_tag.setTextColor(Color.WHITE);
				}else{
					//其它
					ll.setBackgroundResource(R.drawable.selector_tag);
					tv_tag.setTextColor(Color.BLACK);
				}
				//添加间隔
				MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Right and bottom margins space the tags apart inside the flow layout.
				lp.rightMargin = 10;
				lp.bottomMargin = 5;
				
				fl_tags.addView(v,lp);
				
				iv_delete.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						System.out.println("---"+bean.tag_name);
						tagBeingDeleted = bean;
						showDeleteDialog();
					}
				});
				
				ll.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if(!isTagEditable){
							enterEditMode();
						}
						// Returning true consumes the long press, so the plain click listener does
						// not also fire.
						return true;
					}
				});
				ll.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// In edit mode tagClicked ignores this tap; deleting goes only through the
						// delete icon.
						TagActivity.this.tagClicked(bean, pos, tv_tag);
					}
				});
			}
		}else{
			// Reached when the last tag is deleted: the list and the right button are hidden, and
			// a toast tells the user.
			lv_articles.setVisibility(View.GONE);
			tv_right.setVisibility(View.GONE);
			SBToast.toastShort(agent.getActivity(), "您已删除所有收藏的标签！");
		}
	}
}
