/*
 * Shows the brand level of the car picker as a sticky-header list with an A–Z side index. On
 * creation it builds the title bar and list, creates the pinyin helpers, then requests the brand
 * list. On success each brand is tagged with an initial letter, the list is sorted by pinyin and
 * handed to a CarBrandAdapter. Item clicks and the close button are forwarded to the host activity
 * through the listener interfaces declared here.
 */
package com.alnetix.zhaoyang.ui.carmath;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.adapter.CarBrandAdapter;
import com.alnetix.zhaoyang.http.WorkerCar;
import com.alnetix.zhaoyang.model.CarBrand;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseDaogouFragment;
import com.alnetix.zhaoyang.widget.CharacterParser;
import com.alnetix.zhaoyang.widget.PinyinComparator;
import com.alnetix.zhaoyang.widget.SideBar;
import com.alnetix.zhaoyang.widget.TitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import genius.android.ViewUtils;
import genius.android.listview.sticky.StickyListHeadersListView;
import genius.android.toast.Toaster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.torbevo.Display;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;

public class CarPickerBrandFragment extends BaseDaogouFragment
{
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;

    /**
     * Holds the tagged and sorted brands once loading succeeds; item clicks index into it, so its
     * order must match the adapter's.
     */
    private List<CarBrand> list;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    private StickyListHeadersListView lv_list;

    private CarBrandAdapter mAdapter;

    /**
     * Set in `onAttach` from the host; the close button calls through it.
     */
    OnFCloseListener mCloseListener;

    View view;

    View container_progress;
    TitleBar titleBar;


    @Override
    protected int getLayoutId() {
        return R.layout.dg_carmath_frag_picker_brand;
    }

    @Override
    protected void onCreateView(View root) {
        view = root;

        // `initData` must run before `loadData`, because `parseList` and the sort in the load
        // callback use `characterParser` and `pinyinComparator`.
        initView();
        initListView();
        initData();

        loadData();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host must implement OnFCloseListener; if it does not, the cast fails and a
        // ClassCastException with a message naming the host is thrown, so the fragment cannot
        // attach.
        try {
            mCloseListener = (OnFCloseListener) getActivityAttacher();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivityAttacher().toString() + " must implement OnCarSelectedListener");
        }
    }

    private void initView(){
        container_progress = (View) findViewById(R.id.container_progress);

        titleBar = (TitleBar)view.findViewById(R.id.titleBar);
        // `leftButton(0)` is passed no icon, and the right-hand title text is wired to
        // `mtBarRButton`, which closes the picker through the host.
        titleBar.attach(getActivity())
                .title("选择品牌")
                .titleColor(R.color.red)
                .leftButton(0)
                .titleRight("关闭", R.color.red, new mtBarRButton())
                .bgColor(R.color.white);
    }

    private void initListView(){
        lv_list = (StickyListHeadersListView) view.findViewById(R.id.lv_list);

        lv_list.setScrollbarFadingEnabled(false);
        // Image loading is paused while the list scrolls and while it flings.
        lv_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        lv_list.setDrawingListUnderStickyHeader(true);
        lv_list.setAreHeadersSticky(true);

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The item is taken from `list` by position and forwarded only when the host
                // implements OnFBrandOnItemClickListener; otherwise the click is ignored.
                CarBrand brand = (CarBrand)list.get(position);
                if(getActivityAttacher() instanceof CarPickerBrandFragment.OnFBrandOnItemClickListener)
                    ((CarPickerBrandFragment.OnFBrandOnItemClickListener)getActivityAttacher()).OnBrandItemClick(brand);
            }
        });

        SideBar sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        // The side index is 30 dp wide and the screen height minus 300 px tall.
        ViewUtils.setViewSize(sideBar, Display.dip2px(30), Display.screenHeight-300);
        TextView dialog = (TextView) view.findViewById(org.torbevo.sdk.R.id.dialog);
        sideBar.setTextView(dialog);


        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Letters touched before the brands have loaded are ignored, because the adapter
                // does not exist yet.
                if (mAdapter == null) {
                    return;
                }
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // `getPositionForSection` gives -1 when no brand has that letter, and in that case
                // the list is not moved.
                if (position != -1) {
                    lv_list.setSelection(position);
                }

            }
        });
    }

    private void initData(){
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
    }

    private void loadData(){
        // The progress view is hidden only on success; on failure it stays visible and a toast is
        // shown.
        container_progress.setVisibility(View.VISIBLE);
        WorkerCar.getCarBrands("品牌列表", new BaseHttpCallback<List<CarBrand>>()
        {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<CarBrand> t)
            {
                if(isSuccess){
                    container_progress.setVisibility(View.GONE);
                    list = t;

                    // `parseList` copies the brand objects into a new ArrayList and sets their
                    // sort letters, and the result replaces `list` before sorting and binding.
                    list = parseList((ArrayList<CarBrand>) list);
                    // 根据a-z进行排序源数据
                    Collections.sort(list, pinyinComparator);

                    mAdapter = new CarBrandAdapter(getActivity(), list);
                    lv_list.setAdapter(mAdapter);

                }else{
                    Toaster.toastLong("网络出问题了！");
                }
            }
        });
    }

    /**
     * 为每个品牌设置拼音首字母（非字母的为"#"）
     */
    private ArrayList<CarBrand> parseList(ArrayList<CarBrand> list) {
        // The CarBrand objects are the same instances as in the input list; only their sort
        // letters are changed.
        ArrayList<CarBrand> mSortList = new ArrayList<CarBrand>();
        for (int i = 0; i < list.size(); i++) {
            CarBrand sortModel = list.get(i);
            // 汉字转换成拼音
            String sortString = characterParser.getSelling(list.get(i).getName()).substring(0, 1).toUpperCase();
            // Only one uppercase letter A–Z is kept as the section; anything else, such as a
            // leading digit in the converted name, puts the brand under "#".
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }


    /**
     * Implemented by CarPickerActivity, which fades out and finishes on `OnClose`.
     */
    public interface OnFCloseListener
    {
        public void OnClose();
    }

    /**
     * CarPickerActivity answers each back event by sliding the deeper panel out: series back to
     * brand, and model back to series.
     */
    public interface OnFBackListener
    {
        public void onBackFromSeries();

        public void onBackFromType();
    }

    public interface OnFBrandOnItemClickListener
    {
        /**
         * 当点击ListView中的某一项，将这个品牌传给外部界面
         * @param brand 点击的这一项品牌
         */
        public void OnBrandItemClick(CarBrand brand);
    }

    /**
     * Handler for the title bar's right-hand close text; it reports the click to the tracking
     * agent, then asks the host to close.
     */
    class mtBarRButton implements View.OnClickListener
    {
        @Override
        @Instrumented
        public void onClick(View v)
        {
            VdsAgent.onClick(this, v);
            mCloseListener.OnClose();
        }
    }
}
