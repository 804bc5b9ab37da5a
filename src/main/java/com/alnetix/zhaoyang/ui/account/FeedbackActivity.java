/*
 * Collects a feedback text, a phone number, an age bracket and a gender, checks them and posts
 * them through WorkerAccount.feedback, closing the screen when that succeeds. Age and gender come
 * from a bottom popup: onClick fills the shared listItems with name/value maps for the tapped
 * field, and the matching item listener reads the same list back by position. A text watcher shows
 * how many of 300 characters are left. currentAge and currentSex hold the picked values and are
 * sent as "1" if the user never picks.
 */
package com.alnetix.zhaoyang.ui.account;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerAccount;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.util.Utils;
import com.alnetix.zhaoyang.widget.SelectTypePopupWindow;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

import genius.android.TextWatcherForLimitLength;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private static final String KEY_UMENG_CONTACT_INFO_PLAIN_TEXT = "plain";

    private EditText feedbackEt;
    private View commitTv;
    private Conversation defaultConversation;
    private FeedbackAgent agent;
    private EditText et_phone;
    private TextView tv_age;
    private TextView tv_gender;
    private TextView tv_limit;



    @Override
    public void onCreate(Bundle savedInstanstate) {
        super.onCreate(savedInstanstate);
        setContentView(R.layout.activity_feedback);
        initialViews();
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The watcher takes its limit from getLimitedLength and reports the current length to
        // onLengthChanged.
        feedbackEt.addTextChangedListener(new TextWatcherForLimitLength(feedbackEt) {
            @Override
            public void onLengthChanged(int len) {
                // Remaining count shown in tv_limit, e.g. 120 characters typed gives 300 - 120 =
                // 180.
                int input = getLimitedLength() - len;
                tv_limit.setText("可输入"+input+"字");
            }

            @Override
            public int getLimitedLength() {
                return 300;
            }
        });
    }

    /**
     * Age brackets in display order; the popup gives position i the value i+2, so "小于18岁" maps to
     * "2" and "大于60岁" to "9".
     */
    String[] age = new String[]{"小于18岁","18~24岁","25~30岁","31~35岁","36~40岁","41~50岁","51~60岁","大于60岁"};
    /**
     * Must run after setContentView because it looks up views, and before onCreate adds the
     * watcher to feedbackEt.
     */
    public void initialViews() {
        agent = new FeedbackAgent(this);
        feedbackEt = (EditText) findViewById(R.id.et_feedback_content);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_limit = (TextView) findViewById(R.id.tv_limit);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_age.setOnClickListener(this);
        tv_gender.setOnClickListener(this);
        commitTv = findViewById(R.id.tv_submit_feedback);
        commitTv.setOnClickListener(this);
        defaultConversation = agent.getDefaultConversation();
    }

    /**
     * Content is checked first, then phone (empty or failing Utils.isMobile2); either failure
     * toasts and returns without a request. age and sex are whatever the popups last stored.
     */
    public void commitFeedbackInfo() {
        String phone = et_phone.getText().toString();
        String content = feedbackEt.getText().toString();
        String age = currentAge;
        String sex = currentSex;
        if (Lang.isEmpty(content)) {
            toastLong("请您说点儿什么吧！");
            return;
        }
        if(Lang.isEmpty(phone) || !Utils.isMobile2(phone)){
            toastLong("请您留下正确的电话号码，以便我们跟您联系");
            return;
        }
        WorkerAccount.feedback("反馈", phone, content, age, sex, new BaseHttpCallback<Boolean>() {
            @Override
            public void onFinish(boolean success, HttpProblem error, ResponseModel info, Boolean data) {
                // Success closes the screen; on failure the error goes to HttpErrorHandler and the
                // form stays filled for another try.
                if(success){
                    toastLong("反馈成功");
                    finish();
                }else{
                    HttpErrorHandler.notifyHttpError(error, info);
                }
            }
        });
    }


    /**
     * Default sent when a picker is never used; it differs from every popup value, which start at
     * "2".
     */
    private String currentAge = "1";
    private String currentSex = "1";

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
        case R.id.tv_gender:
            // Builds two options: i=2 gives 男 with value "2", i=3 gives 女 with value "3".
            listItems = new ArrayList<Map<String, String>>();
            for(int i=2;i<=3;i++){
                Map<String, String> listItem = new HashMap<String, String>();
                listItem.put("name", i==2?"男":"女");
                listItem.put("value", i+"");
                listItems.add(listItem);
            }
            // itemClickGender indexes listItems by position, so listItems has to stay the gender
            // list while this popup is open.
            menuWindow = new SelectTypePopupWindow(FeedbackActivity.this, itemClickGender,listItems);
            menuWindow.showAtLocation( (View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            break;
        case R.id.tv_age:
            listItems = new ArrayList<Map<String, String>>();
            // Each bracket is stored with value i+2, matching the mapping noted on the age array.
            for(int i=0;i<age.length;i++){
                Map<String, String> listItem = new HashMap<String, String>();
                listItem.put("name", age[i]);
                listItem.put("value", (i+2)+"");
                listItems.add(listItem);
            }
            menuWindow = new SelectTypePopupWindow(FeedbackActivity.this, itemClickAge,listItems);
            menuWindow.showAtLocation( (View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            break;
        case R.id.tv_submit_feedback:
            commitFeedbackInfo();
            break;
        }
    }

    /**
     * Last popup shown; both item listeners dismiss it after storing the choice.
     */
    SelectTypePopupWindow menuWindow;
    private AdapterView.OnItemClickListener itemClickAge = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View arg1, int position,long id) {
            // position indexes the list built in onClick, e.g. position 0 sets the label "小于18岁"
            // and currentAge "2".
            tv_age.setText(listItems.get(position).get("name").toString());
            currentAge = listItems.get(position).get("value");
            menuWindow.dismiss();
        }
    };
    private AdapterView.OnItemClickListener itemClickGender = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View arg1, int position,long id) {
            tv_gender.setText(listItems.get(position).get("name").toString());
            currentSex = listItems.get(position).get("value");
            menuWindow.dismiss();
        }
    };
    /**
     * Shared by both popups; rebuilt on every gender or age tap.
     */
    ArrayList<Map<String, String>> listItems;

}
