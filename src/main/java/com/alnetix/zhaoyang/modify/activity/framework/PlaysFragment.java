/*
 * Shows the activity-list tab: a pull-to-refresh list whose rows are cover images, each opening
 * PlayDetailActivity for its PlayBean. onCreateView sets up the list and calls loadData at once,
 * which requests the list through WorkerBonus and passes a successful result to refreshUI.
 * isLoadMore, set by the pull listeners, decides whether refreshUI appends to or replaces the
 * current list before the adapter is created or updated. Analytics page start and end are reported
 * in onResume and onPause.
 */
package com.alnetix.zhaoyang.modify.activity.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cowthan.widget.utils.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnetix.zhaoyang.activity.base.BaseFragment;
import com.alnetix.zhaoyang.bean.PlayBean;
import com.alnetix.zhaoyang.fragment.PlayDetailActivity;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerBonus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sb.framework.ImageUtils;
import com.sb.framework.SB;
import com.sb.framework.base.SBSimpleAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PlaysFragment extends BaseFragment implements View.OnClickListener {

    View root;
    private PullToRefreshListView lv_list;
    private List<PlayBean> list;
    private FakeListAdapter mAdapter;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.activity_play_list, null);
        initListView();
        //隐藏标题返回按钮
        
        findViewById(R.id.left_btn).setVisibility(View.GONE);

        // Loads once on creation; with isLoadMore false the result replaces the list.
        loadData();
        return root;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (v.getId()) {
            default:
                break;
        }
    }

    private View findViewById(int id){
        return root.findViewById(id);
    }
    
    private void initListView() {
        lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
        mAdapter = new FakeListAdapter(getActivity(), null);
        lv_list.setAdapter(mAdapter);
        lv_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // With mode DISABLED the pull gestures are off, so the refresh listeners below do not fire
        // and isLoadMore stays false unless the mode is changed.
        lv_list.setMode(PullToRefreshBase.Mode.DISABLED);
        lv_list.getLoadingLayoutProxy(false, true).setPullLabel("向上拉动可以加载更多");
        // OnRefreshListener2 separates the two directions: pulling down reloads from scratch,
        // pulling up appends.
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadMore = false;
                System.out.println("加载：1111");
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadMore = true;
                System.out.println("加载：2222");
                loadData();
            }
        });
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }
    
	protected boolean isLoadMore = false;
    private void loadData() {
    	// Only onSuccess is overridden; failure, connection errors and offline leave the list and
    	// refresh state as they were.
    	WorkerBonus.getPlayList("活动列表", new BaseHttpCallback<List<PlayBean>>(null) {
			@Override
			public void onSuccess(List<PlayBean> t) {
				refreshUI(t);
			}
		});
		
	}
    

    /**
     * When isLoadMore is true the new page is merged into the existing list; otherwise it replaces
     * it. An empty or null result keeps the adapter's current rows and just ends the refresh.
     */
    protected void refreshUI(List<PlayBean> t) {
    	if(isLoadMore){
    		list = (List) SB.collection.combine(list, t);
    	}else{
    		list = t;
    	}
    	
    	
    	if (SB.common.isEmpty(list)) {
			showEmpty();
		} else {
			// A fresh adapter is installed when none holds rows yet; otherwise the existing one is
			// refreshed with the new list.
			if (mAdapter == null || lv_list.getRefreshableView().getAdapter() == null
					|| lv_list.getRefreshableView().getAdapter().getCount() == 0) {
				mAdapter = new FakeListAdapter(getActivity(), list);
				lv_list.setAdapter(mAdapter);
				System.out.println("加载：3333");
			} else {
				mAdapter.notifyDataSetChanged(list);
				System.out.println("加载：4444");
			}
		}
		// Ends any refresh indicator; on the empty path showEmpty has already done so.
		lv_list.onRefreshComplete();
	}

	private void showEmpty() {
		lv_list.onRefreshComplete();
	}

	private void showError() {
		lv_list.onRefreshComplete();
	}

	private void showOffline() {
		lv_list.onRefreshComplete();
	}

	private void showLoading() {
		
	}

    class FakeListAdapter extends SBSimpleAdapter<PlayBean> {

        public FakeListAdapter(Activity context, List<PlayBean> list) {
			super(context, list);
		}

		@Override
        protected int getLayoutId() {
            return R.layout.item_play;
        }

        @Override
        public boolean isConvertViewUseable(View convertView, int position) {
            return true;
        }

        @Override
        public void fillHolder(SBSimpleAdapter.ViewHolder holder, View convertView, final PlayBean bean, int position) {
        	ImageView iv_cover = (ImageView) holder.findViewById(R.id.iv_cover);
    		// A null image URL is replaced with an empty string on the bean itself before loading.
    		if(bean.share_hd_img==null){
    			bean.share_hd_img="";
    		}
    		// The cover spans the screen width minus 16 dp and keeps a 608:240 ratio; for example
    		// w = 1064 px gives a height of 1064 * 240 / 608 = 420 px.
    		int w = SB.display.screenWidth - SB.display.dip2px(16);
    		ViewUtils.setSize(iv_cover, w, w * 240 / 608);
    		ImageUtils.showImageBig(iv_cover, bean.share_hd_img, null);
    		iv_cover.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(PlaysFragment.this.getActivity(), PlayDetailActivity.class);
					// The whole bean goes into the intent as the article extra; a new listener is
					// set each time the row is bound, so it refers to the bean currently shown.
					it.putExtra("article", bean);
					PlaysFragment.this.getActivity().startActivity(it);
				}
			});
        }
    }

	@Override
	public void initialViews() {
		
	}

	@Override
	public String getPageName() {
		return "首页-活动";
	}
	
	@Override
    public void onPause() {
        super.onPause();
        // Uses the same page name as getPageName and pairs with onPageStart in onResume.
        MobclickAgent.onPageEnd("首页-活动");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("首页-活动");
    }
}
