package com.alnetix.zhaoyang.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cowthan.widget.utils.SBToast;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.CurrentArticleAgent;
import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.alnetix.zhaoyang.adapter.UnReadMessageAdapter;
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.bean.UnReadMessage;
import com.alnetix.zhaoyang.bean.UnReadMessageVO;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerComment;
import com.alnetix.zhaoyang.service.UnreadMsgCount;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.alnetix.zhaoyang.util.UIMgmr;
import com.sb.framework.SB;
import com.sb.framework.SBQuery;
import com.sb.framework.http.HttpCallback;
import com.sb.framework.utils.SBLog;

import java.util.ArrayList;
import java.util.List;

public class MsgActivity extends BaseActivity implements View.OnClickListener
{
    SBQuery q;
    private ImageView left_btn;
    private ListView listView;
    List<UnReadMessage> msgs = null;
    List<Article>       arts = null;

    private TextView     tv_more;
    private View         tv_right;
    GestureDetector      gestureDetector;
    private ImageView    iv_empty_msg;
    private static final int MODE_MSG = 0;
    private static final int MODE_EVENTS = 1;
    private int currentMode = MODE_MSG;
    private UnReadMessageAdapter unReadMessageAdapter;


    private void changeUId()
    {
        if(currentMode == MODE_MSG)
        {
            if(SB.common.isEmpty(msgs))
            {
                hideEmpty();
                q.id(R.id.lv_list).visibility(View.INVISIBLE);
            }else{
                showEmpty();
                q.id(R.id.lv_list).visibility(View.VISIBLE);
            }
        }else{
            hideEmpty();
            q.id(R.id.lv_list).visibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        gestureDetector = new GestureDetector(this, new MyGestureListener());
        CurrentArticleAgent.hotspotActivity = this;
        setContentView(R.layout.activity_hotspot);
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_more.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                unReadMessageAdapter.notifyDataSetChanged(msgs);
                tv_more.setVisibility(View.GONE);
            }
        });
        tv_right = findViewById(R.id.tv_right);
        tv_right.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clearMsg();
            }
        });
        currentMode = MODE_MSG;// 默认
        try{
            int location = getIntent().getIntExtra("message_or_article", MODE_MSG);
            if(location == 1)
            {
                currentMode = MODE_EVENTS;
            }
        }catch (Exception e)
        {
            
        }
        q = new SBQuery(this);
        initialViews();
        
    }

    protected void clearMsg()
    {
        WorkerComment.clearMsg("清空消息列表 ", new BaseHttpCallback<Boolean>(null)
        {

            @Override
            public void onSuccess(Boolean t)
            {
                super.onSuccess(t);
                getHotArticleAndMessage();
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        CurrentArticleAgent.hotspotActivity = null;
        super.onDestroy();
    }

    private void showMsgs(List<UnReadMessage> msgs)
    {
        currentMode = MODE_MSG;
        if (unReadMessageAdapter == null)
        {
            unReadMessageAdapter = new UnReadMessageAdapter(this, msgs);
            listView.setAdapter(unReadMessageAdapter);
        }
        else
        {
            listView.setAdapter(unReadMessageAdapter);
            unReadMessageAdapter.notifyDataSetChanged(msgs);
        }
    }

    @Override
    public void initialViews()
    {
        left_btn = (ImageView) findViewById(R.id.left_btn);
        listView = (ListView) findViewById(R.id.lv_list);
        left_btn.setOnClickListener(this);
        left_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (currentMode == MODE_MSG)
                {
                    UnreadMsgCount.minus();
                    if (SB.common.isEmpty(msgs.get(position).getArticle().getCover_url()))
                    {
                        ToastUtils.showToast("对应文章已被删除，无法进入评论页!");
                    }
                    else
                    {
                        Article a = msgs.get(position).getArticle();
                        SBLog.debug("---a.zan = " + a.getZan_nums() + ",a.comment=" + a.getComment_nums());
                        UIMgmr.toArticleDetail(MsgActivity.this, a, false);
                        System.out.println(msgs.get(position).getMsgid() + "------");
                        if (!msgs.get(position).isRead())
                        {
                            markRead(msgs.get(position).getMsgid());
                            Pair<Integer, String> p = Config.getMsgNumAndTime();
                            int num = p.first - 1;
                            Config.saveMsgNumAndTime(num, p.second);
                            Intent intent = new Intent();
                            intent.setAction("com.llkj.fastorder.util.MyService");
                            sendBroadcast(intent);
                        }
                    }
                }
                else
                {
                    Article a = arts.get(position);
                    SBLog.debug("+++a.zan = " + a.getZan_nums() + ",a.comment=" + a.getComment_nums());
                    UIMgmr.toArticleDetail(MsgActivity.this, a, true);
                }
            }
        });
        getHotArticleAndMessage();
    }

    protected void markRead(final String id)
    {

        WorkerComment.markRead("标记已读", id, new HttpCallback<Boolean>()
        {

            @Override
            public void onStart()
            {

            }

            @Override
            public void onOffline()
            {

            }

            @Override
            public void onFail(String info)
            {

            }

            @Override
            public void onSuccess(Boolean t)
            {
                TextView tv = (TextView) listView.findViewWithTag(id);
                if (tv != null)
                {
                    tv.setTextColor(Color.GRAY);
                }
                TextView tv1 = (TextView) listView.findViewWithTag(id + "title");
                if (tv1 != null)
                {
                    tv1.setTextColor(Color.GRAY);
                }
                TextView tv2 = (TextView) listView.findViewWithTag(id + "time");
                if (tv2 != null)
                {
                    tv2.setTextColor(Color.GRAY);
                }

            }

            @Override
            public void onConnectWrong(String info)
            {
                ToastUtils.showToast(MsgActivity.this, info);
            }
        });
    }

    public void getHotArticleAndMessage()
    {

        WorkerComment.getMessages("获取我的消息", "1", "10", new BaseHttpCallback<UnReadMessageVO>(null)
        {

            @Override
            public void onSuccess(UnReadMessageVO t)
            {
                msgs = t.items;
                System.out.println("onSuccess --- " + SB.common.count(msgs));
                if (SB.common.isNotEmpty(msgs))
                {
                    tv_right.setVisibility(View.VISIBLE);
                    ImageView iv_empty_msg = (ImageView) findViewById(R.id.iv_empty_msg);
                    iv_empty_msg.setVisibility(View.GONE);
                    if (msgs.size() <= 3)
                    {
                        showMsgs(msgs);
                        tv_more.setVisibility(View.GONE);
                    }
                    else
                    {
                        List<UnReadMessage> threeList = new ArrayList<UnReadMessage>();
                        threeList.add(msgs.get(0));
                        threeList.add(msgs.get(1));
                        threeList.add(msgs.get(2));
                        showMsgs(threeList);
                        tv_more.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    tv_right.setVisibility(View.GONE);
                    tv_more.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);

                    ImageView iv_empty_msg = (ImageView) findViewById(R.id.iv_empty_msg);
                    iv_empty_msg.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams lp=iv_empty_msg.getLayoutParams();
                    lp.height=-2;
                    iv_empty_msg.setLayoutParams(lp);
                }
            }

            @Override
            public void onStart()
            {
                tv_more.setVisibility(View.GONE);
                tv_right.setVisibility(View.GONE);
            }

            @Override
            public void onOffline()
            {

            }

            @Override
            public void onFail(String info)
            {
                if(SB.common.equals(info, "用户未登录"))
                {
                    SBToast.toastLong(MsgActivity.this.agent.getActivity(), "需要登录哦亲！");
                }else{
                    super.onFail(info);
                }
                tv_right.setVisibility(View.GONE);
                tv_more.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                ImageView iv_empty_msg = (ImageView) findViewById(R.id.iv_empty_msg);
                iv_empty_msg.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp=iv_empty_msg.getLayoutParams();
                lp.height=-2;
                iv_empty_msg.setLayoutParams(lp);
            }

            @Override
            public void onConnectWrong(String info)
            {
                ToastUtils.showToast(MsgActivity.this, info);
            }
        });

    }

    @Override
    public void onClick(View v)
    {

    }

    public void changeCommentCountOnUI(String articleId, int newCount)
    {
        View view = getWindow().getDecorView();
        if (view != null)
        {
            TextView v = (TextView) view.findViewWithTag(articleId + "comment");
            if (v != null)
            {
                v.setText(newCount + "");
            }
        }
    }

    public void changeZanCountOnUI(String articleId, int newCount)
    {
        View view = getWindow().getDecorView();
        if (view != null)
        {
            TextView v = (TextView) view.findViewWithTag(articleId + "zan");
            if (v != null)
            {
                v.setText(newCount + "");
            }
        }
    }

    class MyGestureListener implements GestureDetector.OnGestureListener
    {
        @Override
        public boolean onDown(MotionEvent e)
        {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e)
        {
            return;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e)
        {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            // 右滑关闭页面
            if (velocityX > 0 && Math.abs(velocityX) > Math.abs(velocityY))
            {
                System.out.println("右滑");
                finish();
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void showEmpty(){
        if(iv_empty_msg==null){
            iv_empty_msg = (ImageView) findViewById(R.id.iv_empty_msg);
        }
        showImageView(iv_empty_msg, R.drawable.blank_message);
    }
    private void hideEmpty(){
        if(iv_empty_msg==null){
            iv_empty_msg = (ImageView) findViewById(R.id.iv_empty_msg);
        }
        hideImageView(iv_empty_msg);
    }
    private void showImageView(ImageView iv, int id){
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(id);
    }
    private void hideImageView(ImageView iv){
        iv.setVisibility(View.GONE);
        Drawable d = iv.getDrawable();
        if(d != null){
            d.setCallback(null);
        }
    }
}
