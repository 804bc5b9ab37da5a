/*
 * Binds a list of Article items to RecyclerView rows, choosing one of several card layouts from
 * each article's cell type: small image, ad banner, three images, big image, and two kinds of
 * video. onCreateViewHolder maps the view type to a layout. onBindViewHolder passes through
 * fillHolder to a fill method for that type, which sets the title, time, comment count and read
 * colour. Each fill method then calls processTopic and processMarkAndTopic to add topic and
 * corner-mark state on top. Tapping a video cover places a player inside the row, asking first
 * when on a cellular network, and records the row in VedioMgmr.event. Closing an ad slides the row
 * out, collapses it and removes the article from the shared list.
 */
package com.alnetix.zhaoyang.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.model.Article;
import com.alnetix.zhaoyang.model.message.VedioPlayEvent;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.vedio.OnArticleItemClickListener;
import com.alnetix.zhaoyang.ui.vedio.VedioMgmr;
import com.alnetix.zhaoyang.util.DensityUtil;
import com.alnetix.zhaoyang.util.TimeUtil;
import com.alnetix.zhaoyang.widget.SBDialog;
import com.umeng.analytics.MobclickAgent;
import com.youku.player.base.YoukuBasePlayerManager;
import com.youku.player.base.YoukuPlayer;
import com.youku.player.base.YoukuPlayerView;

import genius.android.ViewUtils;

import java.util.HashMap;
import java.util.List;

import net.kimhou.playersdk.ExoPlayerView;

import org.torbevo.Display;
import org.torbevo.VanGogh;
import org.torbevo.http.NetUtils;
import org.torbevo.jlog.JLog;
import org.torbevo.lang.Lang;

/**
 * Subclasses can reach context, list and considerTopic, and can override getLayoutIdByType to map
 * view types to other layouts.
 */
public class ArticleAdapter270_Recyler extends RecyclerView.Adapter<MyViewHolder> {

	/**
	 * Must be an Activity, because ad dismissal calls runOnUiThread on it and both the dialog and
	 * the players are built from it.
	 */
	protected Activity context;
	/**
	 * Held by reference, so deleteCell's removals also change the list the caller passed in.
	 */
	protected List<Article> list;

	/**
	 * Read only in the non-marking branch of processMarkAndTopic, where true hides the corner
	 * picture even when pic_url is set.
	 */
	private boolean isCarEvaluate = false;//车评这个地方不需要显示图片
	/**
	 * When true, processMarkAndTopic may show the mark badge and topic label, and processTopic is
	 * allowed to rewrite topic rows.
	 */
	private boolean markArticleType = true;//是否标记文章，有一些adapter使用这个类的时候不想标记

	/**
	 * Marking on, isCarEvaluate false, considerTopic false.
	 */
	public ArticleAdapter270_Recyler(Activity context, List<Article> list) {
		this.context = context;
		this.list = list;
		this.markArticleType = true;
	}

	public ArticleAdapter270_Recyler(Activity context, List<Article> list, boolean markArticleType ) {
		this.context = context;
		this.list = list;
		this.markArticleType = markArticleType;
	}



	/**
	 * Passed to every getCellType call, so it changes both the view type and the fill method. Rows
	 * bound before a change keep their old layout until they are rebound.
	 */
	protected boolean considerTopic = false;
	public void setConsiderTopic(boolean consider){
		this.considerTopic = consider;
	}

	/**
	 * Chains to the two-argument constructor and then overrides both flags.
	 */
	public ArticleAdapter270_Recyler(Activity context, List<Article> list, boolean markArticleType, boolean isCarEvaluate) {
		this(context, list);
		this.markArticleType = markArticleType;
		this.isCarEvaluate = isCarEvaluate;
	}

	/**
	 * Swaps in a new list reference and rebinds every row. deleteCell calls this with the same
	 * list after removing an item.
	 */
	public void notifyDataSetChanged(List<Article> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	/**
	 * Only the view type at position decides the result; convertView itself is never examined.
	 * Banner and video types return false, all others true.
	 */
	public boolean isConvertViewUseable(View convertView, int position) {
		if (getItemViewType(position) == Article.UI_TYPE_BANNER || getItemViewType(position) == Article.UI_TYPE_VEDIO) {//广告和视频的convertView，不使用
			return false;
		}
		return true;
	}

	@Override
	public int getItemViewType(int position) {
		// The view type is the article's cell type. getLayoutIdByType turns it into a layout, and
		// fillHolder uses the same value to pick the fill method.
		return list.get(position).getCellType(considerTopic);
	}

	/**
	 * Aspect ratio for image cells, 640 wide to 384 high. Because both are floats, w * IMAGE_H /
	 * IMAGE_W is float math. For example, w = 600 gives 360.
	 */
	public static final float IMAGE_W = 640;
	public static final float IMAGE_H = 384;
	protected int getLayoutId(){
		return 0;
	}

	/**
	 * Builds a new map on every call. Types 4 and 5 share the video layout. For an unmapped type
	 * such as 7, maps.get returns null, and unboxing it into int throws NullPointerException. The
	 * catch then falls back to the small-image layout.
	 */
	protected int getLayoutIdByType(int type){
		HashMap<Integer, Integer> maps = new HashMap<Integer, Integer>();
		maps.put(0, R.layout.item_article_one_small_image);
		maps.put(1, R.layout.item_article_ad);
		maps.put(2, R.layout.item_article_tripple_image);
		maps.put(3, R.layout.item_article_one_big_image);
		maps.put(4, R.layout.item_article_vedio);
		maps.put(5, R.layout.item_article_vedio);

		int layoutId = 0;
		try{
			layoutId = maps.get(new Integer(type));
		}catch (Exception e){
			e.printStackTrace();
			layoutId = R.layout.item_article_one_small_image;
		}
		return layoutId;
	}



	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		int layoutId = getLayoutIdByType(viewType);
		// attachToRoot is false because RecyclerView attaches the row itself.
		return new MyViewHolder(LayoutInflater.from(context).inflate(layoutId, viewGroup, false));
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
        JLog.i("vedio", "vedio--横屏--adapter getview--" + position);
		// Any exception while filling is printed and swallowed. Views not yet set keep whatever
		// the recycled holder showed last.
		try{
            fillHolder(holder, holder.itemView, list.get(position), position);
        }catch (Exception e){
            e.printStackTrace();
        }
	}

	@Override
	public int getItemCount() {
		return Lang.count(list);
	}

	/**
	 * Calls getCellType again for each branch; type 5 is compared as a bare literal. A type that
	 * matches no branch fills nothing but still gets the click listener below. The listener is
	 * replaced on every bind, so it always captures the current article and position.
	 */
	public void fillHolder(MyViewHolder holder, View convertView ,final Article article, final int position) {
		if (article.getCellType(considerTopic) == Article.UI_TYPE_NORMAL) {
			fillHolder_small_image(holder, convertView, article, position);
		} else if (article.getCellType(considerTopic) == Article.UI_TYPE_ONE_BIG) {
			fillHolder_big_image(holder, convertView, article, position);
		} else if (article.getCellType(considerTopic) == Article.UI_TYPE_TRIPPLE) {
			fillHolder_tripple_image(holder, convertView, article, position);
		} else if (article.getCellType(considerTopic) == Article.UI_TYPE_BANNER) {
			fillHolder_ad(holder, convertView, article, position);
		} else if (article.getCellType(considerTopic) == Article.UI_TYPE_VEDIO) {
            fillHolder_vedio(holder, convertView, article, position);
        } else if (article.getCellType(considerTopic) == 5) {
			fillHolder_vedio2(holder, convertView, article, position);
		}

		convertView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// A new listener object is built per click with this row's article. onItemClick
				// receives a null parent and an id of 0.
				OnArticleItemClickListener oai = new OnArticleItemClickListener(article, context, convertView, considerTopic);
				try {
					oai.onItemClick(null, convertView, position, 0);
					// Uses getCellType(false) rather than considerTopic. The analytics event name
					// is the text prefix followed by the article id.
					if(article.getCellType(false) == Article.UI_TYPE_BANNER){
						MobclickAgent.onEvent(context, "广告点击--" + article.getId());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}



	/**
	 * Fills the three badge views and the corner picture shared by every non-ad layout. All three
	 * badges start GONE because holders are recycled. tv_vedio never becomes visible here.
	 */
	private void processMarkAndTopic(Article article, MyViewHolder holder){

		TextView tv_topic = (TextView) holder.findViewById(R.id.tv_topic);
		TextView tv_recomment = (TextView) holder.findViewById(R.id.tv_recomment);
		TextView tv_vedio = (TextView) holder.findViewById(R.id.tv_vedio);
		ImageView iv_pic = (ImageView) holder.findViewById(R.id.iv_pic);

		tv_topic.setVisibility(View.GONE);
		tv_recomment.setVisibility(View.GONE);
		tv_vedio.setVisibility(View.GONE);
		if(markArticleType){

			if (article.hasArticleMark()) {
				tv_recomment.setVisibility(View.VISIBLE);
				// Assumes the badge background is a GradientDrawable; any other background makes
				// this cast throw, which onBindViewHolder catches.
				GradientDrawable mDrawable = (GradientDrawable) tv_recomment
						.getBackground();
				mDrawable.setColor(article.articleMarkColor());
				tv_recomment.setText(article.article_mark_content);
			}
			System.out.println("角标：" + article.pic_url);
			// A non-empty pic_url shows the corner picture; otherwise it is hidden.
			if(Lang.isNotEmpty(article.pic_url)){
				iv_pic.setVisibility(View.VISIBLE);
				VanGogh.paper(iv_pic).paint(article.pic_url, null, null);
			}else{
				iv_pic.setVisibility(View.GONE);
			}


			// For a topic article outside the topic page, the picture becomes INVISIBLE, keeping
			// its space, and the mark badge is hidden again, so only the topic label remains.
			if(article.isInTopic()){
				tv_topic.setVisibility(View.VISIBLE);
				if(!G.isTopicPage){
					iv_pic.setVisibility(View.INVISIBLE);
					tv_recomment.setVisibility(View.GONE);
				}
			}
		}else{
			System.out.println("角标：" + article.pic_url);
			// Without marking, only the corner picture is handled, and isCarEvaluate suppresses
			// it.
			if(Lang.isNotEmpty(article.pic_url) && !isCarEvaluate){
				iv_pic.setVisibility(View.VISIBLE);
				VanGogh.paper(iv_pic).paint(article.pic_url, null, null);
			}else{
				iv_pic.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Fills a card with one full-width cover image.
	 */
	public void fillHolder_big_image(MyViewHolder holder, View convertView, final Article article, final int
	position) {

		ImageView iv_photo = (ImageView) holder
				.findViewById(R.id.iv_photo);
		TextView publishTimeTv = (TextView) holder
				.findViewById(R.id.tv_publish_time);
		TextView tv_title = (TextView) holder
				.findViewById(R.id.tv_title);
		TextView tv_comment_num = (TextView) holder
				.findViewById(R.id.tv_comment_num);
		ImageView iv_goto_comment = (ImageView) holder
				.findViewById(R.id.iv_goto_comment);

		//包装拉伸一下
		int w = Display.screenWidth - Display.dip2px(12);
		// Width is the screen less 12dp, height keeps 640:384. For example, a 1080 px screen at
		// density 3 gives w = 1080 − 36 = 1044 and h = 1044 × 0.6 = 626.4, truncated to 626.
		int h = (int) (w * IMAGE_H/IMAGE_W);
		ViewUtils.setViewSize(iv_photo, w, h);

		// Requires at least one cover URL; an empty list throws here and the rest of the bind is
		// skipped.
		VanGogh.paper(iv_photo).paintMiddleImage(
				article.getCoverUrls().get(0), null);
		publishTimeTv.setText(TimeUtil.getChinaTime(article.getInstime()));
		Spanned s = Html.fromHtml(article.getTitle());
		tv_title.setText(s);
		// Compares against the exact string "0". Any other value, such as "12", shows the comment
		// icon and count.
		if (article.getComment_nums().equals("0")) {
			iv_goto_comment.setVisibility(View.GONE);
			tv_comment_num.setVisibility(View.GONE);
		} else {
			iv_goto_comment.setVisibility(View.VISIBLE);
			tv_comment_num.setVisibility(View.VISIBLE);
			tv_comment_num.setText(article.getComment_nums());
		}

		// Tags such as "title+42" mark these views with the article id.
		tv_title.setTag("title+" + article.getId());
		publishTimeTv.setTag("time+" + article.getId());

		// Read articles get the dimmer read colour, unread ones the main title colour.
		if (Config.isRead(article.getId())) {
			tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_main_title_read));
		} else {
			tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_main_title));
		}

		// Runs after the normal fill so a topic row's title, colour and comment visibility
		// override the values set above. processMarkAndTopic runs last.
		processTopic(article, iv_goto_comment, tv_comment_num, publishTimeTv, tv_title);

		processMarkAndTopic(article, holder);
	}

	/**
	 * Fills a video card that plays through a YoukuPlayerView. The cover is shown again on each
	 * bind because an earlier playback in this recycled holder may have hidden it.
	 */
	public void fillHolder_vedio(MyViewHolder holder, View convertView,final Article article, final int position) {
        final ImageView coverPhotoImg = (ImageView) holder
                .findViewById(R.id.iv_photo);
		final View rl_cover = holder
				.findViewById(R.id.rl_cover);
		rl_cover.setVisibility(View.VISIBLE);
        TextView publishTimeTv = (TextView) holder
                .findViewById(R.id.tv_publish_time);
        TextView tv_title = (TextView) holder
                .findViewById(R.id.tv_title);

		TextView topicTv = (TextView)holder
				.findViewById(R.id.tv_topic);
		TextView recommentTv = (TextView) holder
				.findViewById(R.id.tv_recomment);
		TextView vedioTv = (TextView) holder.findViewById(R.id.tv_vedio);
		ImageView picIv = (ImageView) holder
				.findViewById(R.id.iv_pic);
        TextView tv_comment_num = (TextView) holder
                .findViewById(R.id.tv_comment_num);
        ImageView iv_goto_comment = (ImageView) holder
                .findViewById(R.id.iv_goto_comment);

        // Same cover, time, title, comment and read-colour steps as the image cards.
        VanGogh.paper(coverPhotoImg).paintMiddleImage(article.getCoverUrls().get(0), null);
        publishTimeTv.setText(TimeUtil.getChinaTime(article.getInstime()));
        Spanned s = Html.fromHtml(article.getTitle());
        tv_title.setText(s);
        if (article.getComment_nums().equals("0")) {
			iv_goto_comment.setVisibility(View.GONE);
            tv_comment_num.setVisibility(View.GONE);
        } else {
			iv_goto_comment.setVisibility(View.VISIBLE);
            tv_comment_num.setVisibility(View.VISIBLE);
            tv_comment_num.setText(article.getComment_nums());
        }

        tv_title.setTag("title+" + article.getId());
        publishTimeTv.setTag("time+" + article.getId());
        if(Config.isRead(article.getId())){
            tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_main_title_read));
        }else{
            tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_main_title));
        }

		processTopic(article, iv_goto_comment, tv_comment_num, publishTimeTv, tv_title);

        processMarkAndTopic(article, holder);
		// A cover tap plays inside the row. On a mobile network the confirm dialog runs first:
		// confirming plays and cancelling does nothing.
		rl_cover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(NetUtils.isMobile(context)){
					showTagConfirmDialog(new OnClicked() {
						@Override
						public void onCancel() {

						}

						@Override
						public void onConfirm() {
							try {
								playInRow(view);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}
					});
				}else{
					try {
						playInRow(view);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}

			// Order matters: the old player is removed, the new view is inserted, VedioMgmr is
			// reset, the manager is created, the event is registered, and after 200 ms the view is
			// initialised.
			public void playInRow(View view){
				// A new manager is built per tap, with the article's video_url used as the vid to
				// play.
				final MyYoukuBasePlayerManager basePlayerManager = new MyYoukuBasePlayerManager(
						context, article.video_url, convertView
				);

				final FrameLayout fl_vedio_parent = (FrameLayout) holder.findViewById(R.id.fl_vedio_parent);
				// The container has its own child plus at most one player inserted at index 0.
				// With two children, the old player is removed first, so repeated taps never stack
				// players.
				if(fl_vedio_parent.getChildCount() == 2){
					fl_vedio_parent.removeViewAt(0);
				}
				YoukuPlayerView playerView = new YoukuPlayerView(context);
				// Wrap-content width, 200dp height, 6dp margins above and below.
				FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, Display.dip2px(200));
				lp1.topMargin = Display.dip2px(6);
				lp1.bottomMargin = Display.dip2px(6);
				fl_vedio_parent.addView(playerView, 0, lp1);

				//隐藏播放器里的广告相关控件
				View v = playerView.findViewById(R.id.my_ad_count_wrap);
				// Each lookup is null-checked because the player layout may not contain that id.
				if(v != null ){
					v.setVisibility(View.GONE);
				}

				v = playerView.findViewById(R.id.gofulllayout);
				if(v != null ){
					v.setVisibility(View.GONE);
				}

				v = playerView.findViewById(com.youku.player.ui.R.id.fl_ad_iwo);
				if(v != null ){
					v.setVisibility(View.GONE);
				}

				// The empty listener makes the player clickable, so taps on it are consumed and do
				// not reach the row's click listener.
				playerView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				 });

				JLog.i("vedio", "vedio--横屏--reset 6");
				// Runs before VedioMgmr.event is replaced with this row's event.
				VedioMgmr.reset();

				rl_cover.setVisibility(View.GONE);

				// onCreate must come before playerView.initialize(basePlayerManager) in the
				// delayed runnable.
				basePlayerManager.onCreate();

				//设置全屏、半屏播放区域的大小
				int w = Display.screenWidth - Display.dip2px(12);
				// The small-screen size keeps a 1242:722 ratio. For example, w = 1044 gives 1044 ×
				// 722 / 1242 ≈ 606.9, truncated to 606. The full-screen size swaps screen height
				// and width for landscape.
				int h = (int) (w * 722.0/1242);
				playerView.setSmallScreenLayoutParams(new LinearLayout.LayoutParams(w, h));
				playerView.setFullScreenLayoutParams(new FrameLayout.LayoutParams(Display.screenHeight, Display.screenWidth));

				// Records the manager, URL, row position and tapped cover view as the current
				// playback.
				VedioPlayEvent e = new VedioPlayEvent();
				e.player = basePlayerManager;
				e.key = article.video_url;
				e.index = position;
				e.rl_cover = view;
				VedioMgmr.event = e;
				JLog.i("vedio", "vedio--点击了一个视频--4--" + VedioMgmr.event.index);

				// The Handler is created on the UI thread during the click, so the runnable runs
				// there 200 ms later. Initialisation leads to onInitializationSuccess, which
				// starts playVideo.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						playerView.initialize(basePlayerManager);

						// Hides the cover again in case it became visible during the delay.
						rl_cover.setVisibility(View.GONE);
					}
				}, 200);
			}
		});
	}

	/**
	 * Same card as fillHolder_vedio, but playback uses an ExoPlayerView that is given the URL
	 * directly instead of a Youku manager.
	 */
	public void fillHolder_vedio2(MyViewHolder holder, View convertView,final Article article, final int position) {
		//1.封面
		final ImageView coverPhotoImg = (ImageView) holder
				.findViewById(R.id.iv_photo);
		final View rl_cover = holder
				.findViewById(R.id.rl_cover);
		rl_cover.setVisibility(View.VISIBLE);
		TextView publishTimeTv = (TextView) holder
				.findViewById(R.id.tv_publish_time);
		TextView tv_title = (TextView) holder
				.findViewById(R.id.tv_title);

		TextView topicTv = (TextView)holder
				.findViewById(R.id.tv_topic);
		TextView recommentTv = (TextView) holder
				.findViewById(R.id.tv_recomment);
		TextView vedioTv = (TextView) holder.findViewById(R.id.tv_vedio);
		ImageView picIv = (ImageView) holder
				.findViewById(R.id.iv_pic);
		TextView tv_comment_num = (TextView) holder
				.findViewById(R.id.tv_comment_num);
		ImageView iv_goto_comment = (ImageView) holder
				.findViewById(R.id.iv_goto_comment);

		VanGogh.paper(coverPhotoImg).paintMiddleImage(article.getCoverUrls().get(0), null);
		publishTimeTv.setText(TimeUtil.getChinaTime(article.getInstime()));
		Spanned s = Html.fromHtml(article.getTitle());
		tv_title.setText(s);
		if (article.getComment_nums().equals("0")) {
			iv_goto_comment.setVisibility(View.GONE);
			tv_comment_num.setVisibility(View.GONE);
		} else {
			iv_goto_comment.setVisibility(View.VISIBLE);
			tv_comment_num.setVisibility(View.VISIBLE);
			tv_comment_num.setText(article.getComment_nums());
		}

		tv_title.setTag("title+" + article.getId());
		publishTimeTv.setTag("time+" + article.getId());
		if(Config.isRead(article.getId())){
			tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_main_title_read));
		}else{
			tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_main_title));
		}

		processTopic(article, iv_goto_comment, tv_comment_num, publishTimeTv, tv_title);

		processMarkAndTopic(article, holder);
		rl_cover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(NetUtils.isMobile(context)){
					showTagConfirmDialog(new OnClicked() {
						@Override
						public void onCancel() {

						}

						@Override
						public void onConfirm() {
							try {
								playInRow(view);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}
					});
				}else{
					try {
						playInRow(view);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}

			public void playInRow(View view){
				// Removes the previous player at index 0 when one is present, as in the Youku
				// variant.
				final FrameLayout fl_vedio_parent = (FrameLayout) holder.findViewById(R.id.fl_vedio_parent);
				if(fl_vedio_parent.getChildCount() == 2){
					fl_vedio_parent.removeViewAt(0);
				}
				ExoPlayerView playerView = new ExoPlayerView(context);
				// Unlike the Youku variant, the player fills the container's width.
				FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Display.dip2px(200));
				lp1.topMargin = Display.dip2px(6);
				lp1.bottomMargin = Display.dip2px(6);
				fl_vedio_parent.addView(playerView, 0, lp1);

				JLog.i("vedio", "vedio--横屏--reset 6");
				VedioMgmr.reset();

				rl_cover.setVisibility(View.GONE);

				int w = Display.screenWidth - Display.dip2px(12);
				int h = (int) (w * 722.0/1242);

				VedioPlayEvent e = new VedioPlayEvent();
				// No manager exists for this player, so event.player stays null.
				e.player = null;
				e.key = article.video_url;
				e.index = position;
				e.rl_cover = view;
				VedioMgmr.event = e;
				JLog.i("vedio", "vedio--点击了一个视频--4--" + VedioMgmr.event.index);

				// initialize must run before onResume, which receives the video URL.
				playerView.initialize();
				playerView.onResume(article.video_url);


				// After 200 ms the cover is hidden once more.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						rl_cover.setVisibility(View.GONE);
					}
				}, 200);
			}
		});
	}

	/**
	 * Fills a card with three equal cover images in a row.
	 */
	public void fillHolder_tripple_image(final MyViewHolder holder, View convertView, final Article article, final int position) {

		ImageView iv_photo = (ImageView) holder
				.findViewById(R.id.iv_photo);
		ImageView iv_photo2 = (ImageView) holder
				.findViewById(R.id.iv_photo2);
		ImageView iv_photo3= (ImageView) holder
				.findViewById(R.id.iv_photo3);
		TextView publishTimeTv = (TextView) holder
				.findViewById(R.id.tv_publish_time);
		TextView tv_title = (TextView) holder
				.findViewById(R.id.tv_title);
		TextView topicTv = (TextView)holder
				.findViewById(R.id.tv_topic);
		TextView recommentTv = (TextView) holder
				.findViewById(R.id.tv_recomment);
		TextView vedioTv = (TextView) holder.findViewById(R.id.tv_vedio);
		ImageView picIv = (ImageView) holder
				.findViewById(R.id.iv_pic);
		TextView tv_comment_num = (TextView) holder
				.findViewById(R.id.tv_comment_num);
		ImageView iv_goto_comment = (ImageView) holder
				.findViewById(R.id.iv_goto_comment);

		//包装拉伸一下
		int w = (Display.screenWidth - Display.dip2px(12))/3;
		// Each image is a third of the screen less 12dp. For example, 1044 / 3 = 348, and h = 348
		// × 0.6 = 208.8, truncated to 208. The container is sized to 1044 × 208.
		int h = (int) (w * IMAGE_H/IMAGE_W);

		int containerW = Display.screenWidth - Display.dip2px(12);
		int containerH = h;
		View container = holder.findViewById(R.id.ll_images);
		ViewUtils.setViewSize(container, containerW, containerH);


		// With fewer than three URLs, get throws after the earlier images are painted. The later
		// image views keep what the recycled holder last showed, and the bind continues.
		try {
			VanGogh.paper(iv_photo).paintMiddleImage(
					article.getCoverUrls().get(0), null);
			VanGogh.paper(iv_photo2).paintMiddleImage(
					article.getCoverUrls().get(1), null);
			VanGogh.paper(iv_photo3).paintMiddleImage(
					article.getCoverUrls().get(2), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		publishTimeTv.setText(TimeUtil.getChinaTime(article.getInstime()));
		Spanned s = Html.fromHtml(article.getTitle());
		tv_title.setText(s);
		if (article.getComment_nums().equals("0")) {
			iv_goto_comment.setVisibility(View.GONE);
			tv_comment_num.setVisibility(View.GONE);
		} else {
			iv_goto_comment.setVisibility(View.VISIBLE);
			tv_comment_num.setVisibility(View.VISIBLE);
			tv_comment_num.setText(article.getComment_nums());
		}

		tv_title.setTag("title+" + article.getId());
		publishTimeTv.setTag("time+" + article.getId());

		if(Config.isRead(article.getId())){
			tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_main_title_read));
		}else{
			tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_main_title));
		}

		processTopic(article, iv_goto_comment, tv_comment_num, publishTimeTv, tv_title);

		processMarkAndTopic(article, holder);
	}


	/**
	 * 广告的卡片
	 * @param holder
	 * @param convertView
	 * @param article
	 */
	public void fillHolder_ad(MyViewHolder holder, View convertView , final Article article, final int position) {
		// Made visible on every bind.
		convertView.setVisibility(View.VISIBLE);
		ImageView iv_banner = (ImageView) holder.findViewById(R.id.iv_banner);

		//包装拉伸一下
		ViewGroup.LayoutParams lp = iv_banner.getLayoutParams();
		// Banner height scales with screen width at 254:1194. For example, 1080 × 254 / 1194.0 ≈
		// 229.7, giving 229. Without layout params, the banner gets match-parent width and a fixed
		// 418 px height.
		if (lp != null) {
			lp.height = (int) (Display.screenWidth * 254 / 1194.0);
		} else {
			ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 418);
			lp = lp1;
		}
		iv_banner.setLayoutParams(lp);
		VanGogh.paper(iv_banner).paint(article.ad_img, null, null);

		ImageView iv_close = (ImageView)convertView.findViewById(R.id.iv_close);

		// The close button slides the row left by the screen width over 300 ms. A background
		// thread waits the same 300 ms, then continues on the UI thread.
		iv_close.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				ObjectAnimator.ofFloat(convertView, "translationX", new float[] {0,
						-DensityUtil.getWidthInPx(context) }).setDuration(300).start();
				new Thread(){
					@Override
					public void run() {
						SystemClock.sleep(300);
						context.runOnUiThread(new Runnable() {
							@Override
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

	/**
	 * Callbacks for the cellular-network confirm dialog.
	 */
	public interface OnClicked{
		void onCancel();
		void onConfirm();
	}

	/**
	 * Created on first use and reused for every later prompt.
	 */
	SBDialog dlgTagConfirm = null;
	//当前弹窗对应的回调，每次弹出时更新
	private OnClicked onClicked;
	/**
	 * Stores the callback in a field first, because the one dialog's button handler was built only
	 * once and must reach the newest caller. A showing dialog is dismissed and shown again.
	 */
	private void showTagConfirmDialog(final OnClicked onClicked){
		this.onClicked = onClicked;
		if (dlgTagConfirm == null) {
			dlgTagConfirm = new SBDialog(context,
					0,
					0,
					R.layout.dialog_delete_tag,
					R.style.My_Theme_dialog,
					0,
					2,
					new SBDialog.BaseDialogCallback() {
						@Override
						public void onClick(View view, int id) {
							if(id == R.id.btn_cancel){
								dlgTagConfirm.dismiss();
								// Reads the field, not a captured parameter, so it always calls
								// the latest callback.
								ArticleAdapter270_Recyler.this.onClicked.onCancel();
							}else if(id == R.id.btn_ok){
								dlgTagConfirm.dismiss();
								ArticleAdapter270_Recyler.this.onClicked.onConfirm();
							}
						}
					});

			dlgTagConfirm.addClickableView(R.id.btn_cancel);
			dlgTagConfirm.addClickableView(R.id.btn_ok);

			// The title text and size are set only when the dialog is first created.
			TextView title = (TextView) dlgTagConfirm.findViewById(org.torbevo.sdk.R.id.title);
			title.setText("正处于蜂窝网络，是否继续播放？");
			title.setTextSize(16);
		}

		if(dlgTagConfirm.isShowing()){
			dlgTagConfirm.dismiss();
		}
		dlgTagConfirm.show();
	}
	//删除一条
	private void deleteCell(final View v, final int index) {
		// Saves the layout height, because collapse rewrites it. The listener puts it back along
		// with translationX, so the recycled view returns to normal size.
		final int lpHeight = v.getLayoutParams().height;
		// Declared as Object, so list.remove(item) calls remove(Object) and removes the first
		// equal element instead of removing by index.
		final Object item = list.get(index);
		Animation.AnimationListener al = new Animation.AnimationListener() {
			@Override public void onAnimationEnd(Animation arg0) {
				v.getLayoutParams().height = lpHeight;
				v.setTranslationX(0);
				list.remove(item);
				notifyDataSetChanged(list);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}
		};

		collapse(v, al);
	}

	/**
	 * Shrinks the view from its measured height. At interpolatedTime t the height is initial −
	 * initial × t, so 300 px at t = 0.5 gives 150. The final frame, t = 1, is skipped, and the
	 * listener restores the height when the animation ends.
	 */
	private void collapse(final View v, Animation.AnimationListener al) {
		final int initialHeight = v.getMeasuredHeight();

		Animation anim = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if(interpolatedTime != 1){
					v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
					v.requestLayout();
				}
			}
		};

		if(al!=null){
			anim.setAnimationListener(al);
		}
		// Lasts 300 ms, the same length as the slide-out in fillHolder_ad.
		anim.setDuration(300);
		v.startAnimation(anim);
	}

	/**
	 * 一个小图
	 * @param holder
	 * @param convertView
	 * @param article
	 */
	public void fillHolder_small_image(MyViewHolder holder, View convertView,final Article article, final int position) {

		ImageView coverPhotoImg = (ImageView) holder
				.findViewById(R.id.iv_photo);
		TextView publishTimeTv = (TextView) holder
				.findViewById(R.id.tv_publish_time);
		TextView tv_title = (TextView) holder
				.findViewById(R.id.tv_title);

		TextView topicTv = (TextView)holder
				.findViewById(R.id.tv_topic);
		TextView recommentTv = (TextView) holder
				.findViewById(R.id.tv_recomment);
		TextView vedioTv = (TextView) holder.findViewById(R.id.tv_vedio);
		ImageView picIv = (ImageView) holder
				.findViewById(R.id.iv_pic);
		TextView tv_comment_num = (TextView) holder
				.findViewById(R.id.tv_comment_num);
		ImageView iv_goto_comment = (ImageView) holder
				.findViewById(R.id.iv_goto_comment);

		int w = (Display.screenWidth - Display.dip2px(18))/3;
		// Width is a third of the screen less 18dp, height keeps 640:384. For example, 1080 px at
		// density 3 gives (1080 − 54) / 3 = 342 and h = 342 × 0.6 = 205.2, truncated to 205.
		int h = (int) (w * IMAGE_H/IMAGE_W);
		ViewUtils.setViewSize(coverPhotoImg, w, h);

		// Requires at least one cover URL; an empty list throws here and the rest of the bind is
		// skipped.
		VanGogh.paper(coverPhotoImg).paintMiddleImage(
				article.getCoverUrls().get(0), null);

		publishTimeTv.setText(TimeUtil.getChinaTime(article.getInstime()));
		Spanned s = Html.fromHtml(article.getTitle());
		tv_title.setText(s);
		if (article.getComment_nums().equals("0")) {
			iv_goto_comment.setVisibility(View.GONE);
			tv_comment_num.setVisibility(View.GONE);
		} else {
			iv_goto_comment.setVisibility(View.VISIBLE);
			tv_comment_num.setVisibility(View.VISIBLE);
			tv_comment_num.setText(article.getComment_nums());
		}

		tv_title.setTag("title+" + article.getId());
		publishTimeTv.setTag("time+" + article.getId());
		if(Config.isRead(article.getId())){
			tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_main_title_read));
		}else{
			tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_main_title));
		}

		processTopic(article, iv_goto_comment, tv_comment_num, publishTimeTv, tv_title);

		processMarkAndTopic(article, holder);
	}

	/**
	 * Acts only when markArticleType and considerTopic are both true and the article is in a
	 * topic. It hides the comment count and replaces the title with special_title as plain text,
	 * not parsed as HTML. The title gets font_color_common whether the article is read or not.
	 */
	private void processTopic(Article article, View iv_goto_comment, View tv_comment_num, TextView publishTimeTv, TextView tv_title) {
		if(markArticleType && considerTopic){
			if(article.isInTopic()){

				iv_goto_comment.setVisibility(View.GONE);
				tv_comment_num.setVisibility(View.GONE);

				publishTimeTv.setText(TimeUtil.getChinaTime(article.getInstime()));
				tv_title.setText(article.special_title);

				if(Config.isRead(article.getId())){
					tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_common));
				}else{
					tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_common));
				}
			}
		}
	}


	/**
	 * Plays the video with id vid in the YoukuPlayerView that playInRow creates for a row.
	 */
	class MyYoukuBasePlayerManager extends YoukuBasePlayerManager{

		/**
		 * Holds the article's video_url, which onInitializationSuccess passes to playVideo.
		 */
		private String vid;
		private View convertView;

		public MyYoukuBasePlayerManager(Activity context, String vid, View convertView) {
			super(context);
			this.vid = vid;
			this.convertView = convertView;
		}

		/**
		 * Set to true on first initialisation.
		 */
		private boolean initialed = false;
		@Override
		public void onInitializationSuccess(YoukuPlayer player) {
			addPlugins();

			if(!initialed){

				initialed = true;
			}

			// The Throwable catch lets playback start even if the full-screen button cannot be
			// replaced.
			try {
				hackFullscreenButton(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				});
			}catch (Throwable ignore){
				ignore.printStackTrace();
			}

			player.playVideo(vid);

			// Runs after playVideo on every successful initialisation, keeping the activity in
			// portrait.
			getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		@Override
		public void setPadHorizontalLayout() {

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

}
