/*
 * Shows a grid of recommended background images fetched from the server and lets the user set one
 * as their background. onCreate builds an adapter over the still-empty shared `list` field and
 * then requests the images. On success the callback replaces `list` and tells the adapter to
 * redraw, and the adapter reads that same field for its count and cells. Tapping a cell sends that
 * image's URL to the server. Only when the server accepts it is the URL written into the saved
 * current user and this screen closed.
 */
package com.alnetix.zhaoyang.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.http.WorkerAccount;
import com.alnetix.zhaoyang.model.BackgroundImgs;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.widget.TitleBar;

import genius.android.ViewUtils;
import genius.android.toast.Toaster;

import java.util.List;

import org.torbevo.Display;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.lang.Lang;

public class BackgroundimgsActivity extends BaseActivity{

	private TitleBar titleBar;
	GridView gridview;
	ProductGridAdapter mAdapter;
	/**
	 * Stays null until the first successful fetch; the adapter indexes it directly, so it is only
	 * replaced, never edited in place.
	 */
	List<BackgroundImgs> list;

	public static void start(Context context) {
		Intent intent = new Intent(context, BackgroundimgsActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backgroundimgs);
		initView();
		// Runs after initView because the success callback calls mAdapter.notifyDataSetChanged,
		// which needs the adapter to exist already.
		getProduct();
	}
	
	private void initView() {
		titleBar = ((TitleBar) findViewById(R.id.titleBar));
		titleBar.attach(this).title("推荐照片").titleColor(R.color.red).bgColor(R.color.white);
		gridview=(GridView) findViewById(R.id.gridview);
		mAdapter=new ProductGridAdapter();
		gridview.setAdapter(mAdapter);
	}
	
	public void getProduct(){
		BaseHttpCallback<List<BackgroundImgs>> callback = new BaseHttpCallback<List<BackgroundImgs>>() {
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<BackgroundImgs> imgs) {
				// On failure nothing is shown and the grid keeps its previous contents.
				if (isSuccess) {
					notifyDataSetChanged(imgs);
				}
			}
		};
		WorkerAccount.getBackgroundImgs("推荐背景图片", callback);
	}
	
	/**
	 * Swaps the reference the adapter reads, then asks the grid to re-query getCount and getView
	 * so the new items appear.
	 */
	public void notifyDataSetChanged(List<BackgroundImgs> list){
		this.list=list;
		mAdapter.notifyDataSetChanged();
	}
	
	class ProductGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count comes from the same shared field that getView indexes, so the two agree
			// after each refresh.
			return Lang.count(list);
		}

		@Override
		public Object getItem(int position) {
			return Lang.isEmpty(list) ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			// Each call inflates a fresh item view, and the click listener below captures this
			// position's item `b`.
			View view=View.inflate(parent.getContext(), R.layout.item_backgroundimgs, null);
			ImageView iv_photo=(ImageView) view.findViewById(R.id.iv_photo);
			TextView tv_title=(TextView) view.findViewById(R.id.tv_title);
			
			final BackgroundImgs b =list.get(position);
			
			tv_title.setText(b.title);
			
			// Each image takes half of the screen width less 8dp, at a 300:180 ratio. For example,
			// a 1080px screen at density 3 gives w = 1080 - 24 = 1056, imageW = 528 and imageH =
			// 528 * 180 / 300 = 316 after integer division.
			int w = Display.screenWidth -Display.dip2px(8.0F);
			int imageW = w / 2;
			int imageH = imageW * 180/ 300;
			ViewUtils.setViewSize(iv_photo, imageW, imageH);
			VanGogh.paper(iv_photo).paintSmallImage(b.url, null);
			
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
					// The server is updated first, and the local profile changes only inside the
					// success branch, so a failed request leaves the stored background untouched.
					WorkerAccount.setbackground("设置背景图片",b.url, new BaseHttpCallback<String>() {
						@Override
						public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, String result) {
							if (isSuccess) {
								// Saving the cached current user lets other screens read the new
								// background URL; finish() then returns to the screen that opened
								// this list.
								UserInfo us= UserInfo.currentUser();
								us.background_img = b.url;
								us.save();
								Toaster.toastShort("设置成功！");
								finish();
							}
						}
					});
				}
			});
			
			return view;
		}
	}
	
}
