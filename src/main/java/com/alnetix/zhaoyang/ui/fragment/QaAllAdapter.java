/*
 * Binds question rows for the all-questions list and supplies sticky section headers grouped by
 * each item's is_hot value. getHeaderId and getHeaderView both read is_hot: 1 is the hot block,
 * and any other value is the newest block. The list therefore starts a new header wherever that
 * value changes between neighbouring rows. Tapping a row stores its item in
 * ProfessorFragment.currentQA and opens the details screen with the item under the "professor"
 * extra.
 */
package com.alnetix.zhaoyang.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.model.QA;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.QADetailsActivity;
import com.alnetix.zhaoyang.util.TimeUtil;

import genius.android.SBSimpleAdapter;
import genius.android.listview.sticky.StickyListHeadersAdapter;

import java.util.List;

import org.torbevo.VanGogh;

public class QaAllAdapter extends SBSimpleAdapter<QA> implements StickyListHeadersAdapter {

    private Activity mContext;

    public QaAllAdapter(Activity context, List<QA> list) {
        super(context, list);
        this.mContext = context;
    }

    @Override
    public boolean isConvertViewUseable(View convertView, int position) {
        // Every recycled row is accepted, because fillHolder looks up each child view again and
        // overwrites every field it sets.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_qa;
    }

    @Override
    public void fillHolder(ViewHolder holder, View convertView, final QA a, final int position) {
        TextView tv_qa_title = (TextView) convertView.findViewById(R.id.tv_qa_title);
        ImageView iv_qa_owner_head = (ImageView) convertView.findViewById(R.id.iv_qa_owner_head);
        TextView tv_qa_owner_name = (TextView) convertView.findViewById(R.id.tv_qa_owner_name);
        TextView tv_qa_status = (TextView) convertView.findViewById(R.id.tv_qa_status);
        TextView tv_ins_time = (TextView) convertView.findViewById(R.id.tv_ins_time);
        TextView tv_imgs_count = (TextView) convertView.findViewById(R.id.tv_imgs_count);
        TextView tv_comment_nums = (TextView) convertView.findViewById(R.id.tv_comment_nums);

        tv_qa_title.setText(a.getUITitle());
        tv_qa_owner_name.setText(a.member_name);
        VanGogh.paper(iv_qa_owner_head).paintBigImage(a.member_img, null);

        // Status "3" gets the grey answered styling, and any other value gets the red unanswered
        // styling; calling equals on status requires it to be non-null.
        if (a.status.equals("3")) {
            tv_qa_status.setText("已答");
            tv_qa_status.setBackgroundResource(R.drawable.qa_item_tv_status);
            tv_qa_status.setTextColor(0xff9B9B9B);
        } else {
            tv_qa_status.setText("未答");
            tv_qa_status.setBackgroundResource(R.drawable.qa_item_tv_status_red);
            tv_qa_status.setTextColor(0xffc52020);
        }

        tv_ins_time.setText(TimeUtil.getFriendlymm_dd_hh_mm(a.ins_time));
        tv_imgs_count.setText(a.imgs_count);
        tv_comment_nums.setText(a.comment_nums);

        // The click listener is replaced on each bind, so a recycled row opens the item currently
        // bound to it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    ProfessorFragment.currentQA = a;
                }catch(Exception e){

                }
                Intent intent = new Intent(mContext, QADetailsActivity.class);
                intent.putExtra("professor", a);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A new header view is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_qa_list_header, null);
        TextView text1 = (TextView) view.findViewById(R.id.text1);
        ImageView iv_type = (ImageView) view.findViewById(R.id.iv_type);
        QA c = (QA) list.get(position);
        // is_hot 1 shows the hot header; 2 or any other value shows the newest header.
        if (c.is_hot == 1) {
            text1.setText("热门话题");
            text1.setTextColor(0xffd30000);
            iv_type.setImageResource(R.drawable.ico_hot_topic_nor);
        } else {
            text1.setText("最新问题");
            text1.setTextColor(0xff154c89);
            iv_type.setImageResource(R.drawable.ico_fresh_topic_nor);
        }
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with equal ids share one header, so the 1s and 2s set by the fragment give two
        // sections; any exception, such as an out-of-range position, falls back to id 0.
        try {
            QA c = (QA) list.get(position);
            return c.is_hot;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
