/*
 * Binds a list of Article items to five row layouts and chooses each row's layout from the
 * article's cell type (getCellType(true)). fillHolder sends each row to one fill method per type,
 * and every fill method sets the cover images, title, time, comment count, read colour and corner
 * marks, shaped by the markArticleType and isCarEvaluate flags. Video rows build a Youku player
 * manager on every bind, play inline when the cover is tapped (asking first on a mobile network),
 * record that player in the static VedioMgmr.event and open the detail screen when the row is
 * tapped. A banner row's close button slides the row out, collapses its height and then removes
 * its article from the list. One confirmation dialog is built lazily and reused, with its current
 * callback kept in a field.
 */
package com.alnetix.zhaoyang.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.model.Article;
import com.alnetix.zhaoyang.model.message.VedioPlayEvent;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.ACDetailVedioActivity;
import com.alnetix.zhaoyang.ui.vedio.VedioMgmr;
import com.alnetix.zhaoyang.util.DensityUtil;
import com.alnetix.zhaoyang.util.TimeUtil;
import com.alnetix.zhaoyang.widget.SBDialog;
import com.youku.player.base.YoukuBasePlayerManager;
import com.youku.player.base.YoukuPlayer;
import com.youku.player.base.YoukuPlayerView;

import genius.android.SBSimpleAdapter;

import java.util.HashMap;
import java.util.List;

import org.torbevo.Display;
import org.torbevo.http.NetUtils;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.jlog.JLog;
import org.torbevo.lang.Lang;
import org.torbevo.lang.Maps;

/**
 * 有5中不同的布局的adapter
 */
public class ArticleAdapter270 extends SBSimpleAdapter<Article> {
	/**
	 * When markArticleType is false, a true value here hides the corner image even if the article
	 * has one.
	 */
	private boolean isCarEvaluate = false;
	/**
	 * True shows the article mark, the corner image and the topic styling; false shows only the
	 * corner image, subject to isCarEvaluate.
	 */
	private boolean markArticleType = true;
	/**
	 * Built on the first showTagConfirmDialog call and reused after that.
	 */
	SBDialog dlgTagConfirm;
	/**
	 * Callback of the latest showTagConfirmDialog call; the shared dialog's buttons always call
	 * this one.
	 */
	private OnClicked tagConfirmCallback;
	/**
	 * Uses markArticleType true and isCarEvaluate false.
	 */
	public ArticleAdapter270(Activity context, List<Article> list) {
		super(context, list);
		markArticleType = true;
	}

    public ArticleAdapter270(Activity context, List<Article> list,boolean markArticleType) {
        super(context, list);
        this.markArticleType = markArticleType;
    }

    public ArticleAdapter270(Activity context, List<Article> list, boolean markArticleType, boolean isCarEvaluate) {
        super(context, list);
        this.markArticleType = markArticleType;
        this.isCarEvaluate = isCarEvaluate;
    }


    @Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
    public boolean isConvertViewUseable(View convertView, int position) {
		// Reports false for banner and video positions, so only the three image layouts count as
		// reusable; banner rows change their own height and translation, and video rows hold
		// per-bind player state.
		return getItemViewType(position) != Article.UI_TYPE_BANNER && getItemViewType(position) != Article.UI_TYPE_VEDIO;
    }

    @Override
    protected int getLayoutIdByType(int type) {
        // Maps view types 0 to 4 to layouts, so getItemViewType must return a value in that range;
        // for any other type get returns null and unboxing it to int throws NullPointerException.
        HashMap<Integer, Integer> maps = Maps.newHashMap(//
                0, R.layout.item_article_one_small_image, //
                1, R.layout.item_article_ad, //
                2, R.layout.item_article_tripple_image, //
                3, R.layout.item_article_one_big_image, //
                4, R.layout.item_article_vedio);
        return maps.get(new Integer(type));
    }

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getCellType(true);
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of types in getLayoutIdByType, because Android requires every
		// getItemViewType result to be below this count.
		return 5;
	}



    @Override
    public void fillHolder(ViewHolder holder, View convertView, final Article article, final int position) {
		JLog.i("vedio", "vedio--横屏--adapter getview--" + position);
		// The cell type is read again for each test; a type that matches none of these leaves the
		// row unfilled.
		if (article.getCellType(true) == Article.UI_TYPE_NORMAL) {
			fillHolder_small_image(holder, convertView, article, position);
		} else if (article.getCellType(true) == Article.UI_TYPE_ONE_BIG) {
			fillHolder_big_image(holder, convertView, article, position);
		} else if (article.getCellType(true) == Article.UI_TYPE_TRIPPLE) {
			fillHolder_tripple_image(holder, convertView, article, position);
		} else if (article.getCellType(true) == Article.UI_TYPE_BANNER) {
			fillHolder_ad(holder, convertView, article, position);
		} else if (article.getCellType(true) == Article.UI_TYPE_VEDIO) {
			fillHolder_vedio(holder, convertView, article, position);
		}

	}

    public void fillHolder_big_image(ViewHolder holder, View convertView, Article article, int position) {
        //适配器
        ImageView coverPhotoImg = holder.findViewById(R.id.iv_photo);
        TextView publishTimeTv = holder.findViewById(R.id.tv_publish_time);
        TextView tv_title = holder.findViewById(R.id.tv_title);
        TextView tv_topic =  holder.findViewById(R.id.tv_topic);
        TextView tv_recomment = holder.findViewById(R.id.tv_recomment);
        TextView tv_vedio = holder.findViewById(R.id.tv_vedio);
        ImageView iv_pic = holder.findViewById(R.id.iv_pic);
        TextView tv_comment_num = holder.findViewById(R.id.tv_comment_num);
        ImageView iv_goto_comment = holder.findViewById(R.id.iv_goto_comment);

        // Needs at least one cover URL; an empty list throws IndexOutOfBoundsException.
        VanGogh.paper(coverPhotoImg).paintMiddleImage(article.getCoverUrls().get(0), null);
        publishTimeTv.setText(TimeUtil.getChinaTime(article.getInstime()));
        Spanned s = Html.fromHtml(article.getTitle());
        tv_title.setText(s);

        // The count is compared as a string, so only exactly "0" hides the comment icon and count;
        // a null count throws NullPointerException.
        if(article.getComment_nums().equals("0")){
			iv_goto_comment.setVisibility(View.GONE);
			tv_comment_num.setVisibility(View.GONE);
		}else{
        	iv_goto_comment.setVisibility(View.VISIBLE);
			tv_comment_num.setVisibility(View.VISIBLE);
			tv_comment_num.setText(article.getComment_nums());
		}

        // Tags join a prefix and the id, so article id 42 gives "title+42" and "time+42".
        tv_title.setTag("title+"+article.getId());
        publishTimeTv.setTag("time+"+article.getId());
        if (Config.isRead(article.getId())) {
			//已读
			tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_main_title_read));
		}else{
			//未读
			tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_main_title));
		}
		// Reset to GONE on every bind because the holder may come from a recycled row whose badges
		// were visible; the branches below turn on only what this article needs.
		tv_topic.setVisibility(View.GONE);
		tv_recomment.setVisibility(View.GONE);
		tv_vedio.setVisibility(View.GONE);

		if(markArticleType){
			if (article.hasArticleMark()) {
				 tv_recomment.setVisibility(View.VISIBLE);
				 // The cast assumes the badge's background drawable is a GradientDrawable; any
				 // other background type throws ClassCastException.
				 GradientDrawable mDrawable =  (GradientDrawable) tv_recomment.getBackground();
				 mDrawable.setColor(article.articleMarkColor());
				 tv_recomment.setText(article.article_mark_content);
			}
			// 判断角标链接是否存在
			System.out.println("角标：" + article.pic_url);
			if (Lang.isNotEmpty(article.pic_url)) {
				iv_pic.setVisibility(View.VISIBLE);
				VanGogh.paper(iv_pic).paint(article.pic_url, null, null);
			} else {
				iv_pic.setVisibility(View.GONE);
			}
			//专题新闻
			if(article.isInTopic()){
				// Topic articles hide the comment widgets and show the topic badge instead.
				iv_goto_comment.setVisibility(View.GONE);
				tv_comment_num.setVisibility(View.GONE);
				tv_topic.setVisibility(View.VISIBLE);
				publishTimeTv.setText(TimeUtil.getChinaTime(article.getInstime()));
				// special_title is set as plain text, so unlike the normal title its HTML is not
				// parsed.
				tv_title.setText(article.special_title);
				// Both branches use the same colour, so topic titles look the same whether read or
				// not.
				if (Config.isRead(article.getId())) {
					//已读
					tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_common));
				}else{
					//未读
					tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_common));
				}
				// Outside the topic page, INVISIBLE keeps the corner image's space in the layout
				// while hiding it, and the mark badge is removed.
				if(!G.isTopicPage) {
                    iv_pic.setVisibility(View.INVISIBLE);
                    tv_recomment.setVisibility(View.GONE);
                }
			}
		}else{
			// 判断角标链接是否存在
			System.out.println("角标：" + article.pic_url);
			// With marks turned off, car-evaluation lists never show the corner image.
			if (Lang.isNotEmpty(article.pic_url)&&!isCarEvaluate) {
				iv_pic.setVisibility(View.VISIBLE);
				VanGogh.paper(iv_pic).paint(article.pic_url, null, null);
			} else {
				iv_pic.setVisibility(View.GONE);
			}
		}
    }

	public void fillHolder_vedio(final ViewHolder holder, final View convertView, final Article article, final int position) {
		//适配器
		ImageView coverPhotoImg = holder.findViewById(R.id.iv_photo);
		final View rl_cover = holder.findViewById(R.id.rl_cover);
		final YoukuPlayerView playerView = holder.findViewById(R.id.full_holder);
		// Shown again on every bind, because playInRow hides the cover once playback starts in
		// this row.
		rl_cover.setVisibility(View.VISIBLE);

		TextView publishTimeTv = holder.findViewById(R.id.tv_publish_time);
		TextView tv_title = holder.findViewById(R.id.tv_title);
		TextView tv_topic =  holder.findViewById(R.id.tv_topic);
        TextView tv_recomment = holder.findViewById(R.id.tv_recomment);
        TextView tv_vedio = holder.findViewById(R.id.tv_vedio);
		ImageView iv_pic = holder.findViewById(R.id.iv_pic);
		TextView tv_comment_num = holder.findViewById(R.id.tv_comment_num);

		ImageView iv_goto_comment = holder.findViewById(R.id.iv_goto_comment);

		// Apart from the player code at the end, this method fills the row the same way as the
		// big-image row.
		VanGogh.paper(coverPhotoImg).paintMiddleImage(article.getCoverUrls().get(0), null);
		publishTimeTv.setText(TimeUtil.getChinaTime(article.getInstime()));
		Spanned s = Html.fromHtml(article.getTitle());
		tv_title.setText(s);

		if(article.getComment_nums().equals("0")){
			iv_goto_comment.setVisibility(View.GONE);
			tv_comment_num.setVisibility(View.GONE);
		}else{
			iv_goto_comment.setVisibility(View.VISIBLE);
			tv_comment_num.setVisibility(View.VISIBLE);
			tv_comment_num.setText(article.getComment_nums());
		}

		tv_title.setTag("title+"+article.getId());
		publishTimeTv.setTag("time+"+article.getId());
		if (Config.isRead(article.getId())) {
			//已读
			tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_main_title_read));
		}else{
			//未读
			tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_main_title));
		}
		tv_topic.setVisibility(View.GONE);
		tv_recomment.setVisibility(View.GONE);
		tv_vedio.setVisibility(View.GONE);
		
		if(markArticleType){
			if (article.hasArticleMark()) {
				tv_recomment.setVisibility(View.VISIBLE);
				GradientDrawable mDrawable =  (GradientDrawable) tv_recomment.getBackground();
				mDrawable.setColor(article.articleMarkColor());
				tv_recomment.setText(article.article_mark_content);
			}
			// 判断角标链接是否存在
			if (Lang.isNotEmpty(article.pic_url)) {
				iv_pic.setVisibility(View.VISIBLE);
				VanGogh.paper(iv_pic).paint(article.pic_url, null, null);
			} else {
				iv_pic.setVisibility(View.GONE);
			}
			//专题新闻
			if(article.isInTopic()){
				tv_topic.setVisibility(View.VISIBLE);
				iv_goto_comment.setVisibility(View.GONE);
				tv_comment_num.setVisibility(View.GONE);
				publishTimeTv.setText(TimeUtil.getChinaTime(article.getInstime()));
				tv_title.setText(article.special_title);
				if (Config.isRead(article.getId())) {
					//已读
					tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_common));
				}else{
					//未读
					tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_common));
				}
				if(!G.isTopicPage) {
					iv_pic.setVisibility(View.INVISIBLE);
					tv_recomment.setVisibility(View.GONE);
				}
			}
		}else{
            // 判断角标链接是否存在
            System.out.println("角标：" + article.pic_url);
            if (Lang.isNotEmpty(article.pic_url)&&!isCarEvaluate) {
                iv_pic.setVisibility(View.VISIBLE);
                VanGogh.paper(iv_pic).paint(article.pic_url, null, null);
            } else {
                iv_pic.setVisibility(View.GONE);
            }
        }

		 // A new manager is created on every bind, holding this article's video_url, and becomes
		 // active only through playInRow.
		 MyYoukuBasePlayerManager basePlayerManager = new MyYoukuBasePlayerManager(context,article.video_url,convertView);
		 //禁止横竖屏切换
		 basePlayerManager.setOrientationSensor(false);
		 // Orientation sensing and rotation are both turned off so the inline player never
		 // switches the screen to landscape.
		 basePlayerManager.setOrientionDisable();
		 
		rl_cover.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// On a mobile network the shared dialog asks first and playback starts only on
				// confirm; cancel does nothing, and the return stops an immediate play.
				if(NetUtils.isMobile(context)) {
					showTagConfirmDialog(new OnClicked() {
						@Override
						public void onConfirm() {
							playInRow(view);
						}

						@Override
						public void onCancel() {
						}
					});
					return;
				}
				playInRow(view);
			}

			 // The click handler reaches this both directly and from the dialog's confirm
			 // callback, passing the cover view that was tapped.
			 public void playInRow(View view) {
				// Resets the shared VedioMgmr state before this row becomes the current video.
				VedioMgmr.reset();
					JLog.i("vedio", "vedio--点击了一个视频--1");
					rl_cover.setVisibility(View.GONE);
					JLog.i("vedio", "vedio--点击了一个视频--2");
					basePlayerManager.onCreate();
					// Inline size is the screen width minus 12dp by 200dp; full screen uses a
					// fixed 1280 by 720 pixels.
					playerView.setSmallScreenLayoutParams(new LinearLayout.LayoutParams(Display.screenWidth- Display.dip2px(12), Display.dip2px(200)));
					playerView.setFullScreenLayoutParams(new FrameLayout.LayoutParams(1280, 720));

					// Records the player, video key, row position and cover view in the static
					// VedioMgmr.event, so other code can reach the row that is playing.
					final VedioPlayEvent e = new VedioPlayEvent();
					e.player = basePlayerManager;
					e.key = article.video_url;
					e.index = position;
					e.rl_cover = view;
					VedioMgmr.event = e;

					JLog.i("vedio","vedio--点击了一个视频--4");
					// Player initialization waits 200 ms on a Handler of the calling thread, then
					// hides the cover again in case the row was redrawn meanwhile.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							playerView.initialize(basePlayerManager);
							rl_cover.setVisibility(View.GONE);
							JLog.i("vedio","vedio--点击了一个视频--3--"+(rl_cover.getVisibility() == View.VISIBLE));
						}
					}, 200);//延时200ms
			}
		});
		 
		 // Taps anywhere else on the row open the detail screen with the article and its video id
		 // as extras, so Article must be serialisable or parcelable for putExtra.
		 convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				//跳转详情页
				Intent it = new Intent(context, ACDetailVedioActivity.class);
				it.putExtra("article",article);
				it.putExtra("vid",article.video_url);
		        context.startActivity(it);
		        context.overridePendingTransition(com.alnetix.statictis.R.anim.push_left_in, com.alnetix.statictis.R.anim.push_left_out);
			}
		});
		// A listener makes the player view clickable, so taps on it are consumed there and do not
		// reach the row's listener that opens the detail screen.
		playerView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
			}
		});
	}

	/*
	 * 子类继承并实现
	 */
	class MyYoukuBasePlayerManager extends YoukuBasePlayerManager{
		private String vid;
		private View convertView;
		
		/**
		 * Keeps the video id to play once the player view finishes initializing.
		 */
		public MyYoukuBasePlayerManager(Activity context, String vid,View convertView) {
			super(context);
			this.vid = vid;
			this.convertView = convertView;
		}

		@Override
		public void setPadHorizontalLayout() {
		}

		@Override
		public void onInitializationSuccess(YoukuPlayer player) {
			// Once the player is ready, plugins are added and the full-screen button gets a
			// listener that only reports the click; any error from that is printed and ignored so
			// the video still plays.
			addPlugins();
			try{
				hackFullscreenButton(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
					}
				});
			} catch (Throwable ignore) {
				ignore.printStackTrace();
			}
			// Starts the video id passed to the constructor.
			player.playVideo(vid);
		}

		@Override
		public void onSmallscreenListener() {
		}

		@Override
		public void onFullscreenListener() {
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onStop() {
			super.onStop();
		}

		@Override
		public void onPause() {
			super.onPause();
		}

		@Override
		public void onResume() {
			super.onResume();
		}

	}
	
	public void fillHolder_tripple_image(ViewHolder holder, View convertView, Article article, int position) {
		ImageView iv_photo =  holder.findViewById(R.id.iv_photo);
		ImageView iv_photo2 =  holder.findViewById(R.id.iv_photo2);
		ImageView iv_photo3 =  holder.findViewById(R.id.iv_photo3);
		TextView publishTimeTv = holder.findViewById(R.id.tv_publish_time);
		TextView tv_title = holder.findViewById(R.id.tv_title);
		TextView tv_topic =  holder.findViewById(R.id.tv_topic);
		TextView tv_recomment = holder.findViewById(R.id.tv_recomment);
		TextView tv_vedio = holder.findViewById(R.id.tv_vedio);
		ImageView iv_pic = holder.findViewById(R.id.iv_pic);
		TextView tv_comment_num = holder.findViewById(R.id.tv_comment_num);
		ImageView iv_goto_comment = holder.findViewById(R.id.iv_goto_comment);

		// Needs at least three cover URLs; fewer throws IndexOutOfBoundsException.
		VanGogh.paper(iv_photo).paintMiddleImage(article.getCoverUrls().get(0), null);
		VanGogh.paper(iv_photo2).paintMiddleImage(article.getCoverUrls().get(1), null);
		VanGogh.paper(iv_photo3).paintMiddleImage(article.getCoverUrls().get(2), null);
		publishTimeTv.setText(TimeUtil.getChinaTime(article.getInstime()));
		Spanned s = Html.fromHtml(article.getTitle());
		tv_title.setText(s);

		if(article.getComment_nums().equals("0")){
			iv_goto_comment.setVisibility(View.GONE);
			tv_comment_num.setVisibility(View.GONE);
		}else{
			iv_goto_comment.setVisibility(View.VISIBLE);
			tv_comment_num.setVisibility(View.VISIBLE);
			tv_comment_num.setText(article.getComment_nums());
		}

		tv_title.setTag("title+"+article.getId());
		publishTimeTv.setTag("time+"+article.getId());
		if (Config.isRead(article.getId())) {
			//已读
			tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_main_title_read));
		}else{
			//未读
			tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_main_title));
		}
		tv_topic.setVisibility(View.GONE);
		tv_recomment.setVisibility(View.GONE);
		tv_vedio.setVisibility(View.GONE);
		// Set after the topic branch paints the three covers, so the block at the end of the
		// method does not paint them a second time.
		boolean isLoaded = false;

		if(markArticleType){
		if (article.hasArticleMark()) {
			tv_recomment.setVisibility(View.VISIBLE);
			GradientDrawable mDrawable =  (GradientDrawable) tv_recomment.getBackground();
			mDrawable.setColor(article.articleMarkColor());
			tv_recomment.setText(article.article_mark_content);
		}
		// 判断角标链接是否存在
		System.out.println("角标：" + article.pic_url);
		if (Lang.isNotEmpty(article.pic_url)) {
			iv_pic.setVisibility(View.VISIBLE);
			VanGogh.paper(iv_pic).paint(article.pic_url, null, null);
		} else {
			iv_pic.setVisibility(View.GONE);
		}
		//专题新闻
		if(article.isInTopic()){
			tv_topic.setVisibility(View.VISIBLE);
			iv_goto_comment.setVisibility(View.GONE);
			tv_comment_num.setVisibility(View.GONE);
			publishTimeTv.setText(TimeUtil.getChinaTime(article.getInstime()));
			tv_title.setText(article.special_title);
			if (Config.isRead(article.getId())) {
				//已读
				tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_common));
			}else{
				//未读
				tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_common));
			}
			VanGogh.paper(iv_photo).paintMiddleImage(article.getCoverUrls().get(0), null);
			VanGogh.paper(iv_photo2).paintMiddleImage(article.getCoverUrls().get(1), null);
			VanGogh.paper(iv_photo3).paintMiddleImage(article.getCoverUrls().get(2), null);
			isLoaded = true;
			if(!G.isTopicPage) {
				iv_pic.setVisibility(View.INVISIBLE);
				tv_recomment.setVisibility(View.GONE);
			}
		}
	} else{
            // 判断角标链接是否存在
            System.out.println("角标：" + article.pic_url);
            if (Lang.isNotEmpty(article.pic_url)&&!isCarEvaluate) {
                iv_pic.setVisibility(View.VISIBLE);
                VanGogh.paper(iv_pic).paint(article.pic_url, null, null);
            } else {
                iv_pic.setVisibility(View.GONE);
            }
        }
		// Runs for every article that did not pass through the topic branch, including all
		// articles when markArticleType is false.
		if(!isLoaded){
			VanGogh.paper(iv_photo).paintMiddleImage(article.getCoverUrls().get(0), null);
			VanGogh.paper(iv_photo2).paintMiddleImage(article.getCoverUrls().get(1), null);
			VanGogh.paper(iv_photo3).paintMiddleImage(article.getCoverUrls().get(2), null);
		}
	}

	public void fillHolder_ad(ViewHolder holder, final View convertView, final Article article, final int position) {
		// Set to visible again on each bind, since this row may have been animated away before.
		convertView.setVisibility(View.VISIBLE);
		ImageView iv_banner = holder.findViewById(R.id.iv_banner);
		ViewGroup.LayoutParams lp = iv_banner.getLayoutParams();
		if(lp != null){
			// Banner height follows a 1194:254 width-to-height ratio; for a screen width of 1080,
			// 1080 × 254 / 1194.0 is 229.75, which the cast truncates to 229 pixels.
			lp.height = (int) (Display.screenWidth * 254 / 1194.0);
		}else{
			// Without layout params, the banner falls back to full width and a fixed height of 418
			// pixels.
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 418);
		}

		iv_banner.setLayoutParams(lp);
		VanGogh.paper(iv_banner).paint(article.ad_img,null, null);
		ImageView iv_close = (ImageView) convertView.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Slides the row left by the full screen width over 300 ms before removing it.
				final ObjectAnimator oa = ObjectAnimator.ofFloat(convertView, "translationX", 0.0f, -DensityUtil.getWidthInPx(context));
				oa.setDuration(300).start();
				// A background thread waits the same 300 ms as the slide, then moves the removal
				// back to the UI thread, where the list and views may be changed.
				new Thread() {
					public void run() {
						SystemClock.sleep(300l);
						context.runOnUiThread(new Runnable() {
							public void run() {
								// Removes this row's article from the list at its current
								// position.
								int index = list.indexOf(article);
								if (index >= 0) {
									deleteCell(convertView, index);
								}
							}
						});
					}
				}.start();
			}
		});
	}

	private void deleteCell(final View view, final int index) {
		// Captures the item now so that the object removed later is the same one, even if indices
		// shift during the animation.
		final Object item = list.get(index);
		Animation.AnimationListener al = new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Removal and refresh run only after the collapse finishes, so the row shrinks to
				// zero before the list changes.
				list.remove(item);
				notifyDataSetChanged(list);
				}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationStart(Animation animation) {}
		};

		collapse(view, al);
	}

	private void collapse(final View view, Animation.AnimationListener al) {
		// Reads the measured height at the start, so the row must already have been laid out.
		final int initialHeight = view.getMeasuredHeight();
		Animation anim = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if (interpolatedTime == 1) {
				} else {
					// Height shrinks linearly with the animation fraction; with an initial height
					// of 230 and interpolatedTime 0.5 it becomes 230 − 115 = 115; at exactly 1
					// nothing is set and the end listener takes over.
					view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
					view.requestLayout();
				}
			}
		};
		if (al != null) {
			anim.setAnimationListener(al);
		}
		anim.setDuration(300);
		view.startAnimation(anim);
	}

    public void fillHolder_small_image(ViewHolder holder, View convertView, Article article, int position) {
		//适配器
		ImageView coverPhotoImg = holder.findViewById(R.id.iv_photo);
		TextView publishTimeTv = holder.findViewById(R.id.tv_publish_time);
		TextView tv_title = holder.findViewById(R.id.tv_title);
		TextView tv_topic =  holder.findViewById(R.id.tv_topic);
        TextView tv_recomment = holder.findViewById(R.id.tv_recomment);
        TextView tv_vedio = holder.findViewById(R.id.tv_vedio);
		ImageView iv_pic = holder.findViewById(R.id.iv_pic);
		TextView tv_comment_num = holder.findViewById(R.id.tv_comment_num);
		ImageView iv_goto_comment = holder.findViewById(R.id.iv_goto_comment);

		// Fills the small-image row the same way as the big-image row, except that the marks-off
		// branch also re-hides the badges when there is no corner image.
		VanGogh.paper(coverPhotoImg).paintMiddleImage(article.getCoverUrls().get(0), null);
		publishTimeTv.setText(TimeUtil.getChinaTime(article.getInstime()));
		Spanned s = Html.fromHtml(article.getTitle());
		tv_title.setText(s);

		if(article.getComment_nums().equals("0")){
			iv_goto_comment.setVisibility(View.GONE);
			tv_comment_num.setVisibility(View.GONE);
		}else{
			iv_goto_comment.setVisibility(View.VISIBLE);
			tv_comment_num.setVisibility(View.VISIBLE);
			tv_comment_num.setText(article.getComment_nums());
		}

		tv_title.setTag("title+"+article.getId());
		publishTimeTv.setTag("time+"+article.getId());
		if (Config.isRead(article.getId())) {
			//已读
			tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_main_title_read));
		}else{
			//未读
			tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_main_title));
		}
		
		tv_topic.setVisibility(View.GONE);
		tv_recomment.setVisibility(View.GONE);
		tv_vedio.setVisibility(View.GONE);

		if(markArticleType){
			if (article.hasArticleMark()) {
				tv_recomment.setVisibility(View.VISIBLE);
				GradientDrawable mDrawable =  (GradientDrawable) tv_recomment.getBackground();
				mDrawable.setColor(article.articleMarkColor());
				tv_recomment.setText(article.article_mark_content);
			}
			// 判断角标链接是否存在
			System.out.println("角标：" + article.pic_url);
			if (Lang.isNotEmpty(article.pic_url)) {
				iv_pic.setVisibility(View.VISIBLE);
				VanGogh.paper(iv_pic).paint(article.pic_url, null, null);
			} else {
				iv_pic.setVisibility(View.GONE);
			}

			//专题新闻
			if(article.isInTopic()){
				tv_topic.setVisibility(View.VISIBLE);
				iv_goto_comment.setVisibility(View.GONE);
				tv_comment_num.setVisibility(View.GONE);
				publishTimeTv.setText(TimeUtil.getChinaTime(article.getInstime()));
				tv_title.setText(article.special_title);
				if (Config.isRead(article.getId())) {
					//已读
					tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_common));
				}else{
					//未读
					tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_common));
				}
				if(!G.isTopicPage) {
					iv_pic.setVisibility(View.INVISIBLE);
					tv_recomment.setVisibility(View.GONE);
				}
			}
		}else{
            // 判断角标链接是否存在
            System.out.println("角标：" + article.pic_url);
            if (Lang.isNotEmpty(article.pic_url)&&!isCarEvaluate) {
                iv_pic.setVisibility(View.VISIBLE);
                VanGogh.paper(iv_pic).paint(article.pic_url, null, null);
            } else {
                iv_pic.setVisibility(View.GONE);
                tv_topic.setVisibility(View.GONE);
                tv_recomment.setVisibility(View.GONE);
                tv_vedio.setVisibility(View.GONE);
            }
        }

	}

	/**
	 * Result of the mobile-network confirmation dialog; exactly one method is called for each
	 * button press.
	 */
	public interface OnClicked {
		void onConfirm();
		void onCancel();
	}
	private void showTagConfirmDialog(final OnClicked onClicked) {
		// The callback is stored before the dialog is built or shown, because the dialog is shared
		// and its buttons always call the latest callback.
		tagConfirmCallback = onClicked;
		// Built only once; the buttons, their listener and the title text are set up here and
		// reused on later calls.
		if(dlgTagConfirm == null) {
			dlgTagConfirm = new SBDialog(context, 0, 0, R.layout.dialog_delete_tag, R.style.My_Theme_dialog,
					0, 2, new SBDialog.BaseDialogCallback() {
				@Override
				public void onClick(View v, int id) {
					// Each button closes the dialog first and then calls the stored callback.
					if (id == R.id.btn_cancel) {
						dlgTagConfirm.dismiss();
						tagConfirmCallback.onCancel();
					} else if (id == R.id.btn_ok) {
						dlgTagConfirm.dismiss();
						tagConfirmCallback.onConfirm();
					}
				}
			});
			dlgTagConfirm.addClickableView(R.id.btn_cancel);
			dlgTagConfirm.addClickableView(R.id.btn_ok);

			TextView title = (TextView) dlgTagConfirm.findViewById(org.torbevo.sdk.R.id.title);
			title.setText("正处于蜂窝网络，是否继续播放？");
			title.setTextSize(16);
		}
		// Any dialog still on screen is closed first, so each call shows it fresh for the new
		// callback.
		if(dlgTagConfirm.isShowing()){
			dlgTagConfirm.dismiss();
		}
		dlgTagConfirm.show();
	}
}
