/*
 * Shows the models of one car series, passed in as the Serializable "car" extra, with a header
 * showing a cover image, title and photo count, and a footer ad. onCreate wires the views and
 * click handlers, then calls loadData. loadData fetches the CarTypeWrapper for carSeries.pserid
 * behind a loading dialog. On success it sorts carlist, installs a CarTypeAdapter, sizes and loads
 * the cover, and then calls loadAd for the footer banner. The title bar's right button opens
 * CarContrastActivity for a result, and its count is reread from DBService on resume and when the
 * adapter reports an addition. list and carTypeWrapper stay null until the first successful load.
 */
package com.alnetix.zhaoyang.modify.activity.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cowthan.widget.dialog.LoadingDialog;
import com.alnetix.zhaoyang.activity.AppActivity;
import com.alnetix.zhaoyang.activity.DetailArticleActivity;
import com.alnetix.zhaoyang.activity.NewsWebViewlActivity;
import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.alnetix.zhaoyang.activity.main.DBService;
import com.alnetix.zhaoyang.bean.AD;
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.bean.CarSeries;
import com.alnetix.zhaoyang.bean.CarType;
import com.alnetix.zhaoyang.bean.CarTypeWrapper;
import com.alnetix.zhaoyang.bean.PlayBean;
import com.alnetix.zhaoyang.fragment.PlayDetailActivity;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.HttpAD;
import com.alnetix.zhaoyang.net.WorkerCar;
import com.alnetix.zhaoyang.view.custom.TitleBar;
import com.sb.framework.ImageUtils;
import com.sb.framework.SB;
import com.sb.framework.utils.PhoneProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CarTypeActivity extends BaseActivity implements View.OnClickListener, CarContrastActivity.FDelOnClickListener {
	private TitleBar titleBar;
	CarSeries carSeries;
	private StickyListHeadersListView lv_articles;
	CarTypeAdapter mAdapter;
	List<CarType> list = null;

	private ImageView iv_topic_cover;
	private TextView tv_topic_title;
	private TextView tv_Price; // 价格
	private TextView tv_carName; // 车名
	private TextView tv_photo_num; // 共XX张图
	private ImageView iv_footer_ad;
	private AD banner;

	LoadingDialog loadingDlg;
	DBService dbService;
	CarTypeWrapper carTypeWrapper;

	/**
	 * Stores the series under "car", the same key onCreate reads back.
	 */
	public static void start(Context c, CarSeries car) {
		Intent intent = new Intent(c, CarTypeActivity.class);
		intent.putExtra("car", car);
		c.startActivity(intent);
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
		.titleRight("比车", R.color.red,new mtBarRButton())
		.bgColor(R.color.white);
		carSeries = (CarSeries) getIntent().getSerializableExtra("car");
		// Every later step reads carSeries, so a missing extra fails at once instead of later on a
		// null.
		if (carSeries == null)
			throw new RuntimeException("CarTypeActivity必须传入一个CarSeries对象");

		lv_articles = (StickyListHeadersListView) findViewById(R.id.lv_articles);
		// The header shifts every data row down by one position, which the item click handler
		// undoes. The footer row holds the ad image.
		lv_articles.addHeaderView((View.inflate(this, R.layout.layout_header_car_type, null)));
		lv_articles.addFooterView((View.inflate(this, R.layout.layout_footer_car_ad, null)));

		// A placeholder adapter with a null list is set so the header and footer show before the
		// data arrives.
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

				// The banner kinds are tested in order and the first match wins. A banner that
				// matches none of them does nothing.
				if (banner.isInnerLink()) {

					Article a = new Article();
					a.setId(banner.article_id);
					Intent it = new Intent(getActivity(), DetailArticleActivity.class);
					it.putExtra("article", a);
					getActivity().startActivity(it);

				} else if (banner.isOutterLink()) {

					PhoneProvider.actionBrowser(banner.article_url);

				} else if (banner.isToApp()) {
					AppActivity.start(getActivity());
				} else if (banner.isPlay()) {
					PlayBean p = banner.getPlayBean();
					Intent it = new Intent(getActivity(), PlayDetailActivity.class);
					it.putExtra("article", p);
					getActivity().startActivity(it);
				} else if (banner.isFriedsLink()) {
					NewsWebViewlActivity.start(getActivity(), banner.article_url);
				}

			}
		});
		tv_Price.setText(carSeries.price);
		tv_carName.setText(carSeries.name);

		lv_articles.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the list header
				if (position == 0 || list == null || position - 1 >= list.size()) {
					return;
				}

				// Subtracting one undoes the header offset, so position 3 selects list.get(2). The
				// size check above also filters out the footer, whose position is list.size() + 1.
				CarType a = list.get(position - 1);
				// The series name is copied onto the model so the detail page can show it.
				a.carSeriesName = carSeries.name;
				CarDetailActivity.start(CarTypeActivity.this, a);
			}
		});
		iv_topic_cover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The gallery opens only after a load has succeeded and returned at least one
				// image.
				if(carTypeWrapper!=null && !SB.common.isEmpty(carTypeWrapper.img_list))
					CarImageShowActivity.start(agent.getActivity(), (ArrayList) carTypeWrapper.img_list, "");
			}
		});

		loadData();
	}

	private void loadData() {
		loadingDlg.show();
		WorkerCar.getCarsTypes("获取车型列表", carSeries.pserid, new BaseHttpCallback<CarTypeWrapper>(null) {
			@Override
			public void onSuccess(CarTypeWrapper t) {
				super.onSuccess(t);
				carTypeWrapper = t;
				list = t.carlist;

				if (list != null) {
					// The list is sorted before the adapter is built, because the click handler
					// indexes this same list.
					Collections.sort(list, CarType.TYPE_COMPARATOR);
				}

				mAdapter = new CarTypeAdapter(agent.getActivity(), list, new CarTypeAdapter.upCarListListener() {
					@Override
					public void upCarList() {
						// Writes a fixed "(2)" first. getCarListCount then replaces it with the
						// real count from the database.
						titleBar.setTitleRight("比车(" + 2 + ")");
						getCarListCount();
					}
				});
				lv_articles.setAdapter(mAdapter);

				ViewGroup.LayoutParams lp = iv_topic_cover.getLayoutParams();
				if (lp != null) {
					// The cover height keeps a 722:1242 ratio to the screen width. A 1080 px wide
					// screen gives (1080*722)/1242.0 = 627.8, cast to 627.
					lp.height = (int) ((SB.display.screenWidth * 722) / 1242.0);
				} else {
					// Without existing params the cover gets full width and a fixed height of 418
					// px.
					lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 418);
				}
				iv_topic_cover.setLayoutParams(lp);

				String s = SB.common.isNotEmpty(t.topimg) ? t.topimg : "http://h.hiphotos.baidu.com/image/h%3D200/sign=2551906d372ac65c78056173cbf3b21d/2cf5e0fe9925bc3143b64d955cdf8db1ca1370d7.jpg";
				ImageUtils.showImageBig(iv_topic_cover, s, null);

				tv_topic_title.setText(t.topimg_title);
				tv_photo_num.setText("共" + t.img_count + "张图");

				// The ad is requested only after the model list has loaded successfully.
				loadAd();

			}

			@Override
			public void onFinish() {
				loadingDlg.dismiss();
			}
		});
	}

	private void loadAd() {
		HttpAD.getAdOfPage("获取广告", new BaseHttpCallback<AD>(null) {
			@Override
			public void onSuccess(AD t) {
				super.onSuccess(t);
				banner = t;

				// The footer is shown and loaded only for an ad whose url is non-null and
				// non-empty. banner is assigned before this test either way.
				if (t != null && t.url != null && !t.url.equals("")) {

					iv_footer_ad.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams lp = iv_footer_ad.getLayoutParams();
					if (lp != null) {
						// The footer height keeps a 254:1194 ratio to the screen width. On a 1080
						// px screen that is 274320/1194.0 = 229.7, so 229.
						lp.height = (int) ((SB.display.screenWidth * 254) / 1194.0);
					} else {
						lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 418);
					}
					iv_footer_ad.setLayoutParams(lp);
					ImageUtils.showImageWithoutHint(iv_footer_ad, t.url, null);

				}

			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initialViews() {

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The comparison screen can change the stored cars, so the count is refreshed every time
		// this page comes back to the foreground.
		getCarListCount();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mAdapter != null) {
			// The rows are rebound after any return, whatever the request code, so each row's
			// added or not-added background matches the database again.
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private void getCarListCount() {
		// The label shows how many cars DBService currently holds for comparison.
		titleBar.setTitleRight("比车(" + dbService.getCarNumber() + ")");
	}

	@Override
	public void DelOnClick() {
		mAdapter.notifyDataSetChanged();
	}

	class mtBarRButton implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(CarTypeActivity.this, CarContrastActivity.class);
			// Uses request code 100. onActivityResult ignores the code and result and always
			// refreshes the rows.
			startActivityForResult(intent, 100);
		}
	}
}
