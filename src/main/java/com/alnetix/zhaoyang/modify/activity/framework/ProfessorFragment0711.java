/*
 * A Q&A list screen that keeps three question lists (all, mine, search results) and shows one of
 * them in a pull-to-refresh list, above a header panel that follows the expert session's phase.
 * loadQA picks a WorkerQA request from isSearching and currentUIMode, and each response goes to a
 * refreshListFor* method. That method appends or replaces the cached list, and pushes it to the
 * shared adapter only when that list is the one on screen. Lesson info from loadLessonInfo goes
 * into ifQa, which picks the countdown, running or resting panel and starts a countdown timer.
 * When the timer finishes, it changes lesson.status and calls ifQa again. onAttach must run before
 * onCreateView, because the click handlers use the cast activity, and onShow is what first
 * requests lesson info.
 */
package com.alnetix.zhaoyang.modify.activity.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cowthan.widget.utils.SBToast;
import genius.android.listview.pulltorefresh.PullToRefreshBase;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.activity.base.BaseFragment;
import com.alnetix.zhaoyang.bean.qa.Lesson;
import com.alnetix.zhaoyang.bean.qa.LessonWrapper;
import com.alnetix.zhaoyang.model.QA;
import com.alnetix.zhaoyang.bean.qa.QaQllWrapper;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.modify.activity.professor.ProfessorDetailsActivity;
import com.alnetix.zhaoyang.modify.activity.professor.SupplementActivity;
import com.alnetix.zhaoyang.modify.activity.professor.fragment.QaAllAdapter;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerQA;
import com.alnetix.zhaoyang.ui.UITeachActivity;
import com.alnetix.zhaoyang.util.AdvancedCountdownTimer;
import com.alnetix.zhaoyang.util.TimeUtil;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.alnetix.zhaoyang.util.UIMgmr;
import com.alnetix.zhaoyang.util.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sb.framework.SB;
import com.sb.framework.base.TextWatcherForLimitLength;
import com.sb.framework.utils.SBViewCompat;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import genius.android.listview.sticky.PullableStickyListHeadersListView;

/**
 * Serves as its own click listener for the ask, tab, back and search-entry views, and as the
 * refresh listener for both pull directions.
 */
public class ProfessorFragment0711 extends BaseFragment implements  
	View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
	
	/**
	 * Set by the cast in onAttach; the ask button uses it to start SupplementActivity and run its
	 * exit animation.
	 */
	private MainListActivity activity;
	
	/**
	 * currentUIMode holds one of these; loadQA loads nothing for any other value.
	 */
	public static final int UI_MODE_ALL = 1; //显示全部，无论我有没有问题
	public static final int UI_MODE_MINE = 3; //只显示我的问题
	
	/**
	 * currentQAMode is written only by the three changeToModel methods, one per header panel.
	 */
	public static final int EXPERT_MODE_COUNTING = 1; //倒计时阶段
	public static final int EXPERT_MODE_RUNNING = 2;  //专家阶段
	public static final int EXPERT_MODE_RESTING = 3; //两阶段间的休息阶段
	
	private int currentQAMode = EXPERT_MODE_COUNTING;
	private int currentUIMode = UI_MODE_ALL; 
	
	/**
	 * isSearching stays true from enterSearchMode until exitSearchMode; while it is set, loadQA
	 * and both pull handlers act on the search list.
	 */
	private boolean isSearching = false;
	/**
	 * Turns true only when a search response has been pushed to the adapter, so item clicks read
	 * listForSearch only once it is what the list shows.
	 */
	private boolean isSearchShown = false;
	private String keyword = "";
	
	//专家倒计时自定义界面
	@ViewInject(R.id.ll_model_time_count)private View ll_model_time_count;
	@ViewInject(R.id.tv_time_count)private TextView tv_time_count;//专家倒计时显示时分秒
	@ViewInject(R.id.tv_count_label)private TextView tv_count_label;
	
	// 搜索自定义界面 
	@ViewInject(R.id.ll_search)private View ll_search;//专家休息时间显示
	@ViewInject(R.id.ll_search_2)private View ll_search_2;//搜索页面显示
	@ViewInject(R.id.et_search)private EditText et_search;//搜索编辑框
	@ViewInject(R.id.tv_search)private TextView tv_search;
	@ViewInject(R.id.tv_back) private View tv_back;//搜索返回按钮
	//专家进行时状态显示界面
	@ViewInject(R.id.tv_expert_title) private TextView tv_expert_title;
	@ViewInject(R.id.tv_expert_title_tow) private TextView tv_expert_title_tow;
	@ViewInject(R.id.ll_model_expert_running)private View ll_model_expert_running;//专家进行中界面
	
	private long hour = 0;
	private long minute = 0;
	private long second = 0;
	/**
	 * Length in milliseconds of the countdown that ifQa is about to start.
	 */
	private long time = 0;
	/**
	 * Estimated current server time in seconds, derived in ifQa from lesson.now.
	 */
	private long current_time=0;
	private long start_time=0;
	private long end_time=0;
	/**
	 * Wall-clock milliseconds at which a different lesson object last reached ifQa; used to age
	 * lesson.now.
	 */
	private long lessonReceivedAt = 0;
	
	private MyCount preheatCount = null;
	private ProceedCount proceedCount = null;
	
	//列表
	private PullableStickyListHeadersListView listview;
	private QaAllAdapter mAdapter;
	private Lesson lesson = null;
	/**
	 * Each list may become null, because a replacing refresh stores whatever the response gave,
	 * including null on failure.
	 */
	private List<QA> listForAll 	= new ArrayList<QA>();
	private List<QA> listForMine 	= new ArrayList<QA>();
	private List<QA> listForSearch 	= new ArrayList<QA>();
	
	/**
	 * True means the next response for that list is appended to it; false means it replaces the
	 * list. Pull-up sets these flags, and pull-down, a new search or exiting search clears them.
	 */
	private boolean isLoadMoreForAll = false;
	private boolean isLoadMoreForMine = false;
	private boolean isLoadMoreForSearch = false;
	
	/**
	 * Paging cursor sent with each request: "0" asks for the first page, otherwise it holds the
	 * q_id of the list's last item.
	 */
	private String startIdForAll = "0";
	private String startIdForMine = "0";
	private String startIdForSearch = "0";
	
	//提问区域
	@ViewInject(R.id.btn_ask)private Button btn_ask;
	@ViewInject(R.id.et_problem)private EditText et_problem;
	@ViewInject(R.id.tv_switch_mine) private TextView tv_switch_mine;
	@ViewInject(R.id.tv_switch_all) private TextView tv_switch_all;

	@ViewInject(R.id.header)private LinearLayout header;
	@ViewInject(R.id.mTvAvailableCharNum)private TextView mTvAvailableCharNum;
	
	/**
	 * Set to 0 while et_problem has focus and to 1 otherwise (also after asking and in onShow);
	 * ProceedCount.onFinish uses it to leave the panel alone while the user is typing.
	 */
	private int isOk;
	
	/**
	 * Static, so it survives this fragment; holds the item last tapped before the details screen
	 * opens.
	 */
	public static QA currentQA = null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainListActivity)activity;
	}
	
	public void initialViews() {}
	
	View root;
	View headerView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_professor_0711, null);
		
		headerView = View.inflate(getActivity(), R.layout.layout_qa_header, null);
		listview = (PullableStickyListHeadersListView) root.findViewById(R.id.listview);
		// The header becomes list position 0, so every data index in the click handler is position
		// minus one.
		listview.getRefreshableView().addHeaderView(headerView);
		
		listview.getPullToRefreshListView();
		
		// Fills every @ViewInject field from root; this must run before any of those views is
		// touched below.
		ViewUtils.inject(ProfessorFragment0711.this, root);
		
		// The adapter starts empty; each later refresh hands it one of the three lists, or null.
		mAdapter = new QaAllAdapter(getActivity(), null);
		listview.setAdapter(mAdapter);
		
		btn_ask.setOnClickListener(this);
		tv_switch_mine.setOnClickListener(this);
		tv_switch_all.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		ll_search.setOnClickListener(this);
		
		// Resets the phase, tab and search state each time the view is created.
		currentQAMode = EXPERT_MODE_COUNTING;
		currentUIMode = UI_MODE_ALL;
		
		tv_switch_all.setSelected(true);
		isSearching = false;
		keyword = "";
		
		// BOTH enables pull-down (reload first page) and pull-up (next page) through the two
		// callbacks below.
		listview.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
		listview.getPullToRefreshListView().setOnRefreshListener(this);
		listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				QA qa = null;
				List<QA> list = null;
				if(isSearching && isSearchShown){
					// Position 0 of the refreshable list is headerView, so the data index is
					// position - 1. The list chosen must match the one the adapter is showing:
					// search results once shown in this search session, otherwise the current UI mode.
					list = listForSearch;
				}else if (currentUIMode == UI_MODE_ALL){
					list = listForAll;
				}else {
					list = listForMine;
				}
				// Ignores the header at position 0, a null list, and positions past the data; for
				// example, with 3 items, position 4 returns.
				if(list == null || position < 1 || position > list.size()){
					return;
				}
				qa = list.get(position - 1);
				currentQA = qa;
				System.out.println("阿顶顶顶顶--" + currentQA.comment_nums);
				//跳转详情
				Intent it = new Intent(getActivity(), ProfessorDetailsActivity.class);
				it.putExtra("professor", qa );
				getActivity().startActivity(it);
				
			}
		});
		
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// && binds tighter than ||, so the search action is always handled, while the
				// unspecified action is handled only when Build.MODEL contains the model string
				// checked here.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || ( actionId == EditorInfo.IME_ACTION_UNSPECIFIED ) 
						&& Build.MODEL != null && Build.MODEL.contains("MI 2S")) {
					// A blank query leaves search mode instead of sending a request.
					if(et_search.getText().toString().trim().equals("")){
						exitSearchMode();
						InputMethodManager imm = (InputMethodManager)et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}else{
						InputMethodManager imm = (InputMethodManager)et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						
						// A new query starts from the first page and replaces any earlier results.
						isLoadMoreForSearch = false;
						startIdForSearch = "0";
						try{
							stopRefresh();
						}catch(Exception ee){}
						loadQA();
					}
					
				}
				// Returning false leaves the editor's default action handling in place.
				return false;
			}
		});
		
		//提问区域
		et_problem.addTextChangedListener(new TextWatcherForLimitLength(et_problem) {
			@Override
			public void onLengthChanged(int length) {
				if(length > 240){
					mTvAvailableCharNum.setText("您还可以输入" + (getLimitedLength() - length)+ "个字符");
				}else{
					mTvAvailableCharNum.setText("");
				}
			}
			
			@Override
			public int getLimitedLength() {
				return 250;
			}
		});
		et_problem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Hides the hint while the user is typing and restores the lesson's input-box
				// title when focus leaves.
				if(hasFocus){
					isOk = 0;
					et_problem.setHint(null);
				}else{
					isOk = 1;
					if(lesson != null){
						et_problem.setHint(lesson.title_input_box);
					}
					
				}
			}
		});
		// With the fresh state above, loadQA fetches the "all" list; loadInitialQAData also
		// fetches "mine" so the other tab already has data.
		loadQA();
		loadInitialQAData();
		return root;
	}
	
	//根据专家时间切换界面
	private void ifQa(Lesson lesson){
		// This is an identity comparison. The timers and the ask button pass the same object back,
		// so they keep the original receipt time and the elapsed time still counts.
		if(lesson != this.lesson){
			lessonReceivedAt = System.currentTimeMillis();
		}
		this.lesson = lesson;
		if(this.lesson == null){
			//休息时间
			changeToModelResting();
			
			if(Config.isGuideGuide_search()){
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						showGuideGuide_search();
					}
				}, 200);
				Config.setGuideGuide_search();
			}
			
		}else{
			// Server seconds plus whole seconds since receipt; for example, now = 1000 with 5500
			// ms elapsed gives 1000 + 5 = 1005.
			current_time = Long.parseLong(lesson.now) + (System.currentTimeMillis() - lessonReceivedAt) / 1000;
			if(lesson.isCounting()){
				//专家未开始，倒数
				if(isSearching){
					//如果当前时间段进入了，退出搜索模式
					exitSearchMode();
				}
				changeToModelCounting();
				tv_count_label.setText(lesson.title_yure);
				start_time = Long.parseLong(lesson.start_time);
				// Milliseconds until the start; for example, start 1065 and current 1005 give 60
				// 000 ms.
				time = (start_time - current_time)*1000;
				try{
					// Cancels any earlier preheat timer before replacing it, so only one ticks.
					if(preheatCount!=null){
						preheatCount.cancel();
					} 
				}catch(Exception e){}
				preheatCount=new MyCount(time, 1000);
				preheatCount.start();
				// Each guide is shown once: the flag is set right after posting. The short delay
				// runs the guide after the newly shown panel has had a layout pass, since the
				// guide reads window positions.
				if(Config.isGuideGuide_Preheat()){
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							showGuideGuide_Preheat();
						}
					}, 100);
					Config.setGuideGuide_Preheat();
				}
				
			}else if(lesson.isRunning()){
				//专家进行中，进行了多久
				if(isSearching){
					//如果当前时间段进入了，退出搜索模式
					exitSearchMode();
				}
				// Marks questions that do not belong to the running lesson before the running
				// panel appears.
				moveDataToNextQaName();
				changeToModelRunning();
				et_problem.setHint(lesson.title_input_box);
				try {
					// split takes a regex, so "$" is escaped to split on the literal sign; "A$B"
					// gives "A" and "B". A missing second part throws and is caught, leaving the
					// first title already set.
					String addqa[] = lesson.title_addqa.split("\\$");
					tv_expert_title.setText(addqa[0].toString());
					tv_expert_title_tow.setText(addqa[1].toString());
				} catch (Exception e) {}
				end_time = Long.parseLong(lesson.end_time);
				// Milliseconds left in the running phase, computed the same way as the preheat
				// length.
				time = (end_time - current_time)*1000;
				
				try{
					if(proceedCount!=null){
						proceedCount.cancel();
					} 
				}catch(Exception e){}
				proceedCount =new ProceedCount(time, 1000);
				proceedCount.start();
				
				if(Config.isGuideGuide_Submit()){
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							showGuideGuide_Submit();
						}
					}, 100);
					Config.setGuideGuide_Submit();
				}
				
			}else if(lesson.isResting()){
				changeToModelResting();
				moveDataToNextQaName();
			}
		}

	}
	/**
	 * Replaces the "mine" list using the current startIdForMine.
	 */
	public void loadInitialQAData(){
		isLoadMoreForMine = false;
		loadQAForMine();
	}
	
	private void loadQA(){
		if(isSearching){
			keyword = et_search.getText().toString().trim();
			// With an empty keyword no request is sent; only the refresh spinner is ended.
			if(SB.common.isEmpty(keyword)){
				System.out.println("问答--搜索，keyword为空");
				stopRefresh();
			}else{
				loadQAForSearching();
			}
		}else{
			if(currentUIMode == UI_MODE_ALL){
				loadQAForAll();
			}else if(currentUIMode == UI_MODE_MINE){
				loadQAForMine();
			}else{
				System.out.println("问答页：未知状态--错");
			}
		}
		
	}
	
	private void loadQAForSearching(){
		WorkerQA.searchQA("搜索问题", startIdForSearch, keyword, new BaseHttpCallback<List<QA>>(null){
			@Override
			public void onSuccess(List<QA> result) {
				super.onSuccess(result);
				// The "nothing found" toast appears only for a first-page search, not when a later
				// page comes back empty.
				if(SB.common.isEmpty(result) && isLoadMoreForSearch == false){
					SBToast.toastShort(getActivity(), "没找到您要的结果");
				}
				refreshListForSearch(result);
			}
			@Override
			public void onOffline() {
				super.onOffline();
				refreshListForSearch(null);
			}
			@Override
			public void onConnectWrong(String info) {
				super.onConnectWrong(info);
				refreshListForSearch(null);
			}
			@Override
			public void onFail(String info) {
				// A failure message containing "无问题" is shown as "没找到结果"; the list is then
				// refreshed with null.
				super.onFail(info != null && info.contains("无问题") ? "没找到结果" : info);
				refreshListForSearch(null);
			}
		});
	}
	
	private void loadQAForAll(){
		
		WorkerQA.getIssues("全部问题", true, startIdForAll, new BaseHttpCallback<QaQllWrapper>(null){
			@Override
			public void onSuccess(QaQllWrapper result) {
				super.onSuccess(result);
				refreshListForAll(result.qlist);
			}
			@Override
			public void onOffline() {
				super.onOffline();
				refreshListForAll(null);
			}
			@Override
			public void onConnectWrong(String info) {
				super.onConnectWrong(info);
				refreshListForAll(null);
			}
			@Override
			public void onFail(String info) {
				super.onFail(info);
				refreshListForAll(null);
			}
		});
	}

	private void refreshList_oooo(List<QA> t){
		stopRefresh();
		List<QA> list = null;
		boolean isLoadMore = false;
		
		if(isSearching){
			list = listForSearch;
			isLoadMore = isLoadMoreForSearch;
			isLoadMoreForSearch = false;
		}else if(currentUIMode == UI_MODE_ALL){
			list = listForAll;
			isLoadMore = isLoadMoreForAll;
			isLoadMoreForAll = false;
		}else if(currentUIMode == UI_MODE_MINE){
			list = listForMine;
			isLoadMore = isLoadMoreForMine;
			isLoadMoreForMine = false;
		}else{
			System.out.println("问答页：未知状态--错2");
		}
		
		if(isLoadMore){
			list = SB.collection.combine(list, t);
		}else{
			list = t;
		}
		if(isSearching){
			listForSearch = list;
		}else if(currentUIMode == UI_MODE_ALL){
			listForAll = list;
		}else if(currentUIMode == UI_MODE_MINE){
			listForMine = list;
		}else{
			System.out.println("问答页：未知状态--错3");
		}
		
		if(SB.common.isEmpty(list)){
			mAdapter.notifyDataSetChanged(null);
		}else{
			mAdapter.notifyDataSetChanged(list);
		}
		
	}
	
	/**
	 * Every response path comes here. A response for the "all" list is stored even when another
	 * list is on screen, but the adapter changes only when "all" is visible and no search is
	 * active. An empty result is passed to the adapter as null.
	 */
	private void refreshListForAll(List<QA> t){
		stopRefresh();
		if(isLoadMoreForAll){
			listForAll = SB.collection.combine(listForAll, t);
		}else{
			listForAll = t;
		}
		if(currentUIMode == UI_MODE_ALL && isSearching == false ){
			//如果不是搜索或待搜索状态
			if(SB.common.isEmpty(listForAll)){
				mAdapter.notifyDataSetChanged(null);
			}else{
				mAdapter.notifyDataSetChanged(listForAll);
			}
		}
	}
	
	/**
	 * Same rule as refreshListForAll, applied to the "mine" list and tab.
	 */
	private void refreshListForMine(List<QA> t){
		stopRefresh();
		if(isLoadMoreForMine){
			listForMine = SB.collection.combine(listForMine, t);
		}else{
			listForMine = t;
		}
		if(currentUIMode == UI_MODE_MINE && isSearching == false ){
			//如果不是搜索或待搜索状态
			if(SB.common.isEmpty(listForMine)){
				mAdapter.notifyDataSetChanged(null);
			}else{
				mAdapter.notifyDataSetChanged(listForMine);
			}
		}
	}

	/**
	 * Stores results and, while still in search mode, shows them and sets isSearchShown so clicks
	 * map to this list.
	 */
	private void refreshListForSearch(List<QA> t) {
		
		stopRefresh();
		if(isLoadMoreForSearch){
			listForSearch = SB.collection.combine(listForSearch, t);
		}else{
			listForSearch = t;
		}
		if(isSearching){
			isSearchShown = true;
			if(SB.common.isEmpty(listForSearch)){
				mAdapter.notifyDataSetChanged(null);
			}else{
				mAdapter.notifyDataSetChanged(listForSearch);
			}
		}
		
	}
	
	/**
	 * onRefreshComplete is posted 200 ms later rather than called at once; every response path and
	 * the empty-list exits call this.
	 */
	protected void stopRefresh() {
		//延迟200毫秒后结束刷新
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listview.getPullToRefreshListView().onRefreshComplete();
			}
		}, 200);
		
	}
	
	/**
	 * Each of the three panel methods shows exactly one header panel; the search entry ll_search
	 * is visible only in the resting panel.
	 */
	private void changeToModelCounting(){//倒数
		ll_model_time_count.setVisibility(View.VISIBLE);
		ll_model_expert_running.setVisibility(View.GONE);
		ll_search.setVisibility(View.GONE);
		currentQAMode = EXPERT_MODE_COUNTING;
	}
	private void changeToModelRunning(){//业务发生
		ll_model_time_count.setVisibility(View.GONE);
		ll_model_expert_running.setVisibility(View.VISIBLE);
		ll_search.setVisibility(View.GONE);
		currentQAMode = EXPERT_MODE_RUNNING;
	}
	private void changeToModelResting(){//专家休息
		ll_model_time_count.setVisibility(View.GONE);
		ll_model_expert_running.setVisibility(View.GONE);
		ll_search.setVisibility(View.VISIBLE);
		currentQAMode = EXPERT_MODE_RESTING;
	}
	
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch(viewId){
			case R.id.tv_back:
				exitSearchMode();
				break;
			case R.id.ll_search:
				enterSearchMode();
				break;
			case R.id.btn_ask:
				// Asking requires login and non-empty text. The lesson is passed along, the input
				// is cleared, and ifQa re-runs with the same lesson, restarting its timer from the
				// preserved receipt time.
				if(UserInfo.currentUser().isLogin() ){
					if(et_problem.length()>0){
						Intent intent = new Intent(activity, SupplementActivity.class);
						intent.putExtra("problem", et_problem.getText().toString());
						intent.putExtra("lesson", lesson);
						activity.startActivity(intent);
						activity.overridePendingTransition(0, R.anim.slide_out_stand);
						
						et_problem.setText("");
						isOk = 1;
						ifQa(lesson);
					}else{
						ToastUtils.showToast(getActivity(), "请描述您理想中的爱车");
					}
				}else{
                    UIMgmr.toFastLogin(getActivity(), "");
				}
				break;
			
			case R.id.tv_switch_mine:
				// Only the "mine" tab requires login; "all" switches freely.
				if(UserInfo.currentUser().isLogin() ){
					tv_switch_mine.setSelected(true);
					tv_switch_all.setSelected(false);
					changeUIModelForMine();
				}else{
                    UIMgmr.toFastLogin(getActivity(), "请先登录");
				}
				break;
			case R.id.tv_switch_all:
				tv_switch_mine.setSelected(false);
				tv_switch_all.setSelected(true);
				changeUIModelForAll();
				break;
		}
	}
	/**
	 * Tab switches only rebind the adapter to the cached list, which may be null; no request is
	 * sent.
	 */
	private void changeUIModelForMine(){
		currentUIMode = UI_MODE_MINE;
		mAdapter.notifyDataSetChanged(listForMine);
	}
	private void changeUIModelForAll(){
		currentUIMode = UI_MODE_ALL;
		mAdapter.notifyDataSetChanged(listForAll);
	}
	
	/**
	 * A null topshow or any failure reaches ifQa as null, which shows the resting panel.
	 */
	private void loadLessonInfo() {
		WorkerQA.getNextLessonInfo("问答信息", new BaseHttpCallback<LessonWrapper>(null){
			@Override
			public void onSuccess(LessonWrapper result) {
				super.onSuccess(result);
				ifQa(result.topshow);
			}
			
			@Override
			public void onFinish() {
			}
			@Override
			public void onOffline() {
				ifQa(null);
			}
			@Override
			public void onFail(String info) {
				ifQa(null);
			}
			@Override
			public void onConnectWrong(String info) {
				ifQa(null);
			}
		});
	}
	
	/**
	 * Sets qa_status "2" on every cached question when the lesson is resting, or on questions
	 * whose qa_name differs from the running lesson's name. For example, with lesson "L2", a
	 * question under "L1" changes and one under "L2" does not. It expects a non-null lesson; ifQa
	 * calls it only in its non-null branches.
	 */
	private void moveDataToNextQaName(){
		try{
			if(SB.common.isNotEmpty(listForAll)){
				for(QA q : listForAll){
					if(lesson.isRunning() && lesson.name.equals(q.qa_name) == false){
						q.qa_status = "2";
					}else if(lesson.isResting()){
						q.qa_status = "2";
					}
				}
				if(currentUIMode == UI_MODE_ALL){
					mAdapter.notifyDataSetChanged(listForAll);
				}
			}
			if(SB.common.isNotEmpty(listForMine)){
				for(QA q : listForMine){
					if(lesson.isRunning() && lesson.name.equals(q.qa_name) == false){
						q.qa_status = "2";
					}else if(lesson.isResting()){
						q.qa_status = "2";
					}
				}
				if(currentUIMode == UI_MODE_MINE){
					mAdapter.notifyDataSetChanged(listForMine);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Fetches the lesson phase each time the page is shown and treats the input as not being
	 * edited.
	 */
	public void onShow() {
		loadLessonInfo();
		isOk = 1;
	}

	public void onHide() {
		
	}
	
	public boolean isSearching(){
		return isSearching;
	}
	
	/**
	 * Tab switching is disabled during search. isSearchShown starts false, so clicks still use the
	 * tab's list until results arrive.
	 */
	private void enterSearchMode(){
		isSearching = true;
		isSearchShown = false;
		tv_switch_all.setEnabled(false);
		tv_switch_mine.setEnabled(false);
		
		ll_search_2.setVisibility(View.VISIBLE);
		tv_search.setVisibility(View.GONE);
		et_search.setFocusable(true);
		et_search.requestFocus();
		
		SBViewCompat.toggleInputMethod(getActivity());
		
	}
	/**
	 * Leaving search refreshes the current tab with its own cached list and load-more off, which
	 * re-shows it without any request.
	 */
	public void exitSearchMode(){
		isSearching = false;
		tv_switch_all.setEnabled(true);
		tv_switch_mine.setEnabled(true);
		et_search.setText("");
		
		ll_search_2.setVisibility(View.GONE);
		tv_search.setVisibility(View.VISIBLE);
		if(currentUIMode == UI_MODE_ALL){
			isLoadMoreForAll = false;
			refreshListForAll(listForAll);
		}else {
			isLoadMoreForMine = false;
			refreshListForMine(listForMine);
		}
		try{
			InputMethodManager imm = (InputMethodManager)et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}catch(Exception ee){}
	}
	
	/**
	 * Resets the cursor of whichever list is active, then reloads it together with the lesson
	 * phase.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(isSearching){
			isLoadMoreForSearch = false;
			startIdForSearch = "0";
		}else {
			if(currentUIMode == UI_MODE_ALL){
				isLoadMoreForAll = false;
				startIdForAll = "0";
			}else{
				isLoadMoreForMine = false;
				startIdForMine = "0";
			}
		}
		loadQA();
		loadLessonInfo();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The last item's q_id becomes the cursor for the next page; with no items, only the
		// spinner is stopped before loadQA runs.
		if(isSearching){
			isLoadMoreForSearch = true;
			QA last = Utils.getLastElement(listForSearch);
			if(last == null){
				//上拉加载时，发现数据为空，关闭上拉加载
				stopRefresh();
			}else{
				startIdForSearch = last.q_id;
			}
			
		}else if(currentUIMode == UI_MODE_ALL){
			isLoadMoreForAll = true;
			QA last = Utils.getLastElement(listForAll);
			if(last == null){
				//上拉加载时，发现数据为空，关闭上拉加载
				stopRefresh();
			}else{
				startIdForAll = last.q_id;
			}
		}else{
			isLoadMoreForMine = true;
			QA last = Utils.getLastElement(listForMine);
			if(last == null){
				//上拉加载时，发现数据为空，关闭上拉加载
				stopRefresh();
			}else{
				startIdForMine = last.q_id;
			}
		}
		loadQA();
	}
	/**
	 * 向列表数据顶部插入1条QA数据
	 */
	public void addNewQuestion(QA q){
		// A new question goes to the top of both lists; a null list is recreated holding just that
		// question.
		if(listForAll != null){
			listForAll.add(0, q);
		} else {
			listForAll = new ArrayList<QA>();
			listForAll.add(q);
		}
		
		if(listForMine != null){
			listForMine.add(0, q);
		} else {
			listForMine = new ArrayList<QA>();
			listForMine.add(q);
		}
		
		// During search the new question is cached but not shown until search ends.
		if(isSearching == false){
			if(currentUIMode == UI_MODE_ALL){
				mAdapter.notifyDataSetChanged(listForAll);
			}else{
				mAdapter.notifyDataSetChanged(listForMine);
			}
		}
	}
	
	/**
	 * Preheat countdown: each tick shows the remaining time, and at the end ifQa runs again with
	 * the status changed.
	 */
	class MyCount extends AdvancedCountdownTimer{
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Sets status "2" so that ifQa, through the lesson's own phase checks, moves to the
			// next panel.
			lesson.status ="2";
			ifQa(lesson);
		}

		@Override
		public void onTick(long millisUntilFinished, int percent) {
			// Splits whole seconds into hours, minutes and seconds; 3 725 000 ms gives 3725 s,
			// then 1 h, (3725 - 3600) / 60 = 2 min and 3725 - 3600 - 120 = 5 s.
			long myhour=millisUntilFinished / 1000 / 3600;// 转换成小时
			long myminute = ((millisUntilFinished / 1000)-myhour*3600 )/ 60;// 转换成分钟
			long mysecond =  (millisUntilFinished / 1000)-myhour*3600-myminute*60;

			tv_time_count.setText(TimeUtil.LeftPad_Tow_Zero(myhour)+":"+TimeUtil.LeftPad_Tow_Zero(myminute)+":"+TimeUtil.LeftPad_Tow_Zero(mysecond));
		}
	}
	/**
	 * Running-phase timer with no visible ticking; only its finish matters.
	 */
	class ProceedCount extends AdvancedCountdownTimer{
		public ProceedCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Status becomes "3", but ifQa runs only when the input is neither focused (isOk 0)
			// nor holding text. Otherwise the panel stays until a later ifQa call, such as after
			// asking. If an exception is thrown, ifQa runs anyway.
			lesson.status = "3";
			try{
				if(isOk == 0){
					System.out.println("傻逼--键盘开着呢");
				}else if(et_problem.getText().length()>0){
					System.out.println("傻逼--键盘没开，但有字");
				}else{
					System.out.println("傻逼--键盘没开，也没字");
					ifQa(lesson);
				}
			}catch(Exception e){
				e.printStackTrace();
				System.out.println("傻逼--出异常了");
				ifQa(lesson);
			}
			
			
		}

		@Override
		public void onTick(long millisUntilFinished, int percent) {
		}
	}
	
	class EditChangedListener implements TextWatcher {
		private CharSequence temp;//监听前的文本  
		private int editStart;//光标开始位置  
		private int editEnd;//光标结束位置  
		
		
		private final int charMaxNum = 300;
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}
	
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if(s.length() > 290){
				mTvAvailableCharNum.setText("您还可以输入" +(charMaxNum - s.length()) + "个字符");
			}else{
				mTvAvailableCharNum.setText("");
			}
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			editStart = et_problem.getSelectionStart();  
            editEnd = et_problem.getSelectionEnd();  
              
            if (temp.length() > charMaxNum) {  
                s.delete(editStart-1, editEnd);  
                int tempSelection = editStart;  
                et_problem.setText(s); 
                et_problem.setSelection(tempSelection);   
            }     
		}
	}
	
	/**
	 * Every outcome ends in refreshListForMine, with null on offline, connection or server
	 * failure.
	 */
	private void loadQAForMine(){
		WorkerQA.getMyIssues("我的问题", startIdForMine, new BaseHttpCallback<List<QA>>(null){
			@Override
			public void onSuccess(List<QA> result) {
				super.onSuccess(result);
				refreshListForMine(result);
			}
			@Override
			public void onOffline() {
				super.onOffline();
				refreshListForMine(null);
			}
			@Override
			public void onConnectWrong(String info) {
				super.onConnectWrong(info);
				refreshListForMine(null);
			}
			@Override
			public void onFail(String info) {
				refreshListForMine(null);
			}
		});
	}
	
	@Override
	public String getPageName() {
		return "首页-问答";
	}

	/**
	 * Page-end and page-start analytics calls use the same page name so each visit is paired.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("首页-问答");
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("首页-问答");
	}
	/**
	 * Cancels both timers so neither can call ifQa after the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(preheatCount != null){
			preheatCount.cancel();
		}
		if(proceedCount != null){
			proceedCount.cancel();
		}
	}
	
	
	/**
	 * Places one guide image near the search label: its window position, shifted up by
	 * statusHeight and guideFrameOffset and down by the view height. For example, y 300 and height
	 * 40 give 300 - 55 - 12 + 40 = 273.
	 */
	public void showGuideGuide_search(){
		
		int location[] = new int[2];
        tv_search.getLocationInWindow(location);
		
		int guideFrameOffset = 12;
		int statusHeight = 55;
		int guidResources[]= new int[1];
		int ltX[]= new int[1];
		int ltY[]= new int[1];

		guidResources[0] = R.drawable.guide_seek;

		ltX[0] = location[0];
		ltY[0] = location[1] - statusHeight - guideFrameOffset + tv_search.getHeight();

		UITeachActivity.start(getActivity(), ltX, ltY, guidResources);
	}
	/**
	 * Three guide images, with index i of guidResources, ltX and ltY describing the same guide.
	 * Integer division runs before multiplication; for example, height 40 gives 40 / 4 * 3 = 30,
	 * and width 100 gives an x offset of 100 / 5 = 20.
	 */
	public void showGuideGuide_Preheat(){
		
		int location[] = new int[2];
        int location2[] = new int[2];
        int location3[] = new int[2];
        tv_time_count.getLocationInWindow(location);
        tv_switch_all.getLocationInWindow(location2);
        tv_switch_mine.getLocationInWindow(location3);
		
		
		int guideFrameOffset = 12;
		int statusHeight = 55;
		int guidResources[]= new int[3];
		int ltX[]= new int[3];
		int ltY[]= new int[3];

		guidResources[0] = R.drawable.guide_preheat;
		guidResources[1] = R.drawable.guide_preheat_all;
		guidResources[2] = R.drawable.guide_preheat_my;
		
		ltX[0] = location[0] + 60;
		ltY[0] = location[1] - statusHeight - guideFrameOffset + tv_time_count.getHeight()/2;
		
		ltX[1] = location2[0] + tv_switch_all.getWidth() / 5;
		ltY[1] = location2[1] - statusHeight - guideFrameOffset + tv_switch_all.getHeight() / 4* 3;
		
		ltX[2] = location3[0] ;
		ltY[2] = location3[1] - statusHeight - guideFrameOffset + tv_switch_mine.getHeight() / 4 *3;
		
		UITeachActivity.start(getActivity(), ltX, ltY, guidResources);
	}
	/**
	 * Same layout as the preheat guide, aimed at the question box and both tabs. The third guide
	 * sits above the "mine" tab: for height 40 it moves up by 40 - 40 / 3 = 27 pixels.
	 */
	public void showGuideGuide_Submit(){
		
		int location[] = new int[2];
		int location2[] = new int[2];
		int location3[] = new int[2];
		et_problem.getLocationInWindow(location);
		tv_switch_all.getLocationInWindow(location2);
		tv_switch_mine.getLocationInWindow(location3);
		
		
		int guideFrameOffset = 12;
		int statusHeight = 55;
		int guidResources[]= new int[3];
		int ltX[]= new int[3];
		int ltY[]= new int[3];

		guidResources[0] = R.drawable.guide_submit;
		guidResources[1] = R.drawable.guide_submit_all;
		guidResources[2] = R.drawable.guide_submit_my;
		ltX[0] = location[0] + 30;
		ltY[0] = location[1] - statusHeight - guideFrameOffset ;

		ltX[1] = location2[0] + tv_switch_all.getWidth() / 3;
		ltY[1] = location2[1] - statusHeight - guideFrameOffset + tv_switch_all.getHeight() / 4* 3;
		
		ltX[2] = location3[0] + 30;
		ltY[2] = location3[1] - statusHeight - guideFrameOffset - (tv_switch_mine.getHeight() - tv_switch_mine.getHeight() /3);

		UITeachActivity.start(getActivity(), ltX, ltY, guidResources);
	}
}
