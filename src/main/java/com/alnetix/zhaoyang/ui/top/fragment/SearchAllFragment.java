/*
 * Shows combined search results for one keyword in a single list. A refresh first asks for a
 * matching car series and lists the series, its models, articles and questions, with a "see all"
 * row after each non-empty group. After a short delay it fetches the first page of general results
 * and appends them to the same list. Load-more requests fetch only further general pages. The list
 * being built sits in listCheck, and each request compares its own list with that field so that
 * answers for an older keyword are dropped.
 */
package com.alnetix.zhaoyang.ui.top.fragment;

import android.view.View;

import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.model.CarSeries;
import com.alnetix.zhaoyang.model.SearchHeader;
import com.alnetix.zhaoyang.model.SearchItem;
import com.alnetix.zhaoyang.model.SearchMore;
import com.alnetix.zhaoyang.ui.AllSearchActivity;
import com.alnetix.zhaoyang.ui.base.AyoListFragment;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.app.tmpl.Condition;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;
import org.torbevo.view.recycler.XRecyclerView;
import org.torbevo.view.recycler.adapter.AyoItemTemplate2;
import org.torbevo.view.recycler.adapter.ItemBean;

public class SearchAllFragment extends AyoListFragment<ItemBean> {
    /**
     * Rows built for the current first page; each new search replaces it with a fresh list, which
     * is how pending callbacks tell that they are stale.
     */
    List<ItemBean> listCheck = new ArrayList<>();
    String keyword = "";

    @Override
    protected void onViewCreated(View root, XRecyclerView mXRecyclerView) {

    }

    @Override
    protected void loadCache() {

    }

    /**
     * A refresh starts with the match request, which then chains into searchAll; a load-more goes
     * straight to the next general page, e.g. page 2 calls only searchAll(2).
     */
    @Override
    protected void loadData(Condition condition) {
        AyoCondition cnd = (AyoCondition) condition;
        if (isLoadMore) {
            searchAll(cnd.page);
        } else {
            searchCheck(keyword, cnd.page);
        }
    }

    @Override
    protected List<AyoItemTemplate2> getTemplate() {
        return TopTemplateConfig.newAdapterForSearchAll(getActivity());
    }

    @Override
    public Condition initCondition() {
        return new AyoCondition(1);
    }

    /**
     * Stores the keyword and starts from an empty list before autoRefresh, which leads back
     * through loadData to searchCheck.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        listCheck = new ArrayList<>();
        autoRefresh();
    }


    /**
     * 初次加载，若结果匹配，则显示匹配结果
     */
    private void searchCheck(String keyword, final int page) {
        isLoadMore = false;
        this.keyword = keyword;
        final List<ItemBean> target = new ArrayList<>();
        listCheck = target;
        // An empty keyword sends no request; the load ends at once with an empty list.
        if (!Lang.isEmpty(keyword)) {
            WorkerArticle.searchCheck("搜索车型匹配", this.keyword, new BaseHttpCallback<SearchHeader>() {
                @Override
                public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, SearchHeader t) {
                    // Drop the response if a newer search has replaced listCheck since this
                    // request was sent.
                    if (target != listCheck) return;
                    if (isSuccess) {
                        listCheck.add(t.car);

                        // The "see all" row is added only after the last model, so an empty
                        // carlist adds neither models nor the entry; e.g. three models give the
                        // rows car, m1, m2, m3, see-all.
                        for (int i = 0; i < t.car.carlist.size(); i++) {
                            listCheck.add(t.car.carlist.get(i));
                            if (i == t.car.carlist.size() - 1) {
                                SearchMore sm = new SearchMore();
                                sm.name = "查看全部车型>";
                                sm.typeId = 1;
                                sm.carSeries = new CarSeries();
                                sm.carSeries.pserid = t.car.pserid;
                                sm.carSeries.name = t.car.name;
                                sm.carSeries.imgUrl = t.car.img;
                                listCheck.add(sm);
                            }
                        }

                        // Articles and then questions follow the same pattern with typeId 2 and 3;
                        // their "see all" rows still carry the series taken from t.car.
                        for (int i = 0; i < t.article.size(); i++) {
                            listCheck.add(t.article.get(i));
                            if (i == t.article.size() - 1) {
                                SearchMore sm = new SearchMore();
                                sm.name = "查看全部文章>";
                                sm.typeId = 2;
                                sm.carSeries = new CarSeries();
                                sm.carSeries.pserid = t.car.pserid;
                                sm.carSeries.name = t.car.name;
                                sm.carSeries.imgUrl = t.car.img;
                                listCheck.add(sm);
                            }
                        }

                        for (int i = 0; i < t.question.size(); i++) {
                            listCheck.add(t.question.get(i));
                            if (i == t.question.size() - 1) {
                                SearchMore sm = new SearchMore();
                                sm.name = "查看全部问答>";
                                sm.typeId = 3;
                                sm.carSeries = new CarSeries();
                                sm.carSeries.pserid = t.car.pserid;
                                sm.carSeries.name = t.car.name;
                                sm.carSeries.imgUrl = t.car.img;
                                listCheck.add(sm);
                            }
                        }
                    }

                    // Runs whether the match succeeded or not, so the general results follow after
                    // 799 ms unless a newer search has started in the meantime.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (target != listCheck) return;
                            searchAll(page);
                        }
                    }, 799);
                }
            });
        } else {
            onLoadOk(listCheck);
        }
    }

    private void searchAll(int page) {
        // The page number is sent as a string.
        WorkerArticle.searchPage("搜索", keyword, page + "", new BaseHttpCallback<SearchItem>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, SearchItem t) {
                if (isSuccess) {
                    // Only the first page reports the total count to the host activity and is
                    // appended after the matched rows; later pages are passed on alone.
                    if (!isLoadMore)
                        showNotify(Integer.parseInt(t.total));//总条数显示
                    if (!isLoadMore) {
                        listCheck.addAll(t.getBeans());
                        onLoadOk(listCheck);
                    } else {
                        onLoadOk(t.getBeans());
                    }
                } else {
                    // If the general request fails but matched rows exist, those rows are still
                    // shown; otherwise the load fails.
                    if (!isLoadMore && Lang.isNotEmpty(listCheck)) {
                        onLoadOk(listCheck);
                    } else
                        onLoadFail(2, true);
                }
            }
        });
    }

    /**
     * The host activity must be an AllSearchActivity, or the cast throws.
     */
    private void showNotify(int i) {
        AllSearchActivity activity = (AllSearchActivity) getActivity();
        activity.showNotify(i);
    }

}
