/*
 * Static helpers that build and show prompts for an Android activity: a two-button confirm dialog,
 * a comment-entry dialog with a 300-character counter, an anchored popup for picking tags to mark
 * as uninteresting, and a two-item extra menu. Each helper inflates a layout, wires click
 * listeners and shows the result. Listeners close the prompt and then either report through a
 * callback interface declared here or start another activity. The tag popup shares one selected
 * list and the Tag30 isSelected flags between its adapter and its confirm button, and chooses one
 * or two grid rows by measuring tag text with canBeShownInOnRow and textWidth.
 */
package com.alnetix.zhaoyang.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.CaptureActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.allevan.MainActivity;
import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.model.Tag30;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.widget.FixedRowSlider;
import com.alnetix.zhaoyang.widget.SBDialog;

import genius.android.SBViewCompat;
import genius.android.TextWatcherForLimitLength;
import genius.android.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.Display;
import org.torbevo.jlog.JLog;
import org.torbevo.lang.Lang;
import org.torbevo.view.recycler.adapter.AyoRecyclerAdapter;
import org.torbevo.view.recycler.adapter.AyoViewHolder;

public class Promt {


    /**
     * 显示删除提示框
     */
    public static void showConfirmDialog(final android.app.Activity activity, String info, final OnClicked onClicked) {
        // Builds the dialog from dialog_delete_tag with the given theme; the callback keeps the
        // dialog handed to onDialogCreated so onClick can dismiss it.
        final SBDialog dlgTagConfirm = new SBDialog(activity, 0, 0, R.layout.dialog_delete_tag, R.style.My_Theme_dialog, 0, 2, new SBDialog.BaseDialogCallback() {
            SBDialog sb;

            @Override
            public void onDialogCreated(SBDialog dialog) {
                // onClick dereferences sb, so it depends on this having run before any button is
                // tapped.
                sb = dialog;
            }

            @Override
            public void onClick(View view, int id) {
                // The dialog is dismissed before the caller is notified, so the callback runs with
                // the dialog already closed.
                if (id == R.id.btn_cancel) {
                    sb.dismiss();
                    onClicked.onCancel();
                } else if (id == R.id.btn_ok) {
                    sb.dismiss();
                    onClicked.onConfirm();
                }
            }
        });
        // Registers both buttons so their taps reach the callback's onClick above.
        dlgTagConfirm.addClickableView(R.id.btn_cancel);
        dlgTagConfirm.addClickableView(R.id.btn_ok);
        // The title id comes from the library's R class, not the app's; setTextSize(16) is read as
        // sp.
        TextView title = (TextView) dlgTagConfirm.findViewById(org.torbevo.sdk.R.id.title);
        title.setText(info);
        title.setTextSize(16);
        dlgTagConfirm.show();
    }

    /**
     * 可以自定义确认和取消按钮
     */
    public static void alert(final android.app.Activity activity, String info, String positiveBtn, String negativeBtn, final OnClicked onClicked) {
        // Same dialog and wiring as showConfirmDialog; only the button labels differ, set after
        // construction below.
        final SBDialog dlgTagConfirm = new SBDialog(activity, 0, 0, R.layout.dialog_delete_tag, R.style.My_Theme_dialog, 0, 2, new SBDialog.BaseDialogCallback() {
            SBDialog sb;

            @Override
            public void onDialogCreated(SBDialog dialog) {
                sb = dialog;
            }

            @Override
            public void onClick(View view, int id) {
                if (id == R.id.btn_cancel) {
                    sb.dismiss();
                    onClicked.onCancel();
                } else if (id == R.id.btn_ok) {
                    sb.dismiss();
                    onClicked.onConfirm();
                }
            }
        });
        dlgTagConfirm.addClickableView(R.id.btn_cancel);
        dlgTagConfirm.addClickableView(R.id.btn_ok);
        TextView title = (TextView) dlgTagConfirm.findViewById(org.torbevo.sdk.R.id.title);
        title.setText(info);
        title.setTextSize(16);

        // The casts require both button ids to be TextViews or subclasses such as Button; the
        // texts replace the layout's default labels.
        TextView btn_ok = (TextView) dlgTagConfirm.findViewById(R.id.btn_ok);
        TextView btn_cancel = (TextView) dlgTagConfirm.findViewById(R.id.btn_cancel);
        btn_cancel.setText(negativeBtn);
        btn_ok.setText(positiveBtn);

        dlgTagConfirm.show();
    }


    /**
     * 显示评论弹窗
     */
    public static AlertDialog showCommentDialog(final Activity activity, String authorNicknameForReplyedComment, final String commentIdForReplyedComment, final OnCommentDialogClicked listener) {
        // setCancelable(false) stops the back key from cancelling, so the cancel icon or the
        // caller closes it. A valid OK does not dismiss; the dialog is returned so the caller can.
        final View view = activity.getLayoutInflater().inflate(R.layout.dialgo_comment, null, true);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        final AlertDialog commentDlg = builder.create();
        // Zero spacing removes the default padding AlertDialog puts around a custom view.
        commentDlg.setView(view, 0, 0, 0, 0);
        final View dialogOK = view.findViewById(R.id.iv_ok);
        final EditText commentEt = (EditText) view.findViewById(R.id.et_comment_content);
        final TextView charLenTv = (TextView) view.findViewById(R.id.tv_charLen);
        // The watcher gets 300 as its limit, and each length change updates the counter, e.g. 42
        // characters shows "42/300".
        commentEt.addTextChangedListener(new TextWatcherForLimitLength(commentEt) {
            @Override
            public int getLimitedLength() {
                return 300;
            }

            @Override
            public void onLengthChanged(int length) {
                charLenTv.setText(length + "/" + 300);
            }
        });
        // When replying, the hint starts with "@nick:", e.g. nickname "abc" gives "@abc: |
        // 评论（内容最多为300字）"; otherwise the prefix stays empty and the layout's hint is kept.
        String prefixV = "";
        if (Lang.isNotEmpty(authorNicknameForReplyedComment)) {
            prefixV = "@" + authorNicknameForReplyedComment + ":";
            commentEt.setHint(prefixV + " | 评论（内容最多为300字）");
        }
        // Final copy so the OK listener can capture it.
        final String prefix = prefixV;
        view.findViewById(R.id.iv_cancle).setOnClickListener(new View.OnClickListener() {
                                                                 @Override
                                                                 @Instrumented
                                                                 public void onClick(View v) {
                                                                     VdsAgent.onClick(this, v);
                                                                     commentDlg.dismiss();
                                                                 }
                                                             }

        );
        view.findViewById(R.id.iv_ok).setOnClickListener(new View.OnClickListener() {
                                                             @Override
                                                             @Instrumented
                                                             public void onClick(View v) {
                                                                 VdsAgent.onClick(this, v);
                                                                 // OK is disabled at once to block repeated taps.
                                                                 // Each rejection re-enables it, but after
                                                                 // listener.onOk it stays disabled, so the caller
                                                                 // must re-enable or dismiss.
                                                                 if (dialogOK != null) {
                                                                     dialogOK.setEnabled(false);
                                                                 }
                                                                 TextView et_comment_content = (TextView) view.findViewById(R.id.et_comment_content);
                                                                 String content = et_comment_content.getText().toString().trim();
                                                                 // Trim runs before the prefix is stripped, so typed
                                                                 // text "@abc: hi" becomes " hi" (length 3) for the
                                                                 // checks below.
                                                                 content = content.replace(prefix, "");
                                                                 if (Lang.isEmpty(content)) {
                                                                     ToastUtils.showToast(activity, "评论内容不能为空!");
                                                                     if (dialogOK != null) {
                                                                         dialogOK.setEnabled(true);
                                                                     }
                                                                 } else if (content.length() < G.MIN_COMMENT_SIZE) {
                                                                     ToastUtils.showToast(activity, G.MIN_COMMENT_SIZE_TOAST);
                                                                     if (dialogOK != null) {
                                                                         dialogOK.setEnabled(true);
                                                                     }
                                                                 } else {
                                                                     // Receives the cleaned text and the id of the
                                                                     // comment being replied to, passed through
                                                                     // unchanged.
                                                                     listener.onOk(content, commentIdForReplyedComment);
                                                                 }
                                                             }
                                                         }

        );

        // The 300 ms delay lets the dialog finish appearing before the soft keyboard is toggled;
        // the Handler posts to the looper of the thread that runs onShow.
        commentDlg.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SBViewCompat.toggleInputMethod(activity);
                    }
                }, 300);
            }
        });

        // Shows through VdsAgent.showDialog when the dialog is an AlertDialog, otherwise shows it
        // directly.
        if (commentDlg instanceof android.app.AlertDialog) {
            VdsAgent.showDialog((android.app.AlertDialog) commentDlg);
        } else {
            commentDlg.show();
        }
        return commentDlg;
    }

    /**
     * Called only after the text passes the empty and minimum-length checks; content has the reply
     * prefix removed.
     */
    public interface OnCommentDialogClicked {
        void onOk(String content, String commentId);
    }

    /**
     * Gets the popup's selection list, which is empty if the user confirms without picking any
     * tag.
     */
    public interface OnSubscribeChangedCallback {
        void onUnlike(List<Tag30> unLikeTags);
    }

    /**
     * onConfirm answers btn_ok and onCancel answers btn_cancel, each after the dialog is
     * dismissed.
     */
    public interface OnClicked {
        void onConfirm();

        void onCancel();
    }

    /**
     * Chooses below or above by the space from the anchor's top edge to the screen bottom. E.g. at
     * 3x density popHeight is 690 px; a 1920 px screen with the anchor at y 1800 leaves 120 px, so
     * the popup opens above.
     */
    public static void showSubscribeWindow(Activity activity, View view, List<Tag30> tag30s, final OnSubscribeChangedCallback callback) {
        int popHeight = Display.dip2px(230);

        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        JLog.i("pop", loc[1] + "");
        boolean shouldShowBelow = Display.screenHeight - loc[1] >= popHeight;
        // Inflated with the application context App.app rather than the activity.
        View contentView = View.inflate(App.app, R.layout.dg_layout_popup_recommend, null);
        final PopupWindowHelper pop = new PopupWindowHelper(activity, contentView);


        ImageView iv_arrow = (ImageView) contentView.findViewById(R.id.iv_arrow);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv_arrow.getLayoutParams();
        // Below the anchor the arrow sits top-right; above it the arrow moves to the bottom with a
        // reversed image and a 3dp bottom margin. Both cases use an 18dp right margin.
        if (shouldShowBelow) {
            lp.gravity = Gravity.RIGHT | Gravity.TOP;
        } else {
            lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            lp.topMargin = 0;
            lp.bottomMargin = Display.dip2px(3);
            iv_arrow.setImageResource(R.drawable.ic_recommend_arrow_reverse);
        }
        lp.rightMargin = Display.dip2px(18);
        iv_arrow.setLayoutParams(lp);


        final TextView tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        final TextView tv_label = (TextView) contentView.findViewById(R.id.tv_label);


        final List<Tag30> selected = new ArrayList<>();
        // Clears every tag's flag so earlier choices do not carry over; this writes to the
        // caller's Tag30 objects, and the adapter and selected list assume an all-unselected
        // start.
        for (Tag30 t : tag30s) {
            t.isSelected = false;
        }

        // "num" is a placeholder for the red count, e.g. two picks out of five give "可选理由：<font
        // color='#e60012'>2</font>/5".
        final String textLabel = "可选理由：<font color='#e60012'>num</font>/" + Lang.count(tag30s);
        tv_confirm.setText("不感兴趣");
        tv_label.setText(Html.fromHtml(textLabel.replace("num", "0")));

        RecyclerView rl_focusCar = (RecyclerView) contentView.findViewById(R.id.slider);
        // The adapter flips tag.isSelected before calling this, so true means add and false means
        // remove. The button reads "不感兴趣" with no picks and "确定" with one or more.
        FixedRowSlider.Callback callback1 = new FixedRowSlider.Callback() {
            @Override
            public void onTagClicked(int position, Tag30 tag) {
                if (tag.isSelected) {
                    selected.add(tag);
                } else {
                    selected.remove(tag);
                }
                if (Lang.isEmpty(selected)) {
                    tv_confirm.setText("不感兴趣");
                    tv_label.setText(Html.fromHtml(textLabel.replace("num", "0")));
                } else {
                    tv_confirm.setText("确定");
                    tv_label.setText(Html.fromHtml(textLabel.replace("num", "" + Lang.count(selected))));
                }
            }
        };
        TopTag30Adapter focusCarAdapter = new TopTag30Adapter(activity, tag30s, callback1);
        StaggeredGridLayoutManager staggeredGridLayoutManager;
        ViewGroup.MarginLayoutParams lp2;
        // If every tag fits across the screen, one horizontal row 40dp tall is used; otherwise two
        // rows 80dp tall. Width stays as the layout set it.
        if (canBeShownInOnRow(tag30s, new Paint())) {
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
            lp2 = (ViewGroup.MarginLayoutParams) rl_focusCar.getLayoutParams();
            ViewUtils.setViewSize(rl_focusCar, lp2.width, Display.dip2px(40));
        } else {
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
            lp2 = (ViewGroup.MarginLayoutParams) rl_focusCar.getLayoutParams();
            ViewUtils.setViewSize(rl_focusCar, lp2.width, Display.dip2px(80));
        }
        rl_focusCar.setLayoutManager(staggeredGridLayoutManager);
        rl_focusCar.setAdapter(focusCarAdapter);

        // Reports the selection, even when empty, then dismisses the popup.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callback.onUnlike(selected);
                pop.dismiss();
            }
        });
        // Below uses a drop-down from the anchor; above uses right|bottom gravity relative to it.
        if (shouldShowBelow) {
            pop.showAsDropDown(view, 1, 0, 0, R.style.Popup_AnimationUpPopup3);
        } else {
            pop.showAsPopUp(view, Gravity.RIGHT | Gravity.BOTTOM, 0, 0, 1, R.style.Popup_AnimationUpPopup4);
        }
    }

    /**
     * Binds each Tag30 to item_tag_recommend with one view type, and forwards taps to the popup's
     * callback.
     */
    public static class TopTag30Adapter extends AyoRecyclerAdapter<Tag30> {
        FixedRowSlider.Callback callback;

        public TopTag30Adapter(Activity a, List<Tag30> list, FixedRowSlider.Callback callback) {
            super(a, list);
            this.callback = callback;
        }

        @Override
        protected int getLayoutIdByType(int type) {
            return R.layout.item_tag_recommend;
        }

        @Override
        public void bindHolder(AyoViewHolder holder, final Tag30 tag, final int position) {
            final TextView tv_tag = (TextView) holder.findViewById(R.id.tv_tag);
            final LinearLayout ll_root = (LinearLayout) holder.findViewById(R.id.ll_root);
            tv_tag.setText(tag.tag_name);
            // The background comes from isSelected at bind time, so a recycled view shows the
            // current state of its tag.
            ll_root.setBackgroundResource(tag.isSelected ? R.drawable.bg_tag_recommend_selected : R.drawable.bg_tag_recommend);
            // Forces wrap-content width, a 30dp height and a 10dp right margin, overriding the
            // item layout.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tv_tag.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = Display.dip2px(30);
            lp.rightMargin = Display.dip2px(10);
            tv_tag.setLayoutParams(lp);


            tv_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The flag is flipped before the callback, which reads it to decide add or
                    // remove; position is the value captured at bind time.
                    tag.isSelected = !tag.isSelected;
                    if (tag.isSelected) {
                        ll_root.setBackgroundResource(R.drawable.bg_tag_recommend_selected);
                    } else {
                        ll_root.setBackgroundResource(R.drawable.bg_tag_recommend);
                    }
                    callback.onTagClicked(position, tag);
                }
            });
        }


    }

    /**
     * Estimates one-row fit: each tag costs its text width plus 40dp (20+10+10). The total must
     * not exceed screen width minus 20dp. E.g. at 2x density on a 1080 px screen the budget is
     * 1040 px; three tags of 100 px text cost 3 × 180 = 540 px and fit.
     */
    public static boolean canBeShownInOnRow(List<Tag30> tags, Paint paint) {
        int sum = 0;
        for (Tag30 tag : tags) {
            sum += (textWidth(tag.tag_name, paint) + Display.dip2px(20 + 10 + 10));
        }
        return sum <= Display.screenWidth - Display.dip2px(20);
    }

    /**
     * Sets bold default typeface, centre alignment and 13sp on the caller's Paint, so its state
     * changes. getTextBounds gives the tight ink box, which can be narrower than the advance
     * width; a null str throws at str.length().
     */
    public static int textWidth(String str, Paint paint) {
        Rect rect = new Rect();
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Display.sp2px(App.app, 13));
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.width();
    }


    /**
     * Opens below the anchor with its arrow fixed at the top-right, 23dp from the right edge.
     */
    public static void showMenuExtra(Activity activity, View view) {
        int popHeight = Display.dip2px(230);

        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        View contentView = View.inflate(App.app, R.layout.dg_layout_popup_menu_extra, null);
        final PopupWindowHelper pop = new PopupWindowHelper(activity, contentView);


        ImageView iv_arrow = (ImageView) contentView.findViewById(R.id.iv_arrow);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv_arrow.getLayoutParams();
        lp.gravity = Gravity.RIGHT | Gravity.TOP;
        lp.rightMargin = Display.dip2px(23);
        iv_arrow.setLayoutParams(lp);

        View ll_super = contentView.findViewById(R.id.ll_super);
        View ll_zxing = contentView.findViewById(R.id.ll_zxing);
        // Each item dismisses the popup before launching: ll_super starts CaptureActivity for a
        // result, and ll_zxing starts MainActivity.
        ll_super.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pop.dismiss();
                CaptureActivity.startForResult(activity);
            }
        });
        ll_zxing.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pop.dismiss();
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
            }
        });

        // Uses the same enter animation as the tag popup when it opens below.
        pop.showAsDropDown(view, Gravity.NO_GRAVITY, 30, 0, R.style.Popup_AnimationUpPopup3);
    }
}
