/*
 * Binds one answer or comment entry (QaDetail.CommentsBean) of a question detail list into the
 * qa_details_item_timeline layout. onBindViewHolder fills the author name, avatar, badge icons,
 * date and HTML body, then wires three taps. Tapping the like counter sends a request; on success
 * it updates the bean, records the id in Config and posts a CommnetZanCountChangedEvent. Tapping
 * the row opens the comment dialog of an InputViewDelegate built from the constructor's type and
 * id. Tapping the avatar opens the author's home page. Each bind reads the liked state from
 * Config, so a recycled row shows the right state.
 */
package com.alnetix.zhaoyang.ui.timeline.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerComment;
import com.alnetix.zhaoyang.model.QaDetail;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.account.PersonalHomeActivity;
import com.alnetix.zhaoyang.ui.comment.event.CommnetZanCountChangedEvent;
import com.alnetix.zhaoyang.ui.comment.model.CommentAuthor;
import com.alnetix.zhaoyang.ui.comment.model.CommentInfo;
import com.alnetix.zhaoyang.ui.comment.model.RespCommentSubmit;
import com.alnetix.zhaoyang.ui.delegate.InputViewDelegate;
import com.alnetix.zhaoyang.util.ToastUtils;

import genius.android.ViewUtils;

import org.torbevo.Display;
import org.torbevo.eventbus.EventBus;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.view.recycler.adapter.AyoViewHolder;
import org.torbevo.view.recycler.adapter.ItemBean;

public class Qa_DetailsTemplate extends TimelineTemplate {
    /**
     * Only used to pick the first argument of InputViewDelegate.attach: 1 gives 6, and any other
     * value gives 3.
     */
    int type = 0;
    /**
     * Passed unchanged to InputViewDelegate.attach on every bind, so all rows bound by one
     * template share this id rather than using the comment's own id.
     */
    private String id;
    public Qa_DetailsTemplate(Activity activity,int type,String id ) {
        super(activity);
        this.type = type;
        this.id = id;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qa_details_item_timeline;
    }

    @Override
    public boolean isForViewType(ItemBean itemBean, int position) {
        return itemBean instanceof QaDetail.CommentsBean;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemBean itemBean, int position, @NonNull AyoViewHolder holder) {
        // commentInfo carries only the comment id and the author nickname; the row tap hands it to
        // the comment dialog.
        final QaDetail.CommentsBean bean = (QaDetail.CommentsBean) itemBean;
        final CommentInfo commentInfo=new CommentInfo();
        commentInfo.id= bean.getId();
        CommentAuthor author=new CommentAuthor();
        author.nickname=bean.getAuthor().getNickname();
        commentInfo.author=author;
        View container_top = holder.findViewById(R.id.root);
        // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, so the row spans the screen
        // width and its height follows its content.
        ViewUtils.setViewSize(container_top, Display.screenWidth, -2);

        TextView tv_content = (TextView) holder.findViewById(R.id.tv_content);
        ImageView iv_user_logo = (ImageView) holder.findViewById(R.id.iv_user_logo);
        TextView tv_user_name = (TextView) holder.findViewById(R.id.tv_user_name);
        TextView tv_publish_time = (TextView) holder.findViewById(R.id.tv_publish_time);
        WebView webView = (WebView) holder.findViewById(R.id.wv_webView);
        final TextView tv_zan_nums = (TextView) holder.findViewById(R.id.tv_zan_nums);

        ImageView iv_v_vip = (ImageView) holder.id(R.id.iv_v_vip);
        ImageView iv_v_official = (ImageView) holder.id(R.id.iv_v_official);
        ImageView iv_offical = (ImageView) holder.id(R.id.iv_offical);

        // The branches are checked in order, so a bean that is both ordinary and official gets
        // ordinary styling. Every branch sets the name colour and all three icons because a
        // recycled row still holds the previous row's state. The final else repeats the ordinary
        // styling.
        if (bean.isOrinaryUser()) {//普通用户
            tv_user_name.setTextColor(Color.parseColor("#b3b3b3"));
            iv_v_vip.setVisibility(View.GONE);
            iv_v_official.setVisibility(View.GONE);
            iv_offical.setVisibility(View.GONE);
        } else if (bean.isOfficialAccount()) {//官方账号
            tv_user_name.setTextColor(Color.parseColor("#e60012"));
            iv_v_vip.setVisibility(View.GONE);
            iv_v_official.setVisibility(View.VISIBLE);
            iv_offical.setVisibility(View.VISIBLE);
        } else if (bean.isVIP()) {//大V用户
            tv_user_name.setTextColor(Color.parseColor("#13b5b1"));
            iv_v_vip.setVisibility(View.VISIBLE);
            iv_v_official.setVisibility(View.GONE);
            iv_offical.setVisibility(View.GONE);
        } else {
            tv_user_name.setTextColor(Color.parseColor("#b3b3b3"));
            iv_v_vip.setVisibility(View.GONE);
            iv_v_official.setVisibility(View.GONE);
            iv_offical.setVisibility(View.GONE);
        }

        // Keeps only the text before the first space of instime. For example, "a b" shows "a";
        // with no space the whole string is shown.
        tv_publish_time.setText(bean.getInstime().split(" ")[0]);
        tv_user_name.setText(Html.fromHtml(bean.getAuthor().getNickname()));
        VanGogh.paper(iv_user_logo).paintSmallImage(bean.getAuthor().getMember_icon(), null);
        // The body is shown as HTML in the WebView, and the plain TextView is hidden.
        tv_content.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadDataWithBaseURL("http://www.baidu.com", bean.getContent(), "text/html", "UTF-8", "");
        tv_zan_nums.setText(bean.getZan_nums());
        // The tag records which comment this counter currently shows; the asynchronous like
        // callback compares it before touching the view.
        tv_zan_nums.setTag(bean.getId()+"tv");

        // Both branches set the drawable, enabled and clickable, so a recycled counter never keeps
        // another comment's liked state. A counter for a comment already liked is disabled, so it
        // cannot be liked again from this row.
        if(Config.isZannedComment(bean.getId())) {
            Drawable drawable1 = mActivity.getResources().getDrawable(R.drawable.heart_hollow_red);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            tv_zan_nums.setCompoundDrawables(null, null, drawable1, null);
            tv_zan_nums.setEnabled(false);
            tv_zan_nums.setClickable(false);
        }else{
            Drawable drawable1 = mActivity.getResources().getDrawable(R.drawable.heart_hollow_gray);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            tv_zan_nums.setCompoundDrawables(null, null, drawable1, null);
            tv_zan_nums.setEnabled(true);
            tv_zan_nums.setClickable(true);
        }

        tv_zan_nums.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Nothing changes on screen until the server reports success. The new count comes
                // from the count stored on the bean and is not fetched again.
                WorkerComment.zanComment("赞评论", bean.getId(), new BaseHttpCallback<Boolean>() {
                    @Override
                    public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean entity) {
                        if (isSuccess) {
                            ToastUtils.showToast(mActivity, "点赞成功");
                            // This parse requires the stored count to be a plain integer string.
                            // For example, "7" becomes 8.
                            int num = Integer.parseInt(bean.getZan_nums().trim());
                            num++;
                            bean.setZan_nums("" + num);
                            // While the request ran, the view may have been rebound to another
                            // comment, so the view is updated only when its tag still matches this
                            // bean. The bean, Config and event are updated either way.
                            if((bean.getId() + "tv").equals(tv_zan_nums.getTag())) {
                                tv_zan_nums.setText("" + num);
                                Drawable drawable1 = mActivity.getResources().getDrawable(R.drawable.heart_hollow_red);
                                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                                tv_zan_nums.setCompoundDrawables(null, null, drawable1, null);
                                tv_zan_nums.setEnabled(false);
                                tv_zan_nums.setClickable(false);
                            }
                            // Recording the id in Config makes later binds of this comment show
                            // the red heart and a disabled counter.
                            Config.addZannedComment(bean.getId());
                            EventBus.getDefault().post(new CommnetZanCountChangedEvent(bean.getId(), num));
                        } else {
                            HttpErrorHandler.notifyHttpError(problem, resp);
                        }
                    }
                });
            }
        });

        // A new delegate is attached on every bind, and its submit callback does nothing here.
        final InputViewDelegate inputViewDelegate = InputViewDelegate.attach(type==1 ? 6 : 3, id, mActivity, null, new InputViewDelegate.Callback() {
            @Override
            public void onCommentSubmitted(RespCommentSubmit addedComment) {

            }
        });
        holder.root().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                inputViewDelegate.showCommentDialog(commentInfo);
            }
        });
        iv_user_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PersonalHomeActivity.start(mActivity,bean.getAuthor().getUid());

            }
        });

    }
}
