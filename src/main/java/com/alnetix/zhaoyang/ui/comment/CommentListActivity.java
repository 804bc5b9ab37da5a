/*
 * Shows the comment list for one host as a page that slides up from the bottom. start puts the
 * host id under "topId" and the comment type under "type", and every other method reads these
 * extras back. getFragment builds a CommentPage for them, and getBottomView adds an input footer
 * whose submit callback updates the user's points and plays a coin animation one second later.
 * onResume and onPause report page start and end to MobclickAgent under the class name followed by
 * the type.
 */
package com.alnetix.zhaoyang.ui.comment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseJigsawActivityAttacher;
import com.alnetix.zhaoyang.ui.comment.model.RespCommentSubmit;
import com.alnetix.zhaoyang.ui.delegate.CoinAnimation;
import com.alnetix.zhaoyang.ui.delegate.InputViewDelegate;
import com.alnetix.zhaoyang.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

import genius.android.ViewUtils;

import org.torbevo.Display;
import org.torbevo.app.base.ActivityAttacher;
import org.torbevo.app.base.SimpleBundle;

/**
 * 回复中间界面Activity;CommentListFragment;CommentTemplate
 * 评论中间弹出层回复界面效果
 *
 */
public class CommentListActivity extends BaseJigsawActivityAttacher {

    /**
     * overridePendingTransition is called right after starting, so the slide-in animation applies
     * to this launch.
     */
    public static void start(Activity activity, String hostId, int commentType) {
        SimpleBundle sb = new SimpleBundle();
        sb.putExtra("topId", hostId);
        sb.putExtra("type", commentType);
        ActivityAttacher.startActivity(activity, CommentListActivity.class, sb);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold_stand);
    }

    @Override
    protected Fragment getFragment() {
        CommentPage frag = new CommentPage();
        // The keys must match the ones written in start, or the fragment gets a null host id.
        frag.hostId((String) getBundle().getExtra("topId")).type(getBundle().getIntExtra("type"));
        return frag;
    }

    @Override
    protected View getTopView() {
        TitleBar titleBar = new TitleBar(getActivity());
        // The title text is empty and only the title colour is set.
        titleBar.attach(getActivity()).title("").titleColor2(Color.parseColor("#e60012"));
        return titleBar;
    }

    @Override
    protected View getBottomView() {
        View footer = View.inflate(getActivity(), R.layout.layout_footer_for_comment_detail, null);
        // The footer width wraps its content and its height is fixed at 50dp converted to pixels.
        ViewUtils.setViewSize(footer, ViewGroup.LayoutParams.WRAP_CONTENT, Display.dip2px(50));
        inputViewDelegate = InputViewDelegate.attach(getBundle().getIntExtra("type"), (String) getBundle().getExtra("topId"), getActivity(), footer, new InputViewDelegate.Callback() {
            @Override
            public void onCommentSubmitted(RespCommentSubmit t) {
                // When the server reports a positive number of added points, the animation shows
                // that amount and the stored user's points_nums is replaced with the server total
                // and saved; otherwise the animation plays with 100.
                if (t.points != null && t.points.add > 0) {
                    postPlayCoinEffets(t.points.add);
                    UserInfo u = UserInfo.currentUser();
                    u.points_nums = "" + t.points.total;
                    u.save();
                } else {
                    postPlayCoinEffets(100);
                }
            }

        });
        // In this footer only the plain input is shown; the extra menu and the count view are
        // hidden.
        inputViewDelegate.setExtraMenuVisible(false);
        inputViewDelegate.setCountViewVisible(false);
        return footer;
    }

    @Override
    protected View getCoverView() {
        return null;
    }


    /**
     * Assigned in getBottomView.
     */
    InputViewDelegate inputViewDelegate;

    /**
     * 金币飞舞效果
     */
    protected void postPlayCoinEffets(final int add) {
        //播放金币动画
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CoinAnimation.attach(getActivity(), (FrameLayout) findViewById(R.id.root)).play(add, null);
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page name is the class name plus the type, for example "CommentListActivity-2", and
        // matches the name used in onResume.
        MobclickAgent.onPageEnd(getClass().getSimpleName() + "-" + getBundle().getIntExtra("type"));
        MobclickAgent.onPause(getActivity());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName() + "-" + getBundle().getIntExtra("type"));
        MobclickAgent.onResume(getActivity());
    }
}
