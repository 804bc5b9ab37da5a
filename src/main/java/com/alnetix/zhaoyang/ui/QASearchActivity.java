/*
 * Runs a screen for searching open Q&A posts, with three ways to start a query: hot-keyword tags
 * fetched from the server, the keyword field's keyboard action, and the SearchView, which also
 * shows server suggestions as the user types. Every new query resets the shared fields keyword,
 * startId, isLoadMore and isFirstCome, then calls search(), which sends the request and, in its
 * callback, either replaces the result list or combines it with the loaded pages. The
 * pull-to-refresh list sets the same fields for pull-down refresh and pull-up load-more before
 * calling search(). A status manager layered over the list shows loading, empty and error views,
 * and the buttons on those views come back to this activity's onClick.
 */
package com.alnetix.zhaoyang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnetix.zhaoyang.BaseActivity;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.adapter.QaSearchAdapter;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.http.WorkerQA;
import com.alnetix.zhaoyang.model.Keyword;
import com.alnetix.zhaoyang.model.QA;
import com.alnetix.zhaoyang.ui.account.FastLoginActivity;
import com.alnetix.zhaoyang.util.JsonUtilsUseFast;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.alnetix.zhaoyang.widget.FlowLayout;
import com.alnetix.zhaoyang.widget.SearchView;
import com.alnetix.zhaoyang.widget.StatusUIMgmr;

import genius.android.SBViewCompat;
import genius.android.listview.pulltorefresh.PullToRefreshBase;
import genius.android.listview.pulltorefresh.PullToRefreshListView;
import genius.android.toast.notification.Effects;
import genius.android.toast.notification.NiftyNotificationView;
import genius.android.view.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;
import org.torbevo.lang.Lists;

/**
 * 开放问答搜索界面
 */
public class QASearchActivity extends BaseActivity implements View.OnClickListener,SearchView.SearchViewListener{
    
    /**
     * Pull-to-refresh result list; it stays hidden until a search runs, and while it is visible
     * onBackPressed hides it instead of leaving.
     */
    private PullToRefreshListView lv_articles;
    /**
     * Paging cursor sent with each search: "0" for a new query or pull-down refresh, otherwise the
     * q_id of the last loaded item.
     */
    private String startId;
    /**
     * Query last submitted from the keyboard, a hot-word tag or the SearchView; search() refuses
     * to run while it is empty.
     */
    private String keyword;
    private EditText et_keyword;
    private QaSearchAdapter mAdapter;
    /**
     * Results currently bound to the adapter; item clicks index into it, and load-more reads its
     * last element as the next cursor.
     */
    protected List<QA> searchResult;
    protected boolean isLoadMore = false;//是否是加载更多按钮，因为最开始要展示界面
    private StatusUIMgmr statusMgmr;
    /**
     * Wires the status views' buttons to this activity's onClick as soon as they are inflated, so
     * retry and the empty-state button reach the branches there; the loading view needs no wiring.
     */
    private StatusUIMgmr.OnStatusViewAddedCallback  callback = new StatusUIMgmr.OnStatusViewAddedCallback() {
        public void onLoadingViewAdded(View loadingView) {
        }

        public void onErrorViewAdded(View errorView) {
            View tryAgain = errorView.findViewById(R.id.btn_retry);
            tryAgain.setOnClickListener(QASearchActivity.this);
        }

        public void onEmptyViewAdded(View emptyView) {
            View goToCreate = emptyView.findViewById(com.alnetix.zhaoyang.modify.R.id.buttonEmpty);
            goToCreate.setOnClickListener(QASearchActivity.this);
        }
    };
    /**
     * True until the first request of a new query starts; it decides whether search() shows the
     * full loading view, so pull-to-refresh and load-more keep the list visible and rely on its
     * own indicator.
     */
    private boolean isFirstCome = true;
    
    /**
     * Opens the screen with no extras; all of its state is built fresh in onCreate.
     */
    public static void start(Context x) {
        Intent i = new Intent(x, QASearchActivity.class);
        x.startActivity(i);
    }

    
    private List<Keyword> hotWords;
    private FlowLayout fl_tags;
    private LinearLayout ll_comment_new;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.alnetix.zhaoyang.modify.R.layout.activity_qa_search);
        
        fl_tags = (FlowLayout) findViewById(com.alnetix.zhaoyang.modify.R.id.fl_tags);
        ll_comment_new = (LinearLayout) findViewById(com.alnetix.zhaoyang.modify.R.id.ll_comment_new);
        // Tapping the placeholder bar swaps it for the keyword field, focuses that field and
        // toggles the soft keyboard.
        ll_comment_new.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ll_comment_new.setVisibility(View.GONE);
                et_keyword.setVisibility(View.VISIBLE);
                et_keyword.setFocusable(true);
                et_keyword.requestFocus();
                SBViewCompat.toggleInputMethod(getActivity());//键盘弹出来
            }
        });
        
        lv_articles = (PullToRefreshListView) findViewById(com.alnetix.zhaoyang.modify.R.id.lv_articles);
        // BOTH enables pull-down refresh and pull-up load-more, which map to the two listener
        // methods set below.
        lv_articles.setMode(PullToRefreshBase.Mode.BOTH);
        lv_articles.setVisibility(View.GONE);
        // The adapter starts with no data; results reach it later through
        // notifyDataSetChanged(list).
        mAdapter = new QaSearchAdapter(this, null);
        lv_articles.setAdapter(mAdapter);
        
        et_keyword = (EditText) findViewById(com.alnetix.zhaoyang.modify.R.id.et_keyword);
        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Since && binds tighter than ||, this runs for IME_ACTION_SEARCH on any device,
                // or for IME_ACTION_UNSPECIFIED only when the device model contains "MI 2S".
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        && Build.MODEL != null && Build.MODEL.contains("MI 2S")) {
                    InputMethodManager imm = (InputMethodManager) et_keyword.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // A keyboard submit counts as a new query: the cursor goes back to "0", the
                    // loading view will show again, and stale suggestions are cleared before the
                    // request.
                    keyword = et_keyword.getText().toString();
                    isFirstCome = true;
                    startId = "0";
                    isLoadMore = false;
                    
                    autoCompleteData.clear();
                    autoCompleteAdapter.notifyDataSetChanged();
                    search();
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
        findViewById(com.alnetix.zhaoyang.modify.R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_articles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped QA object is passed whole under the "article" extra to the detail
                // screen.
                QA qa = searchResult.get(position);
                Intent it = new Intent(QASearchActivity.this,ACDetailActivity.class);
                it.putExtra("article", qa);
                startActivity(it);
            }
        });
        lv_articles.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads the first page of the same keyword and replaces the list;
                // isFirstCome is left as it is, so no loading overlay appears.
                isLoadMore = false;
                startId = "0";
                search();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Load more uses the last loaded item's q_id as the cursor; with no loaded items
                // it runs as a fresh search from cursor "0".
                if (searchResult == null || searchResult.isEmpty()) {
                    isLoadMore = false;
                    startId = "0";
                } else {
                    isLoadMore = true;
                    startId = searchResult.get(searchResult.size() - 1).q_id;
                }
                search();
            }
        });
        
        // The status manager overlays loading, empty and error layouts on the list, and the
        // callback above wires their buttons.
        statusMgmr = StatusUIMgmr.attach(lv_articles, callback);
        statusMgmr.setEmptyLayout(com.alnetix.zhaoyang.modify.R.layout.view_empty_for_qa_search);
        statusMgmr.setErrorLayout(com.alnetix.zhaoyang.modify.R.layout.view_error);
        statusMgmr.setLoadingLayout(com.alnetix.zhaoyang.modify.R.layout.view_loading);
        
        // Hot words and the first suggestion request are fired asynchronously; their callbacks
        // fill the tags and the suggestion list later.
        loadHotWords();
        
        //下面是搜索监听
        getHintData();
        // With null text no encoding happens and the suggestion request is sent with a null
        // keyword.
        getAutoCompleteData(null);
        searchView = (SearchView) findViewById(com.alnetix.zhaoyang.modify.R.id.main_search_layout);
        searchView.setSearchViewListener(this);
        searchView.setTipsHintAdapter(hintAdapter);
        // Creates the suggestion list and its adapter once; later suggestion responses refill this
        // list and keyboard submits clear it.
        if(autoCompleteData == null){
            autoCompleteData = new ArrayList<>(hintSize);
            autoCompleteAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, autoCompleteData);
        }
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);

    }
    
    //加载搜索的关键词
    private void loadHotWords() {
        // On success the keyword list replaces hotWords and, if it is non-null, is rendered as
        // tags; on failure the shared HTTP error handler reports it and the tags stay as they
        // were.
        WorkerArticle.getKeywords("获取热词", new BaseHttpCallback<List<Keyword>>(){
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<Keyword> t) {
                if(isSuccess){
                    hotWords = t;
                    if(hotWords != null)
                    {
                        String strs[] = new String[t.size()];
                        for(int i=0;i<hotWords.size();i++){
                            strs[i] = hotWords.get(i).word;
                        }
                        
                        fl_tags.setVisibility(View.VISIBLE);
                        refreshTags();
                    }
                }else{
                    HttpErrorHandler.notifyHttpError(problem, resp);
                }
            }
        });
    }

    /**
     * 搜索结果
     */
    private void search() {
        // Checked before any view changes, so an empty query only shows a toast and leaves the
        // screen as it is.
        if(Lang.isEmpty(keyword)){
            ToastUtils.showToast("请输入关键词");
            return;
        }
        lv_articles.setVisibility(View.VISIBLE);//搜索的内容出来，遮盖住搜索的editview
        fl_tags.setVisibility(View.GONE);
        
        // Only the first request of a new query shows the loading overlay; clearing the flag at
        // once keeps later pages from showing it.
        if(isFirstCome){
            isFirstCome = false;
            statusMgmr.showLoading();
        }
        
        // The keyword is URL-encoded and sent with the cursor; the callback reads isLoadMore when
        // the response arrives, so the flag must still match the request that was sent.
        WorkerQA.search("搜索", URLEncoder.encode(keyword), startId, new BaseHttpCallback<List<QA>>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<QA> t) {
                // Ends the pull indicator on every outcome, success or failure.
                lv_articles.onRefreshComplete();
                
                if(isSuccess){
                    // A load-more page is combined with the results already shown; any other
                    // search replaces them.
                    if(isLoadMore){
                        searchResult = Lists.combine(searchResult, t);
                    }else{
                        searchResult = t;
                    }
                    
                    // isLoadMore is only set when results were already loaded, so this branch acts
                    // for fresh searches: a "no match" notice, an emptied list, and the empty
                    // view, whose button leads to login or to question creation.
                    if(searchResult == null || searchResult.size() == 0){//如果没得到新的内容,搜索无结果展示
                        if(!isLoadMore){
                            showNotify(0);
                            mAdapter.notifyDataSetChanged(searchResult);
                            statusMgmr.showEmpty();
                        }                             
                    }else{//搜索有结果展示
                        System.out.println("搜索结果--刷新界面");
                        mAdapter.notifyDataSetChanged(searchResult);
                        statusMgmr.clearStatus();//加载显示后将状态清空
                        // The count notice appears only for a fresh search; for example, 20
                        // results give "共搜索到20个结果".
                        if(!isLoadMore){//要告诉用户此次搜索的结果,如果是加载更多的结果就不必现实了
                            showNotify(searchResult.size());
                            lv_articles.bringToFront();//显示搜索结果
                        }
                    }
                }else{
                    // The error view's retry button calls onClick, which reruns search() with the
                    // same keyword, cursor and mode.
                    statusMgmr.showError();
                    HttpErrorHandler.notifyHttpError(problem, resp);
                }
                
            }
        });
    }
    
    @Override
    public void onBackPressed() {//如果是显示了搜索结果,返回就隐藏
        // While results are visible, back returns to the hot-word tags and is consumed; only from
        // the tag view does it close the screen.
        if(lv_articles.getVisibility() == View.VISIBLE){
            lv_articles.setVisibility(View.GONE);
            fl_tags.setVisibility(View.VISIBLE);
            
            return;
        }
        super.onBackPressed();
    }
    
    private void showNotify(int num) {
            String msg = "";
            // Zero selects the no-match text and any other count is written into the message; the
            // notice shows in notify_layout with the jelly effect and no icon.
            if(num == 0){
                msg = "没有匹配到任何结果";
            }else{
                msg = "共搜索到" + num + "个结果";
            }
            
            NiftyNotificationView.build(this, msg, Effects.jelly, com.alnetix.zhaoyang.modify.R.id.notify_layout).setIcon(0).show();
    }
    
    //刷新热词
    private void refreshTags() {
        // Rebuilds the tag views from scratch, so a repeated hot-word response does not duplicate
        // tags.
        fl_tags.removeAllViews();
        fl_tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
            }
        });
        for (int i = 0; i < hotWords.size(); i++) {
            final Keyword bean = hotWords.get(i);
            View v = View.inflate(getActivity(), com.alnetix.zhaoyang.modify.R.layout.item_tag, null);
            TextView tv_tag = (TextView) v.findViewById(com.alnetix.zhaoyang.modify.R.id.tv_tag);
            ImageView view = (ImageView) v.findViewById(com.alnetix.zhaoyang.modify.R.id.iv_delete);
            tv_tag.setText(bean.word);
            // The click listener goes on the text view's parent so the whole tag item reacts, not
            // only its text; each tag's TextView is tagged "tag-" plus the keyword id.
            final View ll = (View) tv_tag.getParent();
            tv_tag.setTag("tag-" + bean.id);

            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 10 to the right of each tag and 5 below it.
            lp.rightMargin = 10;
            lp.bottomMargin = 5;
            fl_tags.addView(v, lp);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tag tap works like typing: the word is copied into the field, and a fresh
                    // first-page search starts with the loading view.
                    keyword = bean.word;
                    et_keyword.setText(keyword);
                    isFirstCome = true;
                    startId = "0";
                    isLoadMore = false;
                    search();
                }
            });
        }
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Retry keeps keyword, startId and isLoadMore from the failed request, so the same page is
        // asked for again behind the loading view.
        if(id == R.id.btn_retry){
            isFirstCome = true;
            search();
        }
        // Empty-state button: users who are not signed up go to fast login, signed-up users go to
        // question creation.
        if(id == com.alnetix.zhaoyang.modify.R.id.buttonEmpty){
            if(!UserInfo.isSignup()){
                FastLoginActivity.start(this);
            }else{
                QACreateActivity.start(this);
            }
        }
        
    }

    private SearchView searchView;
    private ArrayAdapter<String> hintAdapter;
    private ArrayAdapter autoCompleteAdapter;
    private List<String> hintData;
    private List<String> autoCompleteData;
    /**
     * Static, so the size is shared by every instance; setHintSize affects lists created, and
     * responses handled, after the call.
     */
    private static int DEFAULT_HINT_SIZE = 10;
    private static int hintSize = DEFAULT_HINT_SIZE;

    public static void setHintSize(int hintSize) {
        QASearchActivity.hintSize = hintSize;
    }
    
    /**
     * Creates the empty history list and the adapter handed to the SearchView; nothing in this
     * class adds entries to it.
     */
    private void getHintData() {//显示历史记录
        hintData = new ArrayList<String>(hintSize);
        hintAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, hintData);
    }

    /**
     * 获取自动补全数据
     */
    private void getAutoCompleteData(String text) {//显示输入提示
        String s = null;
        // Text is UTF-8 URL-encoded; null text or an encoding failure leaves s null, and the
        // request still goes out.
        if (text != null) {
            try {
                s = URLEncoder.encode(text, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        WorkerArticle.getSu("关键字联想", s, new BaseHttpCallback<String>(){
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, String t) {
                if(isSuccess){
                    if(autoCompleteData == null){
                        autoCompleteData = new ArrayList<String>(hintSize);
                    }else{
                        //将所有数据清空
                        autoCompleteData.clear();
                        Log.d("aa", t);
                        
                        List<String> ss = JsonUtilsUseFast.getBeanList(t, String.class);
                        // i and count advance together, so at most hintSize suggestions are kept;
                        // for example, 15 suggestions with hintSize 10 keep the first 10.
                        for(int i=0,count=0;i<ss.size()&&count<hintSize;count++,i++){
                            autoCompleteData.add(ss.get(i));
                        }
                        
                    }
                    // The adapter is notified after the list changes, so the SearchView drop-down
                    // shows the new suggestions.
                    autoCompleteAdapter.notifyDataSetChanged();
                }else{
                    HttpErrorHandler.notifyHttpError(problem, resp);
                }
            }
        });
    }
    
    @Override
    public void onRefreshAutoComplete(String text) {//遮盖住热词显示断句提示
        // Non-empty input hides the hot-word tags so the suggestions cover them, and cleared input
        // shows the tags again; every change fetches suggestions anew.
        if(Lang.isNotEmpty(text)){
            fl_tags.setVisibility(View.GONE);
        }else{
            fl_tags.setVisibility(View.VISIBLE);
        }
        getAutoCompleteData(text);
    }

    @Override
    public void onSearch(String text) {
        // Like the keyboard and tag paths, a new query resets startId, isLoadMore and
        // isFirstCome.
        keyword = text;
        isFirstCome = true;
        startId = "0";
        isLoadMore = false;
        search();
        
    }
}
