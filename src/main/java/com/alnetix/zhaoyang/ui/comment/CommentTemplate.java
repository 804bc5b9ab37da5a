/*
 * Draws one CommentInfo row: nickname, avatar, HTML content, date, like count and an optional
 * quoted reply. The type and hostId must be set through the chained setters before binding,
 * because each bind attaches an InputViewDelegate with them so that tapping the row opens the
 * comment dialog. Tapping the like area sends a like request; on success it updates the count on
 * the view and in the model, stores the comment id as liked in Config and posts a
 * CommnetZanCountChangedEvent.
 */
package com.alnetix.zhaoyang.ui.comment;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerComment;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.comment.event.CommnetZanCountChangedEvent;
import com.alnetix.zhaoyang.ui.comment.model.CommentAuthor;
import com.alnetix.zhaoyang.ui.comment.model.CommentInfo;
import com.alnetix.zhaoyang.ui.comment.model.RespCommentSubmit;
import com.alnetix.zhaoyang.ui.delegate.InputViewDelegate;
import com.alnetix.zhaoyang.util.TimeUtil;
import com.alnetix.zhaoyang.util.ToastUtils;

import genius.android.imageview.CircularImage;

import org.torbevo.eventbus.EventBus;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.lang.Lang;
import org.torbevo.view.recycler.adapter.AyoItemTemplate2;
import org.torbevo.view.recycler.adapter.AyoViewHolder;
import org.torbevo.view.recycler.adapter.ItemBean;

public class CommentTemplate extends AyoItemTemplate2 {
    protected int type;
    protected String hostId;
    public CommentTemplate type(int type){
        this.type = type;
        return this;
    }
    public CommentTemplate hostId(String id){
        hostId = id;
        return this;
    }

    public CommentTemplate(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isForViewType(ItemBean itemBean, int position) {
        return itemBean instanceof CommentInfo;
    }

    @NonNull
    @Override
    public AyoViewHolder onCreateViewHolder(ViewGroup parent) {
        return new AyoViewHolder(View.inflate(mActivity, R.layout.fragment_comment_item, null));
    }

    @Override
    public void onBindViewHolder(ItemBean itemBean, int position, AyoViewHolder holder) {
         CommentInfo bean = (CommentInfo)itemBean;
        final CommentInfo commentInfo = bean;
        TextView nickNameTv = (TextView) holder.findViewById(R.id.tv_nick_name);
        ImageView zanIconTv = (ImageView) holder.findViewById(R.id.iv_zan);
        TextView zanNumTv = (TextView) holder.findViewById(R.id.tv_zan_num);
        LinearLayout ll_zan = (LinearLayout) holder.findViewById(R.id.ll_zan);
        TextView contentTv = (TextView) holder.findViewById(R.id.tv_content);
        TextView timeTv = (TextView) holder.findViewById(R.id.tv_date);

        CircularImage iv_head = (CircularImage)holder.findViewById(R.id.iv_head);
        TextView contentTv2 = (TextView) holder.findViewById(R.id.tv_content2);
        TextView tv_nickname = (TextView) holder.findViewById(R.id.tv_nickname);
        TextView tv_admin_flag = (TextView) holder.findViewById(R.id.tv_admin_flag);

        String id = commentInfo.id;
        String content = commentInfo.content;
        final String time = commentInfo.instime;
        CommentAuthor author = commentInfo.author;

        // The quoted block is shown only when the comment has a reply, using the reply author's
        // nickname and replyContent.
        if(commentInfo.reply != null){
            CommentAuthor replyer = commentInfo.reply.author;
            contentTv2.setVisibility(View.VISIBLE);
            tv_nickname.setVisibility(View.VISIBLE);
            contentTv2.setText(replyer.replyContent);
            tv_nickname.setText(replyer.nickname + "的评论：");
        } else {
            contentTv2.setVisibility(View.GONE);
            tv_nickname.setVisibility(View.GONE);
        }

        // An empty icon url still goes through VanGogh with null.
        if (Lang.isNotEmpty(commentInfo.author.member_icon)) {
            VanGogh.paper(iv_head).paintSmallImage(commentInfo.author.member_icon, null);
        } else {
            // An empty url also cancels a load still running for this recycled view.
            VanGogh.paper(iv_head).paintSmallImage(null, null);
        }

        nickNameTv.setText(author.nickname + "：");
        // A null content becomes "" so that startsWith and Html.fromHtml do not get null.
        if (content == null) content = "";
        // Colour spans are turned into font tags for Html.fromHtml. For example, "回复<span
        // style='color:#1a2b3c'>Tom</span>" gives the colour "#1a2b3c", the seven characters after
        // the prefix, and becomes "回复<font color='#1a2b3c'>Tom</font>"; every "</span>" is
        // replaced.
        if (content.startsWith("回复")) {
            String startStr = "回复<span style='color:";
            String endStr = "'>";
            int start = content.indexOf(startStr);
            int end = content.indexOf(endStr);
            if (start != -1) {
                start += startStr.length();
                String color = content.substring(start, start + 7);
                String leftOld = "<span style='color:" + color + "'>";
                String leftNew = "<font color='" + color + "'>";
                content = content.replace(leftOld, leftNew).replace("</span>", "</font>");
            }
        }
        Spanned s = Html.fromHtml(content);
        contentTv.setText(s);

        timeTv.setText(TimeUtil.getDateString(time));
        zanNumTv.setText(commentInfo.zan_nums);

        // Comments already recorded as liked in Config show the red heart, and their like area
        // cannot be clicked.
        if (Config.isZannedComment(commentInfo.id)) {
            zanIconTv.setImageResource(R.drawable.heart_hollow_red);
            ll_zan.setEnabled(false);
            ll_zan.setClickable(false);
        } else {
            zanIconTv.setImageResource(R.drawable.heart_hollow_gray);
            ll_zan.setEnabled(true);
            ll_zan.setClickable(true);
        }

        // Tags such as "123iv" and "123tv" let the like callback find these views only while the
        // row still shows comment 123.
        zanIconTv.setTag(id+"iv");
        zanNumTv.setTag(id+"tv");

        if (commentInfo.author.isAdmin()) {
            tv_admin_flag.setVisibility(View.VISIBLE);
            nickNameTv.setTextColor(Color.parseColor("#e60012"));
        } else {
            tv_admin_flag.setVisibility(View.INVISIBLE);
            nickNameTv.setTextColor(Color.parseColor("#e60012"));
        }

        // The row's root view is kept so the callback can search it by tag after the request ends.
        final View view = holder.root();
        ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                WorkerComment.zanComment("赞评论", commentInfo.id, new BaseHttpCallback<Boolean>() {
                    @Override
                    public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean t) {
                        if (isSuccess) {
                            ToastUtils.showToast(mActivity, "点赞成功");
                            TextView zanNum = (TextView)view.findViewWithTag(id+"tv");
                            ImageView zanIcon = (ImageView)view.findViewWithTag(id+"iv");
                            // the row may have been rebound to another comment while the request was running
                            int num = zanNum != null ? Integer.parseInt(zanNum.getText().toString().trim()) : Lang.toInt(commentInfo.zan_nums);
                            // For example, a shown "12" becomes 13, and that value is written to
                            // both the view and the model, so a later rebind shows 13.
                            num = num+1;
                            if(zanNum!=null){
                                zanNum.setText(num+"");
                            }
                            commentInfo.zan_nums = num+"";
                            // The like area is disabled only when the icon still belongs to this
                            // comment.
                            if(zanIcon!=null){
                                zanIcon.setImageResource(R.drawable.heart_hollow_red);
                                ll_zan.setEnabled(false);
                                ll_zan.setClickable(false);
                            }
                            // Recording the id makes later binds show the comment as liked, and
                            // the event sends out the new count for other screens.
                            Config.addZannedComment(commentInfo.id);
                            EventBus.getDefault().post(new CommnetZanCountChangedEvent(commentInfo.id, num));
                        } else {
                            HttpErrorHandler.notifyHttpError(problem, resp);
                        }
                    }
                });
            }
        });

        // Each bind attaches its own delegate, with no footer view and a callback that does
        // nothing, so submissions from this dialog give no points or animation here.
        final InputViewDelegate inputViewDelegate = InputViewDelegate.attach(type, hostId, mActivity, null, new InputViewDelegate.Callback() {
            @Override
            public void onCommentSubmitted(RespCommentSubmit addedComment) {}
        });
        holder.root().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the comment dialog with the tapped comment passed in.
                inputViewDelegate.showCommentDialog(commentInfo);
            }
        });
    }
}
