/*
 * Runs an article search screen: hot-word tags appear in a FlowLayout, typed or tapped keywords go
 * to WorkerArticle.search, and results are listed in an XRecyclerView. The SearchView gets a hint
 * adapter and an autocomplete adapter whose list is refilled from WorkerArticle.getSu as the text
 * changes. The tag area and the result list take turns on screen: results hide the tags, and back
 * or an empty search brings them back. Video playback state is reset through VedioMgmr on every
 * search and on pause.
 */
package com.alnetix.zhaoyang.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnetix.zhaoyang.adapter.ArticleAdapter270_Recyler;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.model.Article;
import com.alnetix.zhaoyang.model.Keyword;
import com.alnetix.zhaoyang.model.SearchResult;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.vedio.BaseVedioActivity;
import com.alnetix.zhaoyang.ui.vedio.PauseOnInvisibleScrollListener2;
import com.alnetix.zhaoyang.ui.vedio.VedioMgmr;
import com.alnetix.zhaoyang.util.JsonUtilsUseFast;
import com.alnetix.zhaoyang.util.StatisticsUtils;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.alnetix.zhaoyang.widget.FlowLayout;
import com.alnetix.zhaoyang.widget.SearchView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import genius.android.SBViewCompat;
import genius.android.dialog.loading.LoadingDialog;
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

/**
 * 智能搜索
 */
public class ACSearchActivity extends BaseVedioActivity implements SearchView.SearchViewListener {

    /**
     * Both fields are static, so setHintSize changes the cap for every instance. hintSize limits
     * how many suggestions are kept and sets the starting capacity of the hint and autocomplete
     * lists.
     */
    private static int DEFAULT_HINT_SIZE = 10;
    private static int hintSize = DEFAULT_HINT_SIZE;

    private LoadingDialog progress;
    private SearchView searchView;

    private ArrayAdapter<String> hintAdapter;
    /**
     * Raw-typed adapter backed by autoCompleteData; refreshes only show what is in that list.
     */
    private ArrayAdapter autoCompleteAdapter;
    private ListView lvResults;

    private EditText et_keyword;
    protected SearchResult searchResult;
    private FlowLayout fl_tags;
    private LinearLayout ll_comment_new;
    private XRecyclerView lv_articles;
    private List<String> hintData;
    private List<String> autoCompleteData;

    private List<Keyword> hotWords;


    public static void setHintSize(int hintSize) {
        ACSearchActivity.hintSize = hintSize;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        progress = new LoadingDialog(this);
        progress.setTitle("正在搜索...");
        fl_tags = (FlowLayout) findViewById(R.id.fl_tags);
        ll_comment_new = (LinearLayout) findViewById(R.id.ll_comment_new);
        // Tapping the placeholder row swaps it for the keyword field, focuses the field and
        // toggles the soft keyboard.
        ll_comment_new.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ll_comment_new.setVisibility(View.GONE);
                et_keyword.setVisibility(View.VISIBLE);
                et_keyword.setFocusable(true);
                et_keyword.requestFocus();
                SBViewCompat.toggleInputMethod(agent.getActivity());

            }
        });
        lv_articles = (XRecyclerView) findViewById(R.id.lv_articles);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        lv_articles.setLayoutManager(layoutManager);
        // Pull-to-refresh and load-more are both disabled, so the list shows just one search
        // response, and the loading listener does nothing.
        PauseOnInvisibleScrollListener2 scrollListener = new PauseOnInvisibleScrollListener2(true, layoutManager);
        lv_articles.setOnScrollChangeListener2(scrollListener);
        lv_articles.setLoadingMoreEnabled(false);
        lv_articles.setPullRefreshEnabled(false);
        lv_articles.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }
        });
        // The result list stays hidden until a search returns at least one article.
        lv_articles.setVisibility(View.GONE);

        et_keyword = (EditText) findViewById(R.id.et_keyword);
        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the IME search action and action id 0 on devices whose Build.MODEL contains
                // "MI 2S" hide the keyboard, clear the suggestions and search the current text.
                // This needs getCurrentFocus() to be non-null. Returning false leaves default
                // editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) et_keyword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // 隐藏软键盘
                    autoCompleteData.clear();
                    autoCompleteAdapter.notifyDataSetChanged();
                    search(et_keyword.getText().toString());
                } else if (actionId == 0
                        && Build.MODEL != null
                        && Build.MODEL.contains("MI 2S")) {
                    InputMethodManager imm = (InputMethodManager) et_keyword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // 隐藏软键盘
                    autoCompleteData.clear();
                    autoCompleteAdapter.notifyDataSetChanged();
                    search(et_keyword.getText().toString());
                }
                return false;
            }
        });
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Order matters: getHintData creates hintAdapter before it is handed to the SearchView,
        // and the autocomplete list and adapter are created below when they are still null.
        loadHotWords();

        getDbData();
        getHintData();
        getAutoCompleteData(null);
        searchView = (SearchView) findViewById(R.id.main_search_layout);
        searchView.setSearchViewListener(this);
        // 设置热搜版提示适配器
        searchView.setTipsHintAdapter(hintAdapter);
        if (autoCompleteData == null) {
            autoCompleteData = new ArrayList<String>(hintSize);
            autoCompleteAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, autoCompleteData);
        }
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);
        StatisticsUtils.onEvent(this, "翻页：文章搜索");
    }

    /**
     * On success with a non-null list, the words are stored in hotWords and the tag area is shown
     * and rebuilt. Failures go to HttpErrorHandler.
     */
    private void loadHotWords() {
        WorkerArticle.getKeywords("获取热词", new BaseHttpCallback<List<Keyword>>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<Keyword> t) {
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

    /**
     * An empty keyword only shows a toast. Otherwise the keyword is URL-encoded as UTF-8, so "a b"
     * becomes "a+b". If encoding fails, the exception is printed and the raw text is sent.
     */
    private void search(String keyword) {
        if (Lang.isEmpty(keyword)) {
            ToastUtils.showToast("请输入关键词");
        } else {
            progress.show();
            VedioMgmr.reset();

            try {
                keyword = URLEncoder.encode(keyword, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            WorkerArticle.search("搜索", keyword, new BaseHttpCallback<List<Article>>() {
                @Override
                public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<Article> t) {
                    if (isSuccess) {
                        // A null or empty result list installs an adapter with null data, shows
                        // the tags, hides the list and reports 0. Otherwise the list replaces the
                        // tags and the count is reported.
                        searchResult = new SearchResult();
                        searchResult.article = t;
                        if (searchResult == null || searchResult.article == null || searchResult.article.size() == 0) {
                            lv_articles.setAdapter(new ArticleAdapter270_Recyler(ACSearchActivity.this, null));
                            fl_tags.setVisibility(View.VISIBLE);
                            lv_articles.setVisibility(View.GONE);
                            showNotify(0);
                        } else {
                            lv_articles.setVisibility(View.VISIBLE);
                            fl_tags.setVisibility(View.GONE);
                            ArticleAdapter270_Recyler adapter = new ArticleAdapter270_Recyler(ACSearchActivity.this, t, false);
                            lv_articles.setAdapter(adapter);
                            showNotify(t.size());
                        }
                    } else {
                        HttpErrorHandler.notifyHttpError(problem, resp);
                    }
                    // The progress dialog is dismissed after both success and failure.
                    progress.dismiss();
                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the result list and restores the tags; only a second back leaves the
        // screen.
        if (lv_articles.getVisibility() == View.VISIBLE) {
            lv_articles.setVisibility(View.GONE);
            fl_tags.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * For example, num 5 gives "共搜索到5个结果", and 0 gives the no-match text. The message is shown in
     * notify_layout with the jelly effect.
     */
    private void showNotify(int num) {

        String msg;
        if (num == 0) {
            msg = "没有匹配到任何结果";
        } else {
            msg = "共搜索到" + num + "个结果";
        }
        NiftyNotificationView.build(this, msg,
                Effects.jelly, R.id.notify_layout)
                .setIcon(0)
                .show();
    }

    /**
     * Rebuilds one inflated item_tag view per hot word, so calling it again replaces the old tags
     * instead of adding to them. It needs hotWords to be non-null, which loadHotWords checks
     * before calling.
     */
    private void refreshTags() {
        fl_tags.removeAllViews();

        // Setting a listener makes the container clickable, so taps between tags are consumed
        // without action.
        fl_tags.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        for (int i = 0; i < hotWords.size(); i++) {
            final Keyword bean = hotWords.get(i);
            final View v = View.inflate(agent.getActivity(), R.layout.item_tag, null);

            TextView tv_tag = (TextView) v.findViewById(R.id.tv_tag);
            ImageView view = (ImageView) v.findViewById(R.id.iv_delete);
            tv_tag.setText(bean.word);
            View ll = (View) tv_tag.getParent();
            // Each tag text view is tagged "tag-" plus the keyword id, for example "tag-12".
            tv_tag.setTag("tag-" + bean.id);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 10 to the right and 5 below each tag.
            lp.rightMargin = 10;
            lp.bottomMargin = 5;
            fl_tags.addView(v, lp);
            // The click target is the tag text's parent layout. Tapping it puts the word in the
            // keyword field and runs the same search as the keyboard.
            ll.setOnClickListener(new View.OnClickListener() {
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
    protected void onPause() {
        super.onPause();
        VedioMgmr.reset();
    }

    private void getDbData() {
    }

    /**
     * 获得热搜版填充数据
     */
    private void getHintData() {
        // The hint list starts empty with capacity hintSize; the adapter shows whatever is later
        // put in it.
        hintData = new ArrayList<String>(hintSize);
        hintAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, hintData);
    }

    public String chinaToUnicode(String str) {
        String result = "";
        for (int i = 0; i < str.length(); i++) {
            int chr1 = str.charAt(i);
            if (chr1 >= 19968 && chr1 <= 40869) {
                result += "\\u" + Integer.toHexString(chr1);
            } else {
                result += str.charAt(i);
            }
        }
        return result;
    }

    /**
     * 设置自动补全数据
     */
    private void getAutoCompleteData(String text) {
        // Null text sends a null query, while empty text encodes to "". An encoding failure leaves
        // s null.
        String s = null;
        if (text != null) {
            try {
                s = URLEncoder.encode(text, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        WorkerArticle.getSu("关键字联想", s, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, String t) {
                if (isSuccess) {
                    // If the list is still null, a new empty list is created and this response is
                    // not parsed. Otherwise the list is cleared and refilled.
                    if (autoCompleteData == null) {
                        autoCompleteData = new ArrayList<String>(hintSize);
                    } else {
                        autoCompleteData.clear();
                        Log.d("aa", t);
                        List<String> ss = JsonUtilsUseFast.getBeanList(t, String.class);
                        // At most hintSize parsed suggestions are copied. For example, with
                        // hintSize 10 and 15 suggestions, only the first 10 are kept.
                        for (int i = 0, count = 0; i < ss.size() && count < hintSize; i++) {
                            autoCompleteData.add(ss.get(i));
                            count++;
                        }
                    }
                    autoCompleteAdapter.notifyDataSetChanged();
                } else {
                    HttpErrorHandler.notifyHttpError(problem, resp);
                }
            }
        });
    }

    @Override
    public void onRefreshAutoComplete(String text) {
        // 更新autoComplete数据
        if (Lang.isNotEmpty(text)) {
            fl_tags.setVisibility(View.GONE);
        } else {
            fl_tags.setVisibility(View.VISIBLE);
        }
        getAutoCompleteData(text);
    }

    @Override
    public void onSearch(String text) {
        search(text);
    }
}
