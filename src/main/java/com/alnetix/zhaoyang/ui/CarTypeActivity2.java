/*
 * Shows the car types of one CarSeries passed in the launching Intent, in a sticky-header list
 * with a cover header and an ad footer. onCreate wires the views and listeners, then loadData
 * fetches the types by series id, sorts them and swaps in a filled CarTypeAdapter, and only on
 * success calls loadAd to fill the footer. The title bar's right button opens CarContrastActivity,
 * and its count label is re-read from DBService on resume and whenever the adapter reports a
 * change.
 */
package com.alnetix.zhaoyang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.BaseActivity;
import com.alnetix.zhaoyang.adapter.CarTypeAdapter;
import com.alnetix.zhaoyang.db.DBService;
import com.alnetix.zhaoyang.http.HttpAD;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerCar;
import com.alnetix.zhaoyang.model.AD;
import com.alnetix.zhaoyang.model.Article;
import com.alnetix.zhaoyang.model.CarSeries;
import com.alnetix.zhaoyang.model.CarType;
import com.alnetix.zhaoyang.model.CarTypeWrapper;
import com.alnetix.zhaoyang.model.PlayBean;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.account.AppActivity;
import com.alnetix.zhaoyang.widget.TitleBar;

import genius.android.dialog.loading.LoadingDialog;
import genius.android.listview.sticky.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.torbevo.Display;
import org.torbevo.VanGogh;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;
import org.torbevo.lang.SystemIntent;

public class CarTypeActivity2 extends BaseActivity implements View.OnClickListener, CarContrastActivity.FDelOnClickListener {

	private TextView tv_Price, tv_carName, tv_photo_num;
	private ImageView iv_topic_cover, iv_footer_ad;
	private TextView tv_topic_title;
	private TitleBar titleBar;
	private StickyListHeadersListView lv_articles;
	/**
	 * Car types from the last successful load, sorted by CarType.TYPE_COMPARATOR; stays null until
	 * then, and list row p maps to index p-1 because of the header view.
	 */
	List<CarType> list = null;
	CarSeries carSeries;
	/**
	 * Null until loadData succeeds; the cover click reads its img_list.
	 */
	CarTypeWrapper carTypeWrapper;
	DBService dbService;
	CarTypeAdapter mAdapter;
	/**
	 * Set by loadAd on any successful ad response, even one whose image url is empty and leaves
	 * the footer hidden.
	 */
	private AD banner;
	LoadingDialog loadingDlg;

	/**
	 * The extra key "car" must match the one onCreate reads, where a missing series throws.
	 */
	public static void start(Context context, CarSeries car) {
		Intent intent = new Intent(context, CarTypeActivity2.class);
		intent.putExtra("car", car);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_type);
		loadingDlg = new LoadingDialog(this);
		loadingDlg.setTitle("正在请求..");
		dbService = new DBService(this);
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.attach(this)
				.title("车系信息")
				.titleColor(R.color.red)
				.titleRight("比车",R.color.red,new mtBarRButton())
				.bgColor(R.color.white);

		// Without a series there is no pserid to load, so creation fails with a RuntimeException
		// instead.
		carSeries = (CarSeries) getIntent().getSerializableExtra("car");
		if (carSeries == null) {
			throw new RuntimeException("CarTypeActivity必须传入一个CarSeries对象");
		}

		lv_articles = (StickyListHeadersListView) findViewById(R.id.lv_articles);

		lv_articles.addHeaderView(View.inflate(this, R.layout.layout_header_car_type, null));
		lv_articles.addFooterView(View.inflate(this, R.layout.layout_footer_car_ad, null));

		// An adapter with no list lets the header and footer show while loading; loadData replaces
		// it with a filled one.
		lv_articles.setAdapter(new CarTypeAdapter(getActivity(), null));

		iv_topic_cover = (ImageView) findViewById(R.id.iv_topic_cover);
		tv_topic_title = (TextView) findViewById(R.id.tv_topic_title);
		tv_Price = (TextView) findViewById(R.id.tv_Price);
		tv_carName = (TextView) findViewById(R.id.tv_carName);
		tv_photo_num = (TextView) findViewById(R.id.tv_photo_num);

		iv_footer_ad = (ImageView) findViewById(R.id.iv_footer_ad);
		iv_footer_ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (banner.isInnerLink()) {
					Article a = new Article();
					a.setId(banner.article_id);
					Intent it = new Intent(getActivity(), ACDetailActivity.class);
					it.putExtra("article", a);
					getActivity().startActivity(it);
				} else if (banner.isOutterLink()) {
					agent.getActivity().startActivity(SystemIntent.getBrowseWebIntent(banner.article_url));
				} else if (banner.isToApp()) {
					AppActivity.start(getActivity());
				} else if (banner.isPlay()) {
					PlayBean playBean = banner.getPlayBean();
					HDDetailActivity.start(getActivity(), playBean);
				} else if (banner.isFriedsLink()) {
					InnerBrowserActivity.start(getActivity(), banner.article_url);
				}
			}
		});

		tv_Price.setText(carSeries.price);
		tv_carName.setText(carSeries.name);

		lv_articles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header added above, so row p maps to list index p-1; the size
				// check drops the footer row and taps before the list has loaded. Example: with 3
				// types, positions 1 to 3 open types 0 to 2 and position 4 is ignored.
				if (position != 0 && list != null && position - 1 < list.size()) {
					CarType c = list.get(position - 1);
					// The series name is copied onto the type so CarDetailActivity receives it
					// together with the type.
					c.carSeriesName = carSeries.name;
					CarDetailActivity.start(CarTypeActivity2.this, c);
				}
			}
		});

		iv_topic_cover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing opens until data has loaded and the wrapper has at least one image.
				if (carTypeWrapper != null && !Lang.isEmpty(carTypeWrapper.img_list)) {
					CarImageShowActivity.start(agent.getActivity(), (ArrayList) carTypeWrapper.img_list, "");
				}
			}
		});

		loadData();
	}

	private void loadData() {
		loadingDlg.show();
		WorkerCar.getCarsTypes("获取车型列表", carSeries.pserid, new BaseHttpCallback<CarTypeWrapper>() {
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, CarTypeWrapper wrapper) {
				// Dismissed before the success check so the dialog also closes on failure.
				loadingDlg.dismiss();
				if (isSuccess) {
					carTypeWrapper = wrapper;
					list = wrapper.carlist;
					if (list != null) {
						// Sorted in place on the same list the adapter gets, so item-click indexes
						// match the displayed order.
						Collections.sort(list, CarType.TYPE_COMPARATOR);
					}

					mAdapter = new CarTypeAdapter(agent.getActivity(), list, new CarTypeAdapter.upCarListListener() {
						@Override
						public void upCarList() {
							// This label is replaced at once by getCarListCount, which reads the
							// stored count from the database.
							titleBar.setTitleRight("比车(2)");
							getCarListCount();
						}
					});
					lv_articles.setAdapter(mAdapter);

					ViewGroup.LayoutParams lp = iv_topic_cover.getLayoutParams();
					if (lp != null) {
						// Keeps the cover at a 1242:722 width-to-height ratio; a 1080 px wide
						// screen gives 1080*722/1242.0 = 627.8, truncated to 627 px. With no
						// layout params a fixed 418 px height is used instead.
						lp.height = (int) (Display.screenWidth * 722 / 1242.0);
					} else {
						lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 418);
					}
					iv_topic_cover.setLayoutParams(lp);
					String topImage = "http://h.hiphotos.baidu.com/image/h%3D200/sign=2551906d372ac65c78056173cbf3b21d/2cf5e0fe9925bc3143b64d955cdf8db1ca1370d7.jpg";
					// Falls back to the built-in image when the response has no top image.
					if (Lang.isNotEmpty(wrapper.topimg)) {
						topImage = wrapper.topimg;
					}
					VanGogh.paper(iv_topic_cover).paintBigImage(topImage, null);
					tv_topic_title.setText(wrapper.topimg_title);
					tv_photo_num.setText(("共" + wrapper.img_count) + "张图");

					// The ad is requested only after a successful car-type load.
					loadAd();
				} else {
					HttpErrorHandler.notifyHttpError(problem, resp);
				}
			}
		});
	}

	private void loadAd() {
		HttpAD.getAdOfPage("获取广告", new BaseHttpCallback<AD>() {
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, AD t) {
				if (isSuccess) {
					banner = t;
					// The footer is shown only for a non-null ad with a non-empty url; otherwise
					// it keeps the visibility from its layout.
					if ((t != null) && (t.url != null) && (!(t.url.equals("")))) {
						iv_footer_ad.setVisibility(View.VISIBLE);
						ViewGroup.LayoutParams lp = iv_footer_ad.getLayoutParams();
						if (lp != null) {
							// Width-to-height ratio 1194:254; a 1080 px screen gives
							// 1080*254/1194.0 = 229.7, so 229 px.
							lp.height = (int) (Display.screenWidth * 254 / 1194.0);
						} else {
							lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 418);
						}
						iv_footer_ad.setLayoutParams(lp);
						VanGogh.paper(iv_footer_ad).paintBigImage(t.url, null);
					}
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Opens the comparison screen with request code 100; onActivityResult refreshes the list
	 * whatever codes come back.
	 */
	class mtBarRButton implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(CarTypeActivity2.this,CarContrastActivity.class);
			CarTypeActivity2.this.startActivityForResult(intent, 100);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the compared-car count each time the screen returns to the front.
		getCarListCount();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the adapter is only created once the car types have loaded
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void getCarListCount(){
		// The count comes straight from DBService, so the label reflects stored cars rather than
		// this list.
		titleBar.setTitleRight("比车("+dbService.getCarNumber()+")");
	}

	@Override
	public void DelOnClick() {
		// Redraws the rows so they reflect a deletion reported through
		// CarContrastActivity.FDelOnClickListener.
		mAdapter.notifyDataSetChanged();
	}
}
