/*
 * Binds QA search results to item_qa rows, showing the title parsed as HTML, the owner's name and
 * avatar, an answered or unanswered status badge, the posting time, the image count and the
 * comment count. Tapping a row stores the QA in the static ProfessorFragment.currentQA and then
 * opens QADetailsActivity with the same QA as the "professor" extra.
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.model.QA;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.QADetailsActivity;
import com.alnetix.zhaoyang.ui.fragment.ProfessorFragment;
import com.alnetix.zhaoyang.util.TimeUtil;

import genius.android.SBSimpleAdapter;

import java.util.List;

import org.torbevo.VanGogh;

public class QaSearchAdapter extends SBSimpleAdapter<QA> {
    /**
     * Keeps the activity given to the constructor, which the click handler uses to start the
     * detail screen.
     */
    private Context mContext;

    public QaSearchAdapter(Activity context, List<QA> list) {
        super(context, list);
        mContext = context;
    }

    @Override
    public boolean isConvertViewUseable(View convertView, int position) {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_qa;
    }

    @Override
    public void fillHolder(ViewHolder holder, View convertView, final QA qa, int position) {
        // Views are looked up directly on convertView rather than through the holder.
        TextView tv_qa_title = (TextView) convertView.findViewById(R.id.tv_qa_title);
        ImageView iv_qa_owner_head = (ImageView) convertView.findViewById(R.id.iv_qa_owner_head);
        TextView tv_qa_owner_name = (TextView) convertView.findViewById(R.id.tv_qa_owner_name);
        TextView tv_qa_status = (TextView) convertView.findViewById(R.id.tv_qa_status);
        TextView tv_ins_time = (TextView) convertView.findViewById(R.id.tv_ins_time);
        TextView tv_imgs_count = (TextView) convertView.findViewById(R.id.tv_imgs_count);
        TextView tv_comment_nums = (TextView) convertView.findViewById(R.id.tv_comment_nums);

        Spanned s = Html.fromHtml(qa.getUITitle());
        tv_qa_title.setText(s);
        tv_qa_owner_name.setText(qa.member_name);
        VanGogh.paper(iv_qa_owner_head).paintSmallImage(qa.member_img, null);
        // Only status "3" counts as answered, with a grey badge (opaque 0x9b9b9b). Any other
        // value, such as "1", gets the red unanswered badge (opaque 0xc52020).
        if (qa.status.equals("3")) {
            tv_qa_status.setText("已答");
            tv_qa_status.setBackgroundResource(R.drawable.qa_item_tv_status);
            tv_qa_status.setTextColor(0xff9b9b9b);

        } else {
            tv_qa_status.setText("未答");
            tv_qa_status.setBackgroundResource(R.drawable.qa_item_tv_status_red);
            tv_qa_status.setTextColor(0xffc52020);
        }
        tv_ins_time.setText(TimeUtil.getFriendlymm_dd_hh_mm(qa.ins_time));
        tv_imgs_count.setText(qa.imgs_count);
        tv_comment_nums.setText(qa.comment_nums);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The static field is set before the activity starts, so this QA is held in
                    // shared state as well as in the Intent. The empty catch ignores any exception
                    // here, so navigation still goes ahead.
                    ProfessorFragment.currentQA = qa;
                } catch (Exception e) {
                }
                Intent it = new Intent(mContext, QADetailsActivity.class);
                it.putExtra("professor", qa);
                mContext.startActivity(it);
            }
        });
    }
}
