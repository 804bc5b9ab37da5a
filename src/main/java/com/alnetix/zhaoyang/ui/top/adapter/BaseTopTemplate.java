/*
 * Shared base for the home-feed row templates, each of which renders one Top article into a list
 * row. A subclass supplies the row layout and draws the cover image, while onBindViewHolder fills
 * everything else. It wires the row click to OnArticleItemClickListener and then, for the normal,
 * triple, one-big and video cell types, fills four zones in turn: title, corner image, author and
 * label zone, and bottom zone. The enable* flags switch individual zones on or off. They are read
 * at bind time, so they must be set, using the chained setters, before rows are bound. Each zone
 * sets both the shown and the hidden state of its views, so a recycled row never keeps a previous
 * article's content.
 */
package com.alnetix.zhaoyang.ui.top.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.model.CarSeries;
import com.alnetix.zhaoyang.model.Tag30;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.CarTypeActivity;
import com.alnetix.zhaoyang.ui.account.PersonalHomeActivity;
import com.alnetix.zhaoyang.ui.top.model.Top;
import com.alnetix.zhaoyang.ui.top.model.TopRelatedCar;
import com.alnetix.zhaoyang.ui.vedio.OnArticleItemClickListener;
import com.alnetix.zhaoyang.util.Promt;
import com.alnetix.zhaoyang.util.TimeUtil;
import com.umeng.analytics.MobclickAgent;

import genius.android.ViewUtils;
import genius.android.toast.Toaster;

import java.util.List;

import org.torbevo.Display;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.lang.Lang;
import org.torbevo.lang.Strings;
import org.torbevo.view.recycler.adapter.AyoItemTemplate2;
import org.torbevo.view.recycler.adapter.AyoViewHolder;
import org.torbevo.view.recycler.adapter.ItemBean;

public abstract class BaseTopTemplate<T extends ItemBean> extends AyoItemTemplate2 {

    /**
     * Reference cover size. Subclasses size a cover as width × IMAGE_H / IMAGE_W, which is 0.6 ×
     * width; a 1080-pixel-wide cover gets a height of 648.
     */
    public static final float IMAGE_W = 640F;
    public static final float IMAGE_H = 384F;

    protected boolean enableAuthor = true;
    protected boolean enableLabel = true;
    protected boolean enableInstime = true;
    protected boolean enableCommentNum = true;
    protected boolean enableImageNews = false;
    protected boolean enableLogo = true;
    protected boolean enableCar = true;
    protected boolean enableRecommed = false;
    protected boolean enableTopic = true;
    protected boolean enableOnlyNormalMode = false;
    protected boolean enableTitleHighlight = true;

    /**
     * Each enable* setter below returns this, so a template can be set up in one chained
     * expression.
     */
    public BaseTopTemplate(Activity acticity) {
        super(acticity);
    }

    public BaseTopTemplate enableAuthor(boolean enable) {
        this.enableAuthor = enable;
        return this;
    }

    public BaseTopTemplate enableLabel(boolean enable) {
        this.enableLabel = enable;
        return this;
    }

    public BaseTopTemplate enableInstime(boolean enable) {
        this.enableInstime = enable;
        return this;
    }

    public BaseTopTemplate enableCommentNum(boolean enable) {
        this.enableCommentNum = enable;
        return this;
    }

    public BaseTopTemplate enableImageNews(boolean enable) {
        this.enableImageNews = enable;
        return this;
    }

    public BaseTopTemplate enableLogo(boolean enable) {
        this.enableLogo = enable;
        return this;
    }

    public BaseTopTemplate enableCar(boolean enable) {
        this.enableCar = enable;
        return this;
    }

    public BaseTopTemplate enableRecommed(boolean enable) {
        this.enableRecommed = enable;
        return this;
    }

    public BaseTopTemplate enableTopic(boolean enable) {
        this.enableTopic = enable;
        return this;
    }

    public BaseTopTemplate enableOnlyNormalMode(boolean enable) {
        this.enableOnlyNormalMode = enable;
        return this;
    }

    public BaseTopTemplate enableTitleHighlight(boolean enable) {
        this.enableTitleHighlight = enable;
        return this;
    }

    @Override
    @NonNull
    public AyoViewHolder onCreateViewHolder(ViewGroup parent) {
        // The layout is inflated with no parent, so the row gets no layout params from the list at
        // inflate time.
        View view = View.inflate(mActivity, getLayoutId(), null);
        return new AyoViewHolder(view);
    }

    protected abstract int getLayoutId();

    protected abstract void processCover(Top article, AyoViewHolder holder, int indexInList);

    @Override
    public void onBindViewHolder(@NonNull final ItemBean item, final int position, @NonNull final AyoViewHolder holder) {
        // The cast requires every item bound here to be a Top. A subclass's isForViewType is
        // expected to accept only Top items.
        final Top top = (Top) item;
        processCover(top, holder, position);

        holder.root().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opening the article is delegated to OnArticleItemClickListener. enableTopic is
                // passed so topic articles are handled the same way the row shows them.
                OnArticleItemClickListener oai = new OnArticleItemClickListener(top, mActivity, holder.root(), enableTopic);
                try {
                    oai.onItemClick(null, holder.root(), position, 0);
                    // When getCellType(false) returns 1, an extra Umeng event named "AD_TOP_LIST_"
                    // plus the article id is sent after the item click. Any exception during the
                    // click is printed rather than crashing the list.
                    if(top.getCellType( false)==1){
                        MobclickAgent.onEvent(mActivity, "AD_TOP_LIST_"+top.id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Rows of any other cell type get only the subclass cover. The title, author and bottom
        // zones are not filled for them.
        if (top.getCellType(enableTopic) == Top.UI_TYPE_NORMAL ||
                top.getCellType(enableTopic) == Top.UI_TYPE_TRIPPLE ||
                top.getCellType(enableTopic) == Top.UI_TYPE_ONE_BIG ||
                top.getCellType(enableTopic) == Top.UI_TYPE_VEDIO
                ) {
            processTitle(top, holder);
            processBannerLable(top, holder);
            processAuthorZone(top, holder);
            processBottomZone(top, holder, position);
        }
    }


    /**
     * 专题部分，名字和title不一样
     */
    private void processTitle(Top article, AyoViewHolder holder) {
        // When topics are enabled and the article belongs to one, the title shows the topic title
        // and is tagged with the topic id. Otherwise it shows the article title, tagged with the
        // article id. Titles may carry HTML markup, so they go through Html.fromHtml.
        TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
        //1.文章显示部分
        Spanned articleTitle;
        int color1, color2;
        if (enableTopic && article.isInTopic()) {
            articleTitle = Html.fromHtml(article.special_title);
            color1 = App.app.getResources().getColor(R.color.font_color_main_title_read);
            color2 = App.app.getResources().getColor(R.color.font_color_main_title);
            tv_title.setTag("top-title-" + article.special_id);
        } else {
            // With highlighting on, the marked-up title is used. With it off, title_nocolor is
            // preferred, falling back to the marked-up title when title_nocolor is empty.
            if (enableTitleHighlight) {
                articleTitle = Html.fromHtml(article.title);
            } else if (Lang.isNotEmpty(article.title_nocolor)) {
                articleTitle = Html.fromHtml(article.title_nocolor);
            } else {
                articleTitle = Html.fromHtml(article.title);
            }
            color1 = App.app.getResources().getColor(R.color.font_color_main_title_read);
            color2 = App.app.getResources().getColor(R.color.font_color_main_title);
            tv_title.setTag("top-title-" + article.id);
        }
        tv_title.setText(articleTitle);

        //是否已读
        if (Config.isRead(article.id)) {
            tv_title.setTextColor(color1);
        } else {
            tv_title.setTextColor(color2);
        }
    }

    /**
     * 首页文章，有个标签上面盖着banner，
     *
     * @param article
     * @param holder
     */
    private void processBannerLable(Top article, AyoViewHolder holder) {
        // The corner image is shown only when logos are enabled and the article has a picture URL.
        // Otherwise it is set to GONE, so a recycled row does not keep an old image.
        ImageView iv_pic = (ImageView) holder.findViewById(R.id.iv_pic);
        if (enableLogo && Lang.isNotEmpty(article.pic_url)) {
            iv_pic.setVisibility(View.VISIBLE);
            VanGogh.paper(iv_pic).paint(article.pic_url, null, null);
        } else {
            iv_pic.setVisibility(View.GONE);
        }
    }

    /**
     * 作者、认证、标签、专题
     *
     * @param article
     * @param holder
     */
    private void processAuthorZone(final Top article, AyoViewHolder holder) {
        final View container_author = holder.findViewById(R.id.container_author);
        ImageView iv_author_logo = (ImageView) holder.id(R.id.iv_author_logo);
        TextView tv_author_name = (TextView) holder.id(R.id.tv_author_name);
        // A row without an author keeps its author container as INVISIBLE rather than GONE, so the
        // row's layout does not shift.
        if (article.hasAuthor()) {
            container_author.setVisibility(View.VISIBLE);
            tv_author_name.setText(article.authorName);
            VanGogh.paper(iv_author_logo).paintSmallImage(article.authorIcon, null);
        } else {
            container_author.setVisibility(View.INVISIBLE);
        }
        // The listener is attached even when the author is hidden. It opens a profile only for a
        // non-empty member_id other than "0".
        container_author.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (Lang.isNotEmpty(article.member_id) && !article.member_id.equals("0")) {
                    PersonalHomeActivity.start(mActivity, article.member_id);
                }
            }
        });

        //标签、认证
        TextView tv_topic = (TextView) holder.findViewById(R.id.tv_topic);
        TextView tv_recomment = (TextView) holder.findViewById(R.id.tv_recomment);
        TextView tv_original = (TextView) holder.findViewById(R.id.tv_original);
        //没有标签
        tv_topic.setVisibility(View.GONE);
        tv_recomment.setVisibility(View.GONE);
        tv_original.setVisibility(View.GONE);
        //标签
        if (article.hasArticleMark() && enableLabel) {
            tv_recomment.setVisibility(View.VISIBLE);
            // mutate() gives this view its own copy of the background drawable, so changing its
            // colour does not recolour other badges that share it. The badge is drawn as a
            // transparent fill with a 1dp border in the article's mark colour.
            GradientDrawable mDrawable = (GradientDrawable) tv_recomment.getBackground().mutate();
            mDrawable.setColor(Color.TRANSPARENT);
            mDrawable.setStroke(Display.dip2px(1), article.articleMarkColor());
            tv_recomment.setText(article.article_mark_content);
            tv_recomment.setTextColor(article.articleMarkColor());
        }
        //是否是专题
        if (article.isInTopic() && enableTopic) {
            tv_topic.setVisibility(View.VISIBLE);
            tv_original.setVisibility(View.GONE);
        } else if (article.isOriginal() && enableAuthor) {
            tv_topic.setVisibility(View.GONE);
            tv_original.setVisibility(View.VISIBLE);
        } else {
            tv_topic.setVisibility(View.GONE);
            tv_original.setVisibility(View.GONE);
        }

    }

    /**
     * 时间、车系logo
     *
     * @param article
     * @param holder
     */
    private void processBottomZone(final Top article, AyoViewHolder holder, final int position) {
        View container_bottom = (View) holder.id(genius.android.view.R.id.container_bottom);
        container_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (enableCar) {

                }
            }
        });

        View container_car = (View) holder.id(R.id.container_car);//车系标签
        // The car tag takes a third of the screen width minus 18dp, using integer division. For
        // example, a 1080-pixel screen at density 3 gives (1080 − 54) / 3 = 342 pixels wide, with
        // a fixed 30dp height.
        int w = (int) (Display.screenWidth - Display.dip2px(6 * 3)) / 3;
        int h = Display.dip2px(30);
        ViewUtils.setViewSize(container_car, w, h);
        container_car.setTag("tag-car-" + article.id);

        final ImageView iv_car_logo = (ImageView) holder.id(R.id.iv_car_logo);
        iv_car_logo.setTag("tag-car-logo-" + position);

        // Only the first related car is shown. Its click builds a CarSeries from the car's name,
        // pserid and price and opens CarTypeActivity.
        if (Lang.isNotEmpty(article.relatedCar) && enableCar) {
            container_car.setVisibility(View.VISIBLE);
            final TopRelatedCar car = article.relatedCar.get(0);
            TextView tv_car_name = (TextView) holder.id(R.id.tv_car_name);
            tv_car_name.setText(car.name);
            VanGogh.paper(iv_car_logo).paint(car.imgUrl, null, null);
            container_car.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    CarSeries cs = new CarSeries();
                    cs.name = car.name;
                    cs.pserid = car.pserid;
                    cs.price = car.price;
                    CarTypeActivity.start(mActivity, cs, 0);
                }
            });
        } else {
            container_car.setVisibility(View.INVISIBLE);
        }

        //几图新闻
        View container_image_type = (View) holder.id(R.id.container_image_type);
        // The photo-story marker needs both an article that is a photo story and the template flag
        // to be on.
        if (article.isPhotoStory() && enableImageNews) {
            container_image_type.setVisibility(View.VISIBLE);
        } else {
            container_image_type.setVisibility(View.GONE);
        }

        //评论、发布时间
        TextView tv_comment_num = (TextView) holder.id(R.id.tv_comment_num);
        tv_comment_num.setTag("top-comt-num-" + article.id);
        View container_comment_info = (View) holder.id(R.id.container_comment_info);
        // Topic rows hide the comment count. Other rows show comment_nums as the text.
        if (enableTopic && article.isInTopic()) {
            container_comment_info.setVisibility(View.GONE);
        } else {
            container_comment_info.setVisibility(View.VISIBLE);
            tv_comment_num.setText(article.comment_nums);
        }
        TextView tv_publish_time = (TextView) holder.id(R.id.tv_publish_time);
        // An instime that already contains '-' is treated as a formatted date and shown unchanged.
        // Any other value goes through TimeUtil.getSimpleTime.
        if (article.instime != null && article.instime.contains("-")) //若这个字段，本身是个时间格式，则用这个字段吧
            tv_publish_time.setText(article.instime);
        else
            tv_publish_time.setText(TimeUtil.getSimpleTime(article.instime));
        tv_publish_time.setTag("time+" + article.id);

        //推荐页面的『取消订阅』
        final View iv_unlike = holder.findViewById(R.id.iv_unlike);
        // The "not interested" button appears only on templates with enableRecommed set. It opens
        // a popup listing the article's tags.
        if (enableRecommed) {
            iv_unlike.setVisibility(View.VISIBLE);
            iv_unlike.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Promt.showSubscribeWindow(mActivity, iv_unlike, article.tags, new Promt.OnSubscribeChangedCallback() {
                        @Override
                        public void onUnlike(List<Tag30> reasons) {
                            BaseHttpCallback<Boolean> b = new BaseHttpCallback<Boolean>() {
                                @Override
                                public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean aBoolean) {
                                    if (isSuccess) {
                                        Toaster.toastShort("操作成功");
                                    }
                                }
                            };
                            // If the user picked no reasons, all of the article's tags are sent,
                            // joined by commas. Otherwise only the chosen reasons are sent. A
                            // toast confirms success.
                            if (Lang.isEmpty(reasons)) {
                                WorkerArticle.markTagDislike("不感兴趣-确定", Strings.fromList(article.tags, ",", true), b);
                            } else {
                                WorkerArticle.markTagDislike("不感兴趣-确定", Strings.fromList(reasons, ",", true), b);
                            }

                        }
                    });
                }
            });
        } else {
            iv_unlike.setVisibility(View.GONE);
        }
    }


}
