/*
 * Shows a list of car brands grouped under sticky initial-letter headers, with a side letter bar
 * for jumping between groups. onAttach requires the host activity to implement FCloseListener.
 * onCreateView then runs initView, initListView, initData and loadData in that order, so the
 * parser and comparator exist before the brand request is sent. On success each brand is tagged
 * with the first letter of its name's pinyin, the list is sorted with PinyinComparator and shown
 * through CarBrandAdapter. Item taps go to the activity only if it implements
 * FBrandOnItemClickListener, while the title bar's close button always calls FCloseListener.
 */
package com.alnetix.zhaoyang.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.adapter.CarBrandAdapter;
import com.alnetix.zhaoyang.http.WorkerCar;
import com.alnetix.zhaoyang.model.CarBrand;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseFragment;
import com.alnetix.zhaoyang.widget.CharacterParser;
import com.alnetix.zhaoyang.widget.PinyinComparator;
import com.alnetix.zhaoyang.widget.SideBar;
import com.alnetix.zhaoyang.widget.TitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import genius.android.ViewUtils;
import genius.android.listview.sticky.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.torbevo.Display;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;

public class BrandFragment extends BaseFragment {
    /**
     * Assigned in onAttach, where a host that does not implement FCloseListener fails with a
     * ClassCastException at attach time instead of later, when close is tapped.
     */
    FCloseListener mCloseListener;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mCloseListener = (FCloseListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnCarSelectedListener");
        }

    }
    View view;
    TitleBar titleBar;
    private StickyListHeadersListView lv_list;
    /**
     * Holds the sorted brands; it stays null until the request succeeds, and the item click reads
     * it by position, matching the adapter built from this same list.
     */
    private List<CarBrand> list;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private CarBrandAdapter mAdapter;

    private SeriesFragment fragCarSeries;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_brand, null);
        initView();
        initListView();
        initData();
        loadData();
        return view;
    }

    private void initView() {
        titleBar = (TitleBar) view.findViewById(R.id.titleBar);
        titleBar.attach(getActivity()).
                title("选择品牌").titleColor(R.color.red).leftButton(0)
                .titleRight("关闭", R.color.red, new mtBarRButton())
                .bgColor(R.color.white);
    }

    class mtBarRButton implements View.OnClickListener {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            mCloseListener.OnClose();
        }
    }

    private void initListView() {
        lv_list = (StickyListHeadersListView) view.findViewById(R.id.lv_list);
        lv_list.setScrollbarFadingEnabled(false);
        // Image loading is paused both while the list scrolls and while it flings, and resumes
        // when scrolling stops.
        lv_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        lv_list.setDrawingListUnderStickyHeader(true);
        lv_list.setAreHeadersSticky(true);

        //OnItemClick
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                VdsAgent.onItemClick(this, parent, view, pos, id);
                CarBrand brand = list.get(pos);

                if (getActivity() instanceof FBrandOnItemClickListener) {
                    ((FBrandOnItemClickListener) getActivity()).OnBrandItemClick(brand);
                }
            }
        });

        SideBar sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        // The side bar is sized to 30dp wide and to the screen height minus 300 pixels tall.
        ViewUtils.setViewSize(sideBar, Display.dip2px(30f), Display.screenHeight - 300);
        TextView dialog = (TextView) view.findViewById(org.torbevo.sdk.R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter exists only after a successful load, so letters touched before that
                // are ignored.
                if (mAdapter == null) {
                    return;
                }
                // -1 means no brand falls under that letter; in that case the list is left where
                // it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lv_list.setSelection(position);
                }
            }
        });
    }

    private void initData() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
    }

    private void loadData() {
        WorkerCar.getCarBrands("品牌列表", new BaseHttpCallback<List<CarBrand>>() {
            @Override
            public void onFinish(boolean success, HttpProblem problem, ResponseModel resp, List<CarBrand> list) {
                if (success) {
                    BrandFragment.this.list = list;
                    // The cast requires the callback to deliver an ArrayList. parseList returns a
                    // new list holding the same brand objects, each with its sort letter set.
                    BrandFragment.this.list = parseList((ArrayList<CarBrand>) BrandFragment.this.list);
                    // Sorting happens in place before the adapter is built, so a position in the
                    // adapter is the same index into list that the item click uses.
                    Collections.sort(BrandFragment.this.list, pinyinComparator);

                    // Debug output only; any exception from it is swallowed, so the adapter is
                    // still set.
                    try {
                        for (CarBrand b : BrandFragment.this.list) {
                            System.out.println("hehe--" + b.getSortLetters() + "-" + b.name);
                        }
                    } catch (Exception e) {

                    }

                    mAdapter = new CarBrandAdapter(getActivity(), BrandFragment.this.list);
                    lv_list.setAdapter(mAdapter);
                }
            }
        });
    }

    private ArrayList<CarBrand> parseList(ArrayList<CarBrand> list) {
        ArrayList<CarBrand> mSortList = new ArrayList<CarBrand>();
        for (int i = 0; i < list.size(); i++) {
            CarBrand sortModel = list.get(i);
            String pinyin = characterParser.getSelling(list.get(i).getName());
            // Takes only the first pinyin character and upper-cases it; for example, pinyin "aodi"
            // gives "A".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                // Any first character that is not A to Z, such as a digit, files the brand under
                // "#".
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    @Override
    public void initialViews() {

    }

    @Override
    public String getPageName() {
        return "选择品牌";
    }

    /**
     * Optional for the host, unlike FCloseListener; if the activity does not implement it, taps on
     * brands do nothing.
     */
    public interface FBrandOnItemClickListener {
        public void OnBrandItemClick(CarBrand brand);
    }

    public interface FCloseListener {
        void OnClose();
    }
}
