/*
 * Binds the user's own questions in a swipe-to-delete list, labels rows by day, and hides the
 * label when a row falls on the same day as the row above. Day offsets come from the two
 * isYesterday methods, which parse dates with yyyy-MM-dd and divide the millisecond gap by the
 * length of a day. A delete button revealed by swiping calls the server. On success it reports the
 * bound position to an AdapterListener, which is responsible for removing the row. Tapping the
 * content area records the item in ProfessorFragment.currentQA and opens the details screen.
 */
package com.alnetix.zhaoyang.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.alnetix.zhaoyang.http.WorkerQA;
import com.alnetix.zhaoyang.model.QA;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.QADetailsActivity;
import com.alnetix.zhaoyang.util.TimeUtil;
import com.alnetix.zhaoyang.util.ToastUtils;

import genius.android.SBSimpleAdapter;
import genius.android.layout.swipe.SimpleSwipeListener;
import genius.android.layout.swipe.SwipeLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;

public class QaMineAdapter extends SBSimpleAdapter<QA> {

    private Activity mContext;
    private List<QA> list;
    /**
     * Receives delete callbacks; it may stay null, in which case a successful delete is simply not
     * reported.
     */
    private AdapterListener listener = null;

    public QaMineAdapter(Activity context, List<QA> list) {
        super(context, list);
        this.mContext = context;
        this.list = list;
    }

    public void setAdapterListener(AdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isConvertViewUseable(View convertView, int position) {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_my_qa;
    }

    @Override
    public void fillHolder(ViewHolder holder, View convertView, final QA a, final int position) {
        TextView tv_qa_title = (TextView) convertView.findViewById(R.id.tv_qa_title);
        TextView tv_qa_status = (TextView) convertView.findViewById(R.id.tv_qa_status);
        TextView tv_ins_time = (TextView) convertView.findViewById(R.id.tv_ins_time);
        TextView tv_imgs_count = (TextView) convertView.findViewById(R.id.tv_imgs_count);
        TextView tv_comment_nums = (TextView) convertView.findViewById(R.id.tv_comment_nums);
        LinearLayout ll_content_container = (LinearLayout) convertView.findViewById(R.id.ll_content_container);

        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tv_time_MM = (TextView) convertView.findViewById(R.id.tv_time_MM);

        // The offset from today picks the label: -1 shows the yesterday label, 0 shows the today
        // label, and any other value shows the day and the month.
        switch (isYesterday(TimeUtil.getFriendlyTime(a.ins_time))) {
            case -1:
                tv_time.setText("昨天");
                tv_time_MM.setText("");
                break;
            case 0:
                tv_time.setText("今天");
                tv_time_MM.setText("");
                break;
            default:
                tv_time.setText(TimeUtil.getFriendly_dd(a.ins_time));
                tv_time_MM.setText(TimeUtil.getFriendlyMM(a.ins_time));
                break;
        }

        tv_time.setVisibility(View.VISIBLE);
        tv_time_MM.setVisibility(View.VISIBLE);

        // Every row except the first is compared with the item above it; an offset of 0 means the
        // same day, so the label is hidden and rows from one day sit under a single label.
        if(position>0){
            String time = ((QA)getItem(position-1)).ins_time;
            if(isYesterday(TimeUtil.getFriendlyTime(a.ins_time),TimeUtil.getFriendlyTime(time))==0){
                tv_time.setVisibility(View.GONE);
                tv_time_MM.setVisibility(View.GONE);
            }else{
                tv_time.setVisibility(View.VISIBLE);
                tv_time_MM.setVisibility(View.VISIBLE);
            }
        }

        // The title is parsed as HTML, so any markup in getUITitle() is shown as styled text.
        Spanned s = Html.fromHtml(a.getUITitle());
        tv_qa_title.setText(s);

        if (a.status.equals("3")) {
            tv_qa_status.setText("已答");
            tv_qa_status.setBackgroundResource(R.drawable.qa_item_tv_status);
            tv_qa_status.setTextColor(0xff9B9B9B);
        } else {
            tv_qa_status.setText("未答");
            tv_qa_status.setBackgroundResource(R.drawable.qa_item_tv_status_red);
            tv_qa_status.setTextColor(0xffc52020);
        }
        tv_ins_time.setText(TimeUtil.getFriendlyhh_mm(a.ins_time));
        tv_imgs_count.setText(a.imgs_count);
        tv_comment_nums.setText(a.comment_nums);

        SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(genius.android.view.R.id.swipe);
        // The tag marks a SwipeLayout that already has the Tada listener, so a recycled row does
        // not gain another listener on each bind.
        if (swipeLayout.getTag(R.id.delete) == null) {
            swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    YoYo.with(Techniques.Tada)
                            .duration(500)
                            .delay(100)
                            .playOn(layout.findViewById(R.id.delete));
                }
            });
            swipeLayout.setTag(R.id.delete, Boolean.TRUE);
        }

        // position is captured at bind time and passed to clickDelete only after the server
        // confirms; a failed delete shows a toast and leaves the list unchanged.
        convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkerQA.deleteMyQa("删除问题", a.q_id, new BaseHttpCallback<Boolean>() {
                    @Override
                    public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean t) {
                        if (isSuccess) {
                            if (listener != null)
                                listener.clickDelete(position);
                        } else
                            ToastUtils.showToast(mContext, "删除消息失败");

                    }
                });

            }
        });

        // Tapping an open row closes it.
        swipeLayout.setClickToClose(true);
        ll_content_container.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Returns the whole-day gap from now to the parsed date, truncated toward zero. At 10:00,
     * today's midnight is -10 h and gives 0, yesterday's midnight is -34 h and gives -1, and two
     * days back is -58 h and gives -2. Unparseable input returns 0, the same result as today.
     */
    public static int isYesterday(String date) {
        int day = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d1 = new Date();
            Date d2 = sdf.parse(date);
            long cha = d2.getTime() - d1.getTime();
            day = new Long(cha / (1000 * 60 * 60 * 24)).intValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return day;
    }

    /**
     * Returns the same gap measured between two parsed midnights, date minus date2, so equal days
     * give 0; a parse failure also returns 0, which the caller treats as the same day.
     */
    public static int isYesterday(String date, String date2) {
        int day = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d1 = sdf.parse(date2);
            Date d2 = sdf.parse(date);
            long cha = d2.getTime() - d1.getTime();
            day = new Long(cha / (1000 * 60 * 60 * 24)).intValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return day;
    }

    /**
     * Callback contract for the owner; clickDelete receives the position bound when the delete
     * button was set up, and it is called only after a successful server delete.
     */
    public interface AdapterListener {
        void clickItem(int pos);

        void clickDelete(int pos);
    }
}
