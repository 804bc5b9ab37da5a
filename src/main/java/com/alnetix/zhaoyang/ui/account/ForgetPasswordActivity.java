/*
 * Resets a password with a phone number and an SMS code. Asking for a code checks the phone, calls
 * WorkerAccount.getCode and starts a 60-second countdown: a Timer task posts falling numbers to a
 * Handler, which updates the button label on the UI thread and, at 0, restores the label,
 * re-enables the button and cancels the timer. Submitting runs isInputAvalid and then
 * resetPasswordByCode, finishing on success. onDestroy stops the timer and drops pending handler
 * messages.
 */
package com.alnetix.zhaoyang.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerAccount;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;

/**
 * 找回密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEt;
    private EditText newPwdEt;
    private EditText codeEt;
    private TextView getVeryCodeTv;
    /**
     * A new Timer is created for each code request; both the handler and the getCode failure
     * callback cancel it.
     */
    private Timer timer;
    /**
     * Created in initialViews; onDestroy calls it unconditionally, so initialViews must have run
     * first.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(this);
        setContentView(R.layout.activity_forget_password);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initialViews();
    }

    public void initialViews() {
        phoneEt = (EditText) findViewById(R.id.et_phone);
        newPwdEt = (EditText) findViewById(R.id.et_new_pwd);
        codeEt = (EditText) findViewById(R.id.et_code);
        getVeryCodeTv = (TextView) findViewById(R.id.tv_very_code);
        TextView submitTv = (TextView) findViewById(R.id.tv_submit_new_pwd);
        submitTv.setOnClickListener(this);
        getVeryCodeTv.setOnClickListener(this);
        // Built from onCreate on the main thread, so handleMessage runs there and may touch views
        // while the timer thread only posts messages.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.what is the seconds left, e.g. 42 shows "42秒后再次获取"; 0 ends the countdown.
                if(msg.what > 0) {
                    getVeryCodeTv.setText(msg.what + "秒后再次获取");
                } else {
                    getVeryCodeTv.setText("获取验证码");
                    getVeryCodeTv.setClickable(true);
                    timer.cancel();
                }
            }

        };
    }

    @Override
    public void onClick(View v) {
        // Read once and trimmed, then used by both the code request and the reset.
        String phone = phoneEt.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_very_code:

                if (!isMobileNo(phone)) {//验证手机号是否正确
                    ToastUtils.showToast(this, "请输入正确的手机号");
                    return;
                }else{
                    // The request is sent, and the countdown below starts without waiting for the
                    // result. A failure is reported, stops the countdown and unlocks the button.
                    WorkerAccount.getCode("获取验证码", phone, new BaseHttpCallback<String>() {
                        @Override
                        public void onFinish(boolean success, HttpProblem error, ResponseModel info, String data) {
                            // Success needs no action because the countdown is already running.
                            if(!success){
                                timer.cancel();
                                handler.removeCallbacksAndMessages(null);
                                getVeryCodeTv.setText("获取验证码");
                                getVeryCodeTv.setClickable(true);
                                HttpErrorHandler.notifyHttpError(error, info);
                            }
                        }
                    });

                    // A daemon timer, so it does not keep the process alive on its own.
                    timer = new Timer(true);
                    TimerTask task = new TimerTask(){
                        public void run(){
                            Message msg = new Message();
                            // Post-decrement: with no initial delay the first run posts 60, then
                            // 59, 58 and so on each second until 0 arrives about 60 seconds later.
                            msg.what = i--;
                            handler.sendMessage(msg);
                        }
                        int i = 60;
                    };
                    timer.schedule(task, 0, 1000);
                    // The button stays unclickable until the handler receives 0 or the request fails.
                    getVeryCodeTv.setClickable(false);
                }

                break;
            case R.id.tv_submit_new_pwd:
                String newPwd = newPwdEt.getText().toString().trim();
                String code = codeEt.getText().toString().trim();
                // isInputAvalid shows its own toasts, so nothing is reported here when it returns
                // false.
                if (isInputAvalid(phone, newPwd, code)) {
                    WorkerAccount.resetPasswordByCode("重置密码：手机", phone, newPwd, code, new BaseHttpCallback<Boolean>() {
                        @Override
                        public void onFinish(boolean success, HttpProblem error, ResponseModel info, Boolean data) {
                            if(success){
                                ToastUtils.showToast(ForgetPasswordActivity.this, "密码修改成功");
                                finish();
                            }else{
                                HttpErrorHandler.notifyHttpError(error, info);
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // timer is null if no code was ever requested.
        if (timer != null) {
            timer.cancel();
        }
        // Pending countdown messages are removed so the handler does not update views after the
        // screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Returns true only when the phone, password and code checks all pass. The checks
     * short-circuit: an invalid phone gets its own message and skips the password and code checks.
     * The password and code checks toast their own messages, and the branch below can add a
     * password message. Every path in that branch returns false.
     */
    public boolean isInputAvalid(String mobile, String pwd, String verifyCode) {
        boolean isInputAvalid = false;
        if (!isMobileNo(mobile)) {
            toastLong("请输入正确的手机号");
            return isInputAvalid;
        }
        if (!isMobileNo(mobile) || !isPwdSuitable(pwd) || !isVerifyCodeSuitable(verifyCode)) {
            // If the length is 6 to 16 and the characters pass, this branch still returns false;
            // only the toasts from isPwdSuitable or isVerifyCodeSuitable are shown, e.g. "abc123"
            // with an empty code shows only "请输入验证码".
            if(pwd.length() >= 6 && pwd.length() <= 16){
                // String.matches needs the whole string to match, so any character outside 0-9,
                // a-z and A-Z fails.
                if(!pwd.matches("[0-9a-zA-Z]*")){
                    toastLong("密码只能包含数字字母和下划线");
                    return isInputAvalid;
                }
            }else{
                toastLong("请输入6-16位数字和字母的密码");
                return isInputAvalid;
            }
        } else {
            isInputAvalid = true;
        }
        return isInputAvalid;
    }

    // 验证是否是手机号
    public boolean isMobileNo(String mobiles) {
        // Eleven digits: a 1, then one of 3, 5, 7, 8 or 4, then nine digits; "13812345678" passes
        // and "12812345678" fails.
        Pattern p = Pattern
                .compile("^[1][35784]\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Accepts lengths 6 to 16 inclusive. An empty password gets its own message.
     */
    public boolean isPwdSuitable(String pwd) {
        boolean isSuitable = false;
        // null and empty get the same message; the length check below is skipped for them.
        if (pwd == null || "".equals(pwd)) {
            toastLong("密码不能为空");
        } else if (pwd.length() < 6 || pwd.length() > 16) {
            toastLong("请输入6-16位数字、字母");
        } else {
            isSuitable = true;
        }
        return isSuitable;
    }

    /**
     * Only emptiness is checked here; the code's format is left to the server.
     */
    public boolean isVerifyCodeSuitable(String verifyCode) {
        boolean isSuitable = false;
        if (verifyCode == null || "".equals(verifyCode)) {
            toastLong("请输入验证码");
        } else {
            isSuitable = true;
        }
        return isSuitable;
    }

}
