/*
 * Wires a comment input bar for one host item. The new-comment area opens a comment dialog, the
 * count area and gotoComment open the comment list for the same hostId and type, and favourite and
 * share only show a toast. When the dialog's OK is pressed, commitComment sends the text with the
 * reply target. On success it notifies the callback, shows a toast, dismisses the dialog and posts
 * a CommentCreatedEvent; on failure it re-enables the dialog's OK view and reports the error.
 * commentDlg and dialogOK always refer to the most recently opened dialog.
 */
package com.alnetix.zhaoyang.ui.delegate;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.comment.CommentListActivity;
import com.alnetix.zhaoyang.ui.comment.event.CommentCreatedEvent;
import com.alnetix.zhaoyang.ui.comment.model.CommentInfo;
import com.alnetix.zhaoyang.ui.comment.model.RespCommentSubmit;
import com.alnetix.zhaoyang.util.Promt;

import genius.android.toast.Toaster;

import org.torbevo.eventbus.EventBus;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;

/**
 * 评论输入框：写评论、评论数入口、收藏和分享
 */
public class InputViewDelegate {
    private Activity activity;
    private Callback callback;

    public interface Callback {
        public void onCommentSubmitted(RespCommentSubmit comment);
    }

    /**
     * These defaults are always replaced by the constructor's arguments.
     */
    private int type = 1;
    private String hostId = "";

    public static InputViewDelegate attach(int type, String hostId, Activity activity, View view, Callback callback) {
        return new InputViewDelegate(type, hostId, activity, view, callback);
    }

    private InputViewDelegate(int type, String hostId, Activity activity, View inputView, Callback callback) {
        this.inputView = inputView;
        this.activity = activity;
        this.callback = callback;

        this.type = type;
        this.hostId = hostId;
        // With a null inputView no views are bound, so every setter and getter below would then
        // hit null fields; they need a non-null inputView at attach.
        if (inputView != null) {
            this.ll_comment_new = inputView.findViewById(R.id.ll_comment_new);
            this.tv_comment_num = (TextView) inputView.findViewById(R.id.tv_comment_num);
            this.ll_comment_gate = inputView.findViewById(R.id.ll_comment_gate);

            this.iv_fav = (ImageView) inputView.findViewById(R.id.iv_fav);
            this.iv_share = (ImageView) inputView.findViewById(R.id.iv_share);
            this.ll_right = inputView.findViewById(R.id.ll_right);

            this.ll_comment_new.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the GrowingIO agent before handling it.
                    VdsAgent.onClick(this, v);
                    // null opens the dialog for a new top-level comment with target id "0".
                    showCommentDialog(null);
                }
            });

            this.ll_comment_gate.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Uses the same hostId and type that submissions are sent with.
                    CommentListActivity.start(activity, hostId, type);
                }
            });

            this.iv_fav.setOnClickListener(new View.OnClickListener(){
                @Override
                @Instrumented
                public void onClick(View v){
                    VdsAgent.onClick(this, v);
                    Toaster.toastShort("收藏");
                }
            });
            this.iv_share.setOnClickListener(new View.OnClickListener(){
                @Override
                @Instrumented
                public void onClick(View v){
                    VdsAgent.onClick(this, v);
                    Toaster.toastShort("分享");
                }
            });
        }
    }

    private View inputView;
    private View ll_comment_new;
    private TextView tv_comment_num;
    private View ll_comment_gate;
    private ImageView iv_fav;
    private ImageView iv_share;
    private View ll_right;

    public void setExtraMenuVisible(boolean visible){
        // GONE also removes the space the extra menu takes, unlike INVISIBLE.
        ll_right.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCountViewVisible(boolean visible){
        ll_comment_gate.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCommentNum(int num){
        // Concatenation turns the int into text, e.g. 12 becomes "12".
        tv_comment_num.setText("" + num);
    }

    public int getCommentNum(){
        // Parses the displayed text, so the result reflects the last setCommentNum call rather
        // than a separate counter.
        return Lang.toInt(tv_comment_num.getText().toString());
    }

    private AlertDialog commentDlg;

    /**
     * When replying, the target is the comment's id and the dialog shows its author's nickname, so
     * the comment must carry a non-null author.
     */
    public void showCommentDialog(CommentInfo commentBeingReplied) {
        String target_id = "0";
        String nickname = "";
        if (commentBeingReplied != null) {
            target_id = commentBeingReplied.id;
            nickname = commentBeingReplied.author.nickname;
        }
        this.commentDlg = Promt.showCommentDialog(activity, nickname, target_id, onCommentDialogClicked);
        // Kept so a failed submission can re-enable the dialog's OK view.
        this.dialogOK = commentDlg.findViewById(R.id.iv_ok);
    }

    private View dialogOK = null;

    /**
     * The dialog returns the text along with the target id it was opened with, so replies and
     * top-level comments share one submit path.
     */
    Promt.OnCommentDialogClicked onCommentDialogClicked = new Promt.OnCommentDialogClicked() {
        @Override
        public void onOk(String msg, String target_id) {
            commitComment(target_id, msg);
        }
    };

    private void commitComment(String target_id, String content) {
        // Sends the request label, host id, text, reply target and type; the result arrives in
        // onFinish.
        WorkerArticle.createCommentToType("提交评论", hostId, content, target_id, type, new BaseHttpCallback<RespCommentSubmit>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, RespCommentSubmit result) {
                if (isSuccess) {

                    // The callback runs before the toast, the dismiss and the event post, so it
                    // sees the dialog still open.
                    if (callback != null)
                        callback.onCommentSubmitted(result);

                    Toaster.toastShort("提交评论成功");
                    if (commentDlg != null) commentDlg.dismiss();

                    // Subscribers get this delegate's type and hostId, not the reply target.
                    CommentCreatedEvent e = new CommentCreatedEvent(type, hostId, result);
                    EventBus.getDefault().post(e);
                } else {
                    // On failure the dialog stays open with the text, and its OK view is enabled
                    // again for a retry.
                    if (dialogOK != null)
                        dialogOK.setEnabled(true);

                    HttpErrorHandler.notifyHttpError(problem, resp);
                }
            }
        });
    }

    /**
     * Same navigation as a click on the comment-count area.
     */
    public void gotoComment() {
        CommentListActivity.start(activity, hostId, type);
    }
}
