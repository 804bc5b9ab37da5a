/*
 * Shows a car brand list grouped by the first pinyin letter of each name, with a letter side bar
 * for jumping, a list header (banner, recommended cars, a tools grid and followed cars) and a
 * right-hand drawer showing a brand's series. onCreateView builds the title bar, drawer and side
 * bar, then starts loadData, which fetches brands, tags each with a sort letter in parseList,
 * sorts them and gives them to CarBrandAdapter. initHeaderView adds the header to the list and
 * starts loadBanner and LoadMyFocusCar, which run alongside the brand request. Tapping a brand
 * opens the drawer and passes that brand to the child CarSeriesFragment. The fields list, banners
 * and myFocusCar hold the latest server results and are read by click listeners when a click
 * happens, not when the listener is made.
 */
package com.alnetix.zhaoyang.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.adapter.CarBrandAdapter;
import com.alnetix.zhaoyang.adapter.CarToolsAdapter;
import com.alnetix.zhaoyang.adapter.DividerGridItemDecoration;
import com.alnetix.zhaoyang.adapter.FocusCarAdapter;
import com.alnetix.zhaoyang.db.DBService;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerCar;
import com.alnetix.zhaoyang.model.CarBrand;
import com.alnetix.zhaoyang.model.CarBrandHeader;
import com.alnetix.zhaoyang.model.CarHomeList;
import com.alnetix.zhaoyang.model.CarSeries;
import com.alnetix.zhaoyang.model.FollowCarTags;
import com.alnetix.zhaoyang.model.MyFocusCar;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.CarContrastActivity;
import com.alnetix.zhaoyang.ui.CarTypeActivity;
import com.alnetix.zhaoyang.ui.InnerBrowserActivity;
import com.alnetix.zhaoyang.ui.base.BaseFragment;
import com.alnetix.zhaoyang.ui.carmath.CarMathMainActivity;
import com.alnetix.zhaoyang.widget.CharacterParser;
import com.alnetix.zhaoyang.widget.ImageBanner;
import com.alnetix.zhaoyang.widget.PinyinComparator;
import com.alnetix.zhaoyang.widget.SideBar;
import com.alnetix.zhaoyang.widget.TitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import genius.android.ViewUtils;
import genius.android.listview.sticky.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.torbevo.Display;
import org.torbevo.app.tmpl.pagegroup.ISubPage;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.jlog.JLog;
import org.torbevo.lang.Lang;
import org.torbevo.lang.Lists;

public class CarBrandFragment extends BaseFragment implements View.OnClickListener, ISubPage {

    View root;

    private CharacterParser characterParser;
    /**
     * Brands in the same order as the adapter rows. The item click handler reads list.get(position
     * - 1), so this list and the adapter's data must stay in step.
     */
    private List<CarBrand> list;
    private TitleBar titleBar;
    private StickyListHeadersListView lv_list;

    private SideBar sideBar;
    private TextView dialog;
    private CarBrandAdapter mAdapter;

    private PinyinComparator pinyinComparator;
    private Context mContext;
    private boolean isFirstPage = false;
    /**
     * Decides whether refreshUI appends newList to list or replaces it.
     */
    protected boolean isLoadMore = false;

    private DrawerLayout drawerLayout;
    private CarSeriesFragment fragCarSeries;

    DBService dbService;
    /**
     * Null until loadBanner succeeds. Banner click listeners index into it by banner position.
     */
    List<CarBrandHeader> banners = null;
    LinearLayout ll_view;

    /**
     * Last successful followed-cars result. The tool and followed-car click handlers read it at
     * click time, so a later reload changes what earlier listeners see.
     */
    MyFocusCar myFocusCar;
    View tv_label_focus,sep_focus_car;
    CarToolsAdapter carToolsAdapter;
    private FocusCarAdapter focusCarAdapter;
    RecyclerView rl_focusCar;
    RecyclerView rv_tools;

    int fl_tagsMaxHeiht;
    int fl_tagsMinHeiht;
    List<FollowCarTags> tagsList;

    /**
     * Reports page start and end to the analytics SDK under the class's simple name, so each start
     * and end pair up by that name.
     */
    @Override
    public void onPageVisibleChange(boolean isVisible) {
        if (isVisible) {
            JLog.i("umeng", "umeng-onShow-" + this.getClass().getSimpleName());
            MobclickAgent.onPageStart(this.getClass().getSimpleName());

        } else {
            JLog.i("umeng", "umeng-onHide-" + this.getClass().getSimpleName());
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        }

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the page becomes visible to the user, the followed cars and tools are fetched
        // again after 1000 ms. The Handler posts on the looper of the thread that calls this.
        if (isVisibleToUser){

            new Handler().postDelayed(new Runnable() {
                public void run() {
                  LoadMyFocusCar();
                }
            }, 1000);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
    @Override
    public void setIsTheFirstPage(boolean isTheFirstPage) {
        this.isFirstPage = isTheFirstPage;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Must be assigned before any findViewById call below, because that helper searches only
        // inside root.
        root = inflater.inflate(R.layout.fragment_car_brand, null);

        // Needed before getCarListCount, which reads the comparison count from it.
        dbService = new DBService(getActivity());

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.attach(getActivity()).title("选车").titleColor(R.color.red)
                .leftButton(0)
                .titleRight("比车", R.color.red, new mtBarRButton())
                .bgColor(R.color.white);
        // Runs after titleBar is attached, because it overwrites the right-hand title text with
        // the count.
        getCarListCount();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        fragCarSeries = (CarSeriesFragment) getChildFragmentManager().findFragmentById(R.id.frag_car_series);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // While the drawer is open it is unlocked, so it can also be swiped closed.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Once closed it is locked again, so the drawer can't be swiped open. It opens
                // only through openDrawer in the brand click handler.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerShadow(R.drawable.shape_round_red, Gravity.RIGHT);
        // The drawer menu is set to the full screen width, so when open it covers the whole list.
        ViewUtils.setViewSize(findViewById(R.id.drawerMenu), Display.screenWidth, -1);

        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) root.findViewById(R.id.sidrbar);
        // The side bar is 30dp wide and as tall as the screen minus 130dp. For example, a 1920px
        // screen at density 3 gives 1920 - 390 = 1530px.
        ViewUtils.setViewSize(sideBar, Display.dip2px(30), (Display.screenHeight - Display.dip2px(130)));
        dialog = (TextView) root.findViewById(org.torbevo.sdk.R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                try {
                    // The first character of the touched letter is looked up. A result of -1 means
                    // no brand starts with it, and the list is left where it is. The list header
                    // comes before the brands, so the brand's row is one further down.
                    int position = mAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        lv_list.setSelection(position + 1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // initListView must run before initHeaderView, because the header is added to lv_list.
        // loadData fills the list later, when its request finishes.
        initListView();
        loadData();
        initHeaderView(null);

        return root;
    }

    /**
     * Opens the car comparison screen from the title bar's right button. VdsAgent.onClick first
     * reports the click to the analytics SDK.
     */
    class mtBarRButton implements View.OnClickListener {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            CarContrastActivity.start(getActivity());
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Neither id triggers any action here.
        switch (view.getId()) {
            case R.id.titleBar:
                break;

            case R.id.sidrbar:
                break;
        }
    }

    private View findViewById(int ResId) {
        return root.findViewById(ResId);
    }


    private void initListView() {
        lv_list = (StickyListHeadersListView) findViewById(R.id.lv_list);

        lv_list.setScrollbarFadingEnabled(false);
        // Universal Image Loader pauses image loading while the list scrolls and while it flings,
        // and resumes when the list stops.
        lv_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        lv_list.setDrawingListUnderStickyHeader(true);
        lv_list.setAreHeadersSticky(true);

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long arg3) {
                VdsAgent.onItemClick(this, arg0, view, position, arg3);
                // position 0 is the list header
                if (position > 0) {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                    // The one-row offset from the header maps the clicked row back to its index in
                    // list.
                    CarBrand brand = list.get(position - 1);
                    fragCarSeries.refreshInfo(brand);
                }
            }

        });
    }

    /**
     * Builds the list header and starts both header requests. It is called once from onCreateView,
     * with null as its argument.
     */
    private void initHeaderView(CarBrandHeader headerInfo) {

        View headerView = View.inflate(getActivity(), R.layout.layout_car_band_header, null);
        ll_view =  (LinearLayout) headerView.findViewById(R.id.ll_view);
        tv_label_focus =  headerView.findViewById(R.id.tv_label_focus);

        rv_tools= (RecyclerView) headerView.findViewById(R.id.rv_tools);
        rl_focusCar= (RecyclerView) headerView.findViewById(R.id.rl_focusCar);
        sep_focus_car=  headerView.findViewById(R.id.sep_focus_car);

        int w = Display.screenWidth;
        // The banner keeps a 64:24 ratio. For example, a width of 1080px gives 1080 * 24 / 64 =
        // 405px with integer division.
        int h = w * 24 / 64;
		gb = (ImageBanner) headerView.findViewById(R.id.banner);
        banner_one_image  =  (ImageView) headerView.findViewById(R.id.banner_one_image);
        ViewUtils.setViewSize(gb, w, h);
        ViewUtils.setViewSize(banner_one_image, w, h);

		// With several banners, the banner position indexes banners to build the CarSeries for the
		// series screen.
		gb.setOnBannerCallback(new ImageBanner.OnBannerCallback() {
			@Override
			public void onShow(int position, ImageBanner.BannerModel bean) {
			}

			@Override
			public void onClick(int position, ImageBanner.BannerModel bean) {
                // The series screen is always opened with 0 as its third argument, the same as
                // every other entry point in this class.
                CarSeries cs=new CarSeries();
                cs.name = banners.get(position).name;
                cs.pserid = banners.get(position).pserid;
                cs.price=banners.get(position).price;
                CarTypeActivity.start(getActivity(), cs, 0);
			}
		});

		lv_list.addHeaderView(headerView);
        loadBanner();
       LoadMyFocusCar();
    }

    ImageBanner gb;
    ImageView banner_one_image;

    /**
     * Picks a banner display from the number of focus items: with one, a plain image is shown and
     * the carousel hidden; with more, the carousel is started; with none, the carousel is hidden.
     * Afterwards one view per recommended car is appended to ll_view.
     */
    private void loadBanner() {

        WorkerCar.getCarHome("焦点图和热门车型", new BaseHttpCallback<CarHomeList>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, CarHomeList result) {
                if (isSuccess) {
                    banners =new ArrayList<>();
                    banners =result.focusList;

					if (banners.size() > 0) {
                        if (banners.size()==1){
                            gb.setVisibility(View.GONE);
                            banner_one_image.setVisibility(View.VISIBLE);
                            VanGogh.paper(banner_one_image).paintBigImage(banners.get(0).imgUrl, null);
                            banner_one_image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    CarSeries cs=new CarSeries();
                                    cs.name = banners.get(0).name;
                                    cs.pserid = banners.get(0).pserid;
                                    cs.price=banners.get(0).price;
                                    CarTypeActivity.start(getActivity(), cs, 0);
                                }
                            });
                        }else {
                            gb.setVisibility(View.VISIBLE);
                            gb.start(banners);
                        }

					}else{
                        gb.setVisibility(View.GONE);
                    }
                    // Views are appended without clearing ll_view first, so every successful call
                    // adds a full set of recommended items.
                    for(int i=0;i<result.recommendList.size();i++){
                        ll_view.addView(addView(result.recommendList.get(i)));
                    }

                } else {
                    // On failure the banner and recommended areas stay as they were, and the error
                    // goes to HttpErrorHandler.
                    HttpErrorHandler.notifyHttpError(problem, resp);
                }
            }

        });
    }
    /**
     * Fetches tools and followed cars and lays both out. The tools grid has at most five columns,
     * and the followed cars sit on a horizontal strip one or two rows high. It runs from
     * initHeaderView and again each time the page becomes visible.
     */
    private void LoadMyFocusCar(){
        WorkerCar.getMyFocusCar("我关注的车型&工具", new BaseHttpCallback<MyFocusCar>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, MyFocusCar result) {
                if(isSuccess){
                    myFocusCar =result;
                    // Tools use at most 5 columns, with enough rows to hold them. For example, 3
                    // tools give 3 columns and 1 row; 10 give 5 columns and 2 rows; 7 give 5
                    // columns and 7/5 + 1 = 2 rows. With no tools the grid is left as it was.
                    int ToolsItemColumn =0;
                    int ToolsItemRows=1;
                    int ToolsItemAllSize=myFocusCar.getTools().size();
                    if(ToolsItemAllSize>0) {
                        if(ToolsItemAllSize<=5){
                            ToolsItemColumn =ToolsItemAllSize;
                        }else if(ToolsItemAllSize>5&&ToolsItemAllSize%5==0){
                            ToolsItemColumn = 5;
                            ToolsItemRows=ToolsItemAllSize/5;
                        }else  if(ToolsItemAllSize>5&&ToolsItemAllSize%5!=0) {
                            ToolsItemColumn = 5;
                            ToolsItemRows=ToolsItemAllSize/5+1;
                        }
                        rv_tools.setLayoutManager(new GridLayoutManager(getActivity(), ToolsItemColumn));
                        carToolsAdapter = new CarToolsAdapter(getActivity(), myFocusCar.getTools());
                        // The divider is added only when no adapter is set yet, so reloads on each
                        // visibility change don't stack extra dividers.
                        if (rv_tools.getAdapter() == null) {
                            rv_tools.addItemDecoration(new DividerGridItemDecoration(getActivity()));
                        }
                        rv_tools.setAdapter(carToolsAdapter);
                        ViewGroup.LayoutParams mParams = rv_tools.getLayoutParams();
                        // Each row is given 80dp, so 2 rows make the grid 160dp tall.
                        mParams.height = Display.dip2px(ToolsItemRows*80);
                        rv_tools.setLayoutParams(mParams);
                        carToolsAdapter.setOnItemClickLitener(new CarToolsAdapter.OnItemClickLitener() {
                            @Override
                            public void onItemClick(View view, int position) {
                               // Tool type 1 opens car comparison, type -1 opens
                               // CarMathMainActivity, and any other type opens its link in
                               // InnerBrowserActivity.
                               if(myFocusCar.getTools().get(position).getType()==1){
                                   CarContrastActivity.start(getActivity());
                               }else  if(myFocusCar.getTools().get(position).getType()==-1){
                                   CarMathMainActivity.start(getActivity(),null);
                               } else{
                                   InnerBrowserActivity.start(getActivity(), myFocusCar.getTools().get(position).getLink(), "");
                               }
                            }
                        });
                    }
                    // With no followed cars, the label, separator and strip are all hidden.
                    if(Lang.isEmpty(myFocusCar.getFocusCar())){
                        rl_focusCar.setVisibility(View.GONE);
                        tv_label_focus.setVisibility(View.GONE);
                        sep_focus_car.setVisibility(View.GONE);
                    }else{
                        rl_focusCar.setVisibility(View.VISIBLE);
                        tv_label_focus.setVisibility(View.VISIBLE);
                        sep_focus_car.setVisibility(View.VISIBLE);
                        // If all names fit on one line, the strip is one row and 50dp tall;
                        // otherwise it is two rows and 100dp tall. A new Paint is passed because
                        // textWidth changes the paint's style.
                        if(  canBeShownInOnRow(myFocusCar.getFocusCar(),new Paint())){
                            staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
                            LinearLayout.MarginLayoutParams lp2 =  (LinearLayout.MarginLayoutParams)rl_focusCar.getLayoutParams();
                            ViewUtils.setViewSize(rl_focusCar,lp2.width,Display.dip2px(50));
                        }else{
                            staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
                            LinearLayout.MarginLayoutParams lp2 =  (LinearLayout.MarginLayoutParams)rl_focusCar.getLayoutParams();
                            ViewUtils.setViewSize(rl_focusCar,lp2.width,Display.dip2px(100));
                        };

                        // A new adapter is made on each load, so the strip always shows the latest
                        // result.
                        focusCarAdapter = new FocusCarAdapter(getActivity(), myFocusCar.getFocusCar());
                        rl_focusCar.setLayoutManager(staggeredGridLayoutManager);
                        rl_focusCar.setAdapter(focusCarAdapter);
                        focusCarAdapter.setOnItemClickLitener(new FocusCarAdapter.OnItemClickLitener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                CarSeries cs=new CarSeries();
                                cs.name = myFocusCar.getFocusCar().get(position).getName();
                                // The numeric series id is turned into a String by concatenation,
                                // to match CarSeries.pserid.
                                cs.pserid = myFocusCar.getFocusCar().get(position).getPserid()+"";
                                cs.price=myFocusCar.getFocusCar().get(position).getPrice();
                                CarTypeActivity.start(getActivity(), cs, 0);

                            }
                        });
                    }
                }
            }
        });
    }
    StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * Adds each name's text width plus 40dp of padding and checks that the total fits in the
     * screen width minus 20dp. For example, at density 3 on a 1080px screen the limit is 1080 - 60
     * = 1020px. Three names 150px wide give 3 * (150 + 120) = 810, so they fit. An empty list sums
     * to 0 and returns true.
     */
    public static boolean canBeShownInOnRow(List<MyFocusCar.FocusCarBean> tags, Paint paint) {
        int sum = 0;
        for (MyFocusCar.FocusCarBean tag : tags) {
            sum += textWidth(tag.getName(), paint) + Display.dip2px(40);
        }
        return sum <= (Display.screenWidth-Display.dip2px(20)) ;
    }

    /**
     * Returns the width in pixels of the text's bounding rectangle in bold 13sp. The paint passed
     * in is set to that style before measuring, so later uses of the same paint see the new style.
     */
    public static int textWidth(String text, Paint paint) {
        Rect rect = new Rect();
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Display.sp2px(App.app, 13));
        // getTextBounds gives the tight box around the glyphs, not the advance width, so side
        // bearings are not counted.
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    /**
     * Fetches the brand list, gives each brand a sort letter, sorts by pinyin and puts a new
     * adapter on the list. It runs on create and from refresh.
     */
    private void loadData() {

        WorkerCar.getCarBrands("品牌列表", new BaseHttpCallback<List<CarBrand>>() {

            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<CarBrand> result) {
                if (isSuccess) {
                    list = result;
                    // The cast requires the callback's list to be an ArrayList at runtime.
                    // parseList sets sort letters on the same CarBrand objects and returns them in
                    // a new list.
                    list = parseList((ArrayList) list);
                    // The sort groups brands by letter, which the sticky headers and the side
                    // bar's getPositionForSection lookup rely on.
                    Collections.sort(list, pinyinComparator);
                    try {
                        for (CarBrand b : list) {
                            System.out.println("hehe--" + b.getSortLetters() + "-" + b.name);
                        }
                    } catch (Exception e) {
                    }
                    mAdapter = new CarBrandAdapter(getActivity(), list);
                    lv_list.setAdapter(mAdapter);
                } else {
                    HttpErrorHandler.notifyHttpError(problem, resp);
                }
            }
        });
    }

    /**
     * The first character of each name's pinyin from characterParser is uppercased. A letter A to
     * Z becomes the sort letter, and anything else, such as a leading digit, becomes "#". An empty
     * pinyin string would make substring throw.
     */
    private ArrayList<CarBrand> parseList(ArrayList<CarBrand> list) {
        ArrayList<CarBrand> mSortList = new ArrayList<CarBrand>();
        for (int i = 0; i < list.size(); i++) {
            CarBrand sortModel = list.get(i);
            String sortString = characterParser.getSelling(list.get(i).getName()).substring(0, 1).toUpperCase();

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
     * Appends newList when isLoadMore is set, otherwise replaces list with it. An empty result
     * goes to showEmpty. A non-empty one updates the existing adapter if the list already shows
     * rows, or else a new adapter is made.
     */
    protected void refreshUI(List<CarBrand> newList) {
        if (isLoadMore) {
            list = (List) Lists.combine(list, newList);
        } else {
            list = newList;
        }

        if (Lang.isEmpty(list)) {
            showEmpty();
        } else {
            if (mAdapter != null && lv_list.getAdapter() != null && lv_list.getAdapter().getCount() != 0) {
                mAdapter.notifyDataSetChanged(list);
                System.out.println("加载：4444");
            } else {
                mAdapter = new CarBrandAdapter(getActivity(), list);
                lv_list.setAdapter(mAdapter);
                System.out.println("加载：3333");
            }
        }
    }

    private void showEmpty() {

    }

    private void showError() {

    }

    private void showOffline() {

    }

    private void showLoading() {

    }

    @Override
    public void initialViews() {

    }


    @Override
    public String getPageName() {
        return "首页-车型库";
    }

    /**
     * Puts the number of cars stored by DBService into the right-hand title, for example "比车(3)".
     */
    private void getCarListCount() {
        titleBar.setTitleRight("比车(" + dbService.getCarNumber() + ")");
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is read again on every resume, so changes made on other screens show up when
        // the user returns.
        getCarListCount();

    }

    /**
     * Builds one recommended-car item. Each item gets weight 1.0, so the spare space in ll_view is
     * shared equally among the items.
     */
    private View addView(final CarBrandHeader cb) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

            /*获取子view*/
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_car_band_header_hot_item, null);

            /*设置子view为等分*/
        view.setLayoutParams(lp);

            /*填充内容*/
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_pic);
        tv_name.setText(cb.name);
        VanGogh.paper(iv).paintSmallImage(cb.imgUrl,null);

        // The listener captures cb, so each item opens the series screen with its own name, id and
        // price.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CarSeries cs=new CarSeries();
                cs.name = cb.name;
                cs.pserid = cb.pserid;
                cs.price=cb.price;
                CarTypeActivity.start(getActivity(), cs, 0);
            }
        });
        return view;
    }

    /**
     * Reloads only the brand list. The header's banner, tools and followed cars are not fetched
     * again here.
     */
    public void refresh() {
        loadData();
    }
}
