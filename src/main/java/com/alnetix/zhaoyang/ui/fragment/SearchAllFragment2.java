/*
 * Shows search results for a keyword in a recycler list that loads more pages as the user scrolls.
 * searchCheck starts a new search: it resets paging, rebuilds the adapter, fetches the car,
 * article and question matches into listCheck, then calls search() for the first page. It calls
 * search() even if that first request fails. search() fetches page pageNow. On the first page it
 * puts the listCheck items ahead of the page items and sends the total to the host activity. On
 * later pages it passes only the new page's items. pageNow, isLoadMore and searchKeyword are
 * shared between the two requests, and searchCheck must run before any load-more because it
 * creates articleAdapter.
 */
package com.alnetix.zhaoyang.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnetix.zhaoyang.adapter.CarAdapterDelegate;
import com.alnetix.zhaoyang.adapter.CarListAdapterDelegate;
import com.alnetix.zhaoyang.adapter.SearchMoreAdapterDelegate;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.model.SearchHeader;
import com.alnetix.zhaoyang.model.SearchItem;
import com.alnetix.zhaoyang.model.SearchMore;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.AllSearchActivity;
import com.alnetix.zhaoyang.ui.base.BaseFragment;
import com.alnetix.zhaoyang.ui.timeline.adapter.TimelineCommonTemplate;
import com.alnetix.zhaoyang.ui.top.adapter.OneSmallCoverTemplate;

import genius.android.dialog.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;
import org.torbevo.view.recycler.XRecyclerView;
import org.torbevo.view.recycler.adapter.AyoItemTemplate2;
import org.torbevo.view.recycler.adapter.AyoSoloAdapter;
import org.torbevo.view.recycler.adapter.ItemBean;

public class SearchAllFragment2 extends BaseFragment {

    View view;
    /**
     * Page number, counted from 1 and sent as a string. onLoadMore raises it before the request,
     * and search() lowers it again if a load-more request fails.
     */
    private int pageNow = 1;
    List<SearchItem.ListBean> searchItem = new ArrayList<>();
    /**
     * Set to true by onLoadMore and back to false by searchCheck. It decides whether results
     * replace or extend the list, and which XRecyclerView completion method is called.
     */
    private boolean isLoadMore = false;
    View seriseCheckView;
    /**
     * The car, article and question matches with their SearchMore rows. Only the first page of a
     * search puts these in front of its results.
     */
    List<ItemBean> listCheck = new ArrayList<>();
    XRecyclerView lv_articles;
    /**
     * Created in searchCheck, so it is null until the first search.
     */
    private AyoSoloAdapter articleAdapter;
    private static final String ARG_KEYWORD = "keyword";
    private static final String ARG_PARAM2 = "param2";
    String searchKeyword = "";
    private String mParam2;
    private LoadingDialog progress;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param keyword Parameter 1.
     * @return A new instance of fragment SearchAllFragment2.
     */
    public static SearchAllFragment2 newInstance(String keyword) {
        SearchAllFragment2 fragment = new SearchAllFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_KEYWORD, keyword);
        fragment.setArguments(args);
        return fragment;
    }

    public SearchAllFragment2() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search_all, null);
        initView();
        return view;
    }

    private void initView() {
        progress = new LoadingDialog(getActivity());
        progress.setTitle("正在搜索...");
        lv_articles = (XRecyclerView) view.findViewById(R.id.lv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        lv_articles.setLayoutManager(linearLayoutManager);
        // Only load-more is enabled, so onLoadMore is the only path that changes pageNow after a
        // search starts.
        lv_articles.setLoadingMoreEnabled(true);
        lv_articles.setPullRefreshEnabled(false);
        lv_articles.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                int flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL;
                DateUtils.formatDateTime(getActivity(), System
                        .currentTimeMillis(), flags);
                // Example: after page 1, this makes pageNow 2 and requests page 2. If that request
                // fails, search() sets it back to 1, so the next scroll asks for page 2 again.
                pageNow++;
                search();
            }
        });
        addSeriseCheck();
    }

    private void addSeriseCheck() {
    }

    @Override
    public String getPageName() {
        return null;
    }


    /**
     * Stores the keyword and resets isLoadMore on every call, but sends requests only when
     * Lang.isEmpty reports the text as non-empty.
     */
    public void searchCheck(String selectedText) {
        isLoadMore = false;
        searchKeyword = selectedText;
        if (!Lang.isEmpty(selectedText)) {
            // isLoadMore was set to false just above, so this block runs on every non-empty
            // search. It drops old results and puts a fresh adapter on the list.
            if (!isLoadMore) {
                pageNow = 1;
                listCheck.clear();
                searchItem.clear();
                List<AyoItemTemplate2> templates = new ArrayList<>();
                templates.add(new CarAdapterDelegate(getActivity()));
                templates.add(new CarListAdapterDelegate(getActivity()));
                templates.add(new SearchMoreAdapterDelegate(getActivity()));
                templates.add(new TimelineCommonTemplate(getActivity()));
                templates.add(new OneSmallCoverTemplate(getActivity()));
                articleAdapter = new AyoSoloAdapter(getActivity(), templates);
                lv_articles.setAdapter(articleAdapter);
            }
            WorkerArticle.searchCheck("搜索车型匹配", searchKeyword, new BaseHttpCallback<SearchHeader>() {
                @Override
                public void onFinish(boolean isSuccess, HttpProblem exception, ResponseModel model, SearchHeader result) {
                    if (isSuccess) {
                        // The car entry goes first, then each carlist entry, and a SearchMore row
                        // follows only the last one. Example: two carlist entries give car, c0,
                        // c1, SearchMore, which is four items. An empty carlist gets no SearchMore
                        // row.
                        listCheck.add(result.car);
                        for (int i = 0; i < result.car.carlist.size(); i++) {
                            listCheck.add(result.car.carlist.get(i));
                            if (i == result.car.carlist.size() - 1) {
                                SearchMore sm = new SearchMore();
                                sm.name = "查看全部车型>";
                                listCheck.add(sm);
                            }
                        }

                        for (int i = 0; i < result.article.size(); i++) {
                            listCheck.add(result.article.get(i));
                            if (i == result.article.size() - 1) {
                                SearchMore sm = new SearchMore();
                                sm.name = "查看全部问题>";
                                listCheck.add(sm);
                            }
                        }
                        for (int i = 0; i < result.question.size(); i++) {
                            listCheck.add(result.question.get(i));
                            if (i == result.question.size() - 1) {
                                SearchMore sm = new SearchMore();
                                sm.name = "查看全部问题>";
                                listCheck.add(sm);
                            }
                        }
                        search();
                    } else {
                        // If the match request fails, listCheck stays empty because it was cleared
                        // above, so only the page results are shown.
                        search();
                    }
                }
            });
        }
    }

    private void search() {
        WorkerArticle.searchPage("搜索", searchKeyword, "" + pageNow, new BaseHttpCallback<SearchItem>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem exception, ResponseModel model, SearchItem result) {
                if (isSuccess) {
                    // Replaced by this page's list rather than added to. It is only used below to
                    // check whether the page is empty.
                    searchItem = result.list;
                    if (!isLoadMore) {
                        // Integer.parseInt throws NumberFormatException if total is not a plain
                        // integer string.
                        showNotify(Integer.parseInt(result.total));
                    }
                    if (searchItem != null && searchItem.size() != 0) {
                        lv_articles.setVisibility(View.VISIBLE);
                        if (isLoadMore) {
                            // Passes only this page's beans. How they combine with the earlier
                            // rows is up to AyoSoloAdapter.
                            articleAdapter.notifyDataSetChanged(result.getBeans());
                        } else {
                            // Copies listCheck so that adding the page beans does not change the
                            // stored match list.
                            List<ItemBean> beans = new ArrayList<>(listCheck);
                            beans.addAll(result.getBeans());
                            articleAdapter.notifyDataSetChanged(beans);
                        }
                    } else {
                        if (!isLoadMore) {
                            // An empty first page reports 0, after the server's total was already
                            // reported above.
                            showNotify(0);
                        }
                    }
                } else {
                    HttpErrorHandler.notifyHttpError(exception, model);
                    if (isLoadMore) {
                        pageNow--;
                    }
                }
                // Runs after success, empty results and failure alike, so the loading indicator
                // always stops.
                stopRefresh();
            }
        });

    }

    /**
     * The host must be AllSearchActivity, or this cast throws ClassCastException.
     */
    private void showNotify(int total) {
        ((AllSearchActivity) getActivity()).showNotify(total);
    }


    private void stopRefresh() {
        // Picks the completion call that matches how this request started. Load-more pages end
        // loading-more, and first pages end the refresh state.
        if (isLoadMore)
            lv_articles.loadMoreComplete();
        else
            lv_articles.refreshComplete();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


}
