/*
 * Shows a report form for one item, identified by the id passed to start(), and sends it to the
 * server through WorkerQA.report. The user picks one of seven radio options, where the seventh
 * means the comment field's own text is sent, and enters a phone number. commitInfo validates
 * both, submits, and closes the screen on success or hands the failure to HttpErrorHandler.
 */
package com.alnetix.zhaoyang.ui.timeline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerQA;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.util.Utils;
import com.alnetix.zhaoyang.widget.TitleBar;

import genius.android.toast.Toaster;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;

public class ReportActivity extends BaseActivity{

    /**
     * Item id read from the launching intent's "id" extra in onCreate; it is null if the extra is
     * absent.
     */
    String id;
    TitleBar titleBar;
    RadioButton rb1,rb2,rb3,rb4,rb5,rb6,rb7;
    EditText et_phone,et_comment;
    RadioGroup rg_all;
    TextView tv_submit;

    /**
     * Puts the id under the same "id" key that onCreate reads back.
     */
    public static void start(Activity x, String id){
        Intent i = new Intent(x, ReportActivity.class);
        i.putExtra("id",id);
        x.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Views are looked up and listeners attached before the id is read, so every field
        // commitInfo uses is set once onCreate returns.
        initViews();
        id = getIntent().getStringExtra("id");

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.attach(this)
                .title("举报")
                .titleColor2(Color.parseColor("#e60012"));
    }

    private void initViews() {

        rb1 = ((RadioButton)findViewById(R.id.rb1)) ;
        rb2 = ((RadioButton)findViewById(R.id.rb2)) ;
        rb3 = ((RadioButton)findViewById(R.id.rb3)) ;
        rb4 = ((RadioButton)findViewById(R.id.rb4)) ;
        rb5 = ((RadioButton)findViewById(R.id.rb5)) ;
        rb6 = ((RadioButton)findViewById(R.id.rb6)) ;
        rb7 = ((RadioButton)findViewById(R.id.rb7)) ;
        et_phone = ((EditText)findViewById(R.id.et_phone)) ;
        et_comment = ((EditText)findViewById(R.id.et_comment));
        rg_all = (RadioGroup) findViewById(R.id.rg_all);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                commitInfo();
            }
        });
        // Only the seventh option makes the comment box focusable. Switching away blocks further
        // editing but leaves any typed text in place; commitInfo ignores that text unless rb7 is
        // checked.
        rg_all.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                if(checkedId == rb7.getId()){
                    et_comment.setFocusable(true);
                    et_comment.setFocusableInTouchMode(true);
                }else{
                    et_comment.setFocusable(false);
                    et_comment.setFocusableInTouchMode(false);
                }
            }
        });
    }


    /**
     * Builds the report content from the checked option, then runs three checks in order, each
     * failure showing a toast and returning: the content is empty, it is longer than 150
     * characters, or the phone number is empty or rejected by Utils.isMobile2.
     */
    public void commitInfo(){
        String phone = et_phone.getText().toString() ;
        String content = "";
        // Checks run from rb1 to rb7 and each overwrites content, so if several were checked the
        // last one in that order would win. With none checked, content stays "" and the first
        // validation fails.
        if (rb1.isChecked()) {
            content = rb1.getText().toString();
        }
        if (rb2.isChecked()) {
            content = rb2.getText().toString();
        }
        if (rb3.isChecked()) {
            content = rb3.getText().toString();
        }
        if (rb4.isChecked()) {
            content = rb4.getText().toString();
        }
        if (rb5.isChecked()) {
            content = rb5.getText().toString();
        }
        if (rb6.isChecked()) {
            content = rb6.getText().toString();
        }
        // For the free-text option the comment's text replaces the label. An empty comment
        // therefore fails the same check as no selection.
        if (rb7.isChecked()) {
            content = et_comment.getText().toString();
        }
        if(Lang.isEmpty(content)){
            toastLong("请选择举报内容！");
        }else if(content.length() > 150){
            Toaster.toastLong("字数不能超过150");
        }else if(Lang.isEmpty(phone) || !Utils.isMobile2(phone)){
            toastLong("请您留下正确的电话号码，以便我们跟您联系");
        }else{
            WorkerQA.report(
                    "举报",
                    phone,
                    content,
                    id,
                    "2",
                    new BaseHttpCallback<Boolean>(){
                        @Override
                        public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean t) {
                            // On success the activity closes itself. On failure it stays open with
                            // the input intact, so the user can resubmit.
                            if(isSuccess){
                                toastLong("举报成功");
                                ReportActivity.this.finish();
                            }else{
                                HttpErrorHandler.notifyHttpError(problem, resp);
                            }
                        }
                    }
                );
        }
    }
}
