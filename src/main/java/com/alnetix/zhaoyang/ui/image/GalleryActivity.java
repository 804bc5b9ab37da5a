/*
 * Full-screen image viewer that hosts a GalleryFragment, tracks which image is showing, and offers
 * back, save-to-camera and share actions for that image. A caller opens it through start, which
 * packs the list, the URI to show first and an optional topId into a bundle that onCreate reads
 * back. The fragment's page callback keeps current and the page counter in step, and the download
 * and share buttons both act on images.get(current). A completed share for a topId asks the server
 * for a bonus, and a successful answer updates the stored points and plays a coin animation after
 * a short delay.
 */
package com.alnetix.zhaoyang.ui.image;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerBonus;
import com.alnetix.zhaoyang.model.Bonus;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivityAttacher;
import com.alnetix.zhaoyang.ui.delegate.CoinAnimation;
import com.alnetix.zhaoyang.util.ShareKits;
import com.nostra13.universalimageloader.core.ImageLoader;

import genius.android.toast.Toaster;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.torbevo.app.base.ActivityAttacher;
import org.torbevo.app.base.SimpleBundle;
import org.torbevo.file.Files;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.lang.Lang;

public class GalleryActivity extends BaseActivityAttacher {
	/**
	 * Index of the shown image. Only the fragment's onPageChanged sets it, and that callback also
	 * fires once with the starting index when the pager is built.
	 */
	private int current = 0; //当前图片索引
	
	
	/**
	 * 显示相册
	 * @param context
	 * @param images 一个ImageBean的列表
	 * @param defaultShownImage 默认显示哪一张
	 */
	public static void start(Activity context, List<? extends ImageBean> images, String defaultShownImage, String topId){
		SimpleBundle sb = new SimpleBundle();
		sb.putExtra("images", images);
		sb.putExtra("url", defaultShownImage);
		// topId is stored only when non-empty, so the hasExtra check in share decides whether a
		// bonus is requested.
		if(Lang.isNotEmpty(topId)){
			sb.putExtra("topId", topId);
		}
		ActivityAttacher.startActivity(context, GalleryActivity.class, sb);
		// Slides the viewer in from the bottom; onBackPressed plays the reverse slide.
		context.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold_stand);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is read once here and captured by every listener below, so it must be present
		// whenever a button is used.
		List<? extends ImageBean> images = (List<? extends ImageBean>)getBundle().getExtra("images");
		String url = (String)getBundle().getExtra("url");
		
		setContentView(R.layout.dg_ac_gallery_timelinie);
		View rl_top = findViewById(R.id.rl_top);
		View iv_back = findViewById(R.id.iv_back);
		final TextView page_number = (TextView) findViewById(R.id.page_number);
		View download = findViewById(R.id.download);
		View iv_share = findViewById(R.id.iv_share);
		
		GalleryFragment frag = new GalleryFragment();
		// Must run before the transaction below commits, because the fragment builds its pager
		// from this list when its view is created.
		frag.setImageList(images, url);
		// Turns off the fragment's caption bar; this activity shows its own page counter instead.
		frag.setImageMetaEnabled(false);
		frag.setCallback(new GalleryFragment.Callback(){
			@Override
			public void onPhotoTap(int postion, ImageBean bean) {
				// Any tap on the photo closes the viewer.
				onBackPressed();
			}

			@Override
			public void onPageChanged(int postion, ImageBean bean) {
				current = postion;
				// Shown one-based: index 2 of a five-image list reads 3/5.
				page_number.setText((postion + 1)+"/"+images.size());
			}
		});

		download.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// Named by the current time in milliseconds, so repeated saves of one image get
				// distinct names unless they happen within the same millisecond.
				String filename = System.currentTimeMillis()+".png";
				final String url = images.get(current).getUri();
				String localCache = null;
				// GIF URLs are looked up in the GifDownloadMgmr kept folder and other images in
				// the VanGogh cache, the same split the pager adapter uses. A path is therefore
				// found once the page has loaded the image, or an earlier load left it cached.
				if(url.endsWith("gif")){
					localCache = GifDownloadMgmr.getDefault().getCachedGifPath(url);
				}else{
					localCache = VanGogh.getLocalCachePath(url);
				}

				// No local file means the image is not downloaded yet; nothing is copied and the
				// user is told it is still loading.
				if(Lang.isEmpty(localCache)){
					Toaster.toastLong("图片正在加载...");
				}else{
					Files.fileop.copyFile(localCache, Files.path.getCameraPath(), filename);
					Toaster.toastLong("已成功保存到："+ Files.path.getCameraPath() + filename);
					Files.notifyFileChanged(Files.path.getCameraPath()+filename);
				}
			}
		});
		
		iv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				share(images.get(current));
			}
		});

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				onBackPressed();
			}
		});

		// Adds the fragment only now, after its list, flag and callback are set.
		getSupportFragmentManager().beginTransaction().replace(R.id.image_pager_container, frag).commit();
	}
	
	@Override
	public boolean onBackPressed() {
		// Returns true so the back event counts as handled. The transition is overridden right
		// after finish so it applies to this close.
		finish();
		getActivity().overridePendingTransition(R.anim.hold_stand, R.anim.slide_out_to_bottom);
		return true;
	}
	
	
	public void share(ImageBean m){
		// Prefers the image loader's disk-cached file so that a local path is shared; otherwise
		// the URI itself is shared.
		File f = ImageLoader.getInstance().getDiskCache().get(m.getUri());
		if(f != null && f.exists()){
			ShareKits.share(agent.getActivity(), f.getAbsolutePath(), "来自汽车导购", "", "来自汽车导购", true, null);
		}else{
			// Only this branch passes a listener, so the bonus request below is made only when the
			// image was shared by URI.
			ShareKits.share(agent.getActivity(), m.getUri(), "来自汽车导购", "", "来自汽车导购", true, new PlatformActionListener() {
				
				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					
				}

				@Override
				public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
					// The bonus needs the topId the activity was started with; without it, a
					// completed share does nothing more.
					if(getIntent().hasExtra("topId")){
						WorkerBonus.bonusShareArticle("分享，加积分", (String) GalleryActivity.this.getIntent().getExtra("topId"), shareBonusCallback);
					}
				}
				
				@Override
				public void onCancel(Platform arg0, int arg1) {
					
				}
			});
		}
	}
	
	//分享加积分接口
	private BaseHttpCallback<Bonus> shareBonusCallback = new BaseHttpCallback<Bonus>(){
		@Override
		public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Bonus t) {
			// On success the stored UserInfo is loaded, its points_nums is replaced with the
			// server's total as text and saved, then the animation shows t.add coins. Failures go
			// to HttpErrorHandler instead.
			if(isSuccess){
				UserInfo u = new UserInfo();
				u.load();
				u.points_nums = t.total+"";
				u.save();
				playCoinEffets(t.add);
			}
			
			if(!isSuccess){
				HttpErrorHandler.notifyHttpError(problem, resp);
			}
		}
	};
	
	private void playCoinEffets(final int add){
    	// The Handler binds to the calling thread's looper. The animation starts 799 ms later on
    	// that thread and attaches to the view with id root.
    	new Handler().postDelayed(new Runnable(){
			public void run() {
				CoinAnimation.attach(getActivity(), (FrameLayout)findViewById(R.id.root)).play(add, new CoinAnimation.Callback() {
					@Override
					public void onFinished() {
					}});
			}
		}, 799);
    }
	
}
