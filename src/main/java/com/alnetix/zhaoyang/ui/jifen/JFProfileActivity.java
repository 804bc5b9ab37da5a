/*
 * Collects a shipping name, phone and region-plus-street address for one points record, then
 * submits it. The record id travels in the launching intent and is read again at submit time. A
 * successful submit stores the entered values locally, posts a completion event carrying the same
 * id, and closes the screen.
 */
package com.alnetix.zhaoyang.ui.jifen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerJifen;
import com.alnetix.zhaoyang.model.message.JFProfileCompleteEvent;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.widget.FormTextInput;
import com.alnetix.zhaoyang.widget.FormTextLabel;
import com.alnetix.zhaoyang.widget.location.LocationPicker3;

import genius.android.dialog.loading.LoadingDialog;
import genius.android.toast.Toaster;

import org.torbevo.Configer;
import org.torbevo.eventbus.EventBus;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;
import org.torbevo.lang.Strings;

public class JFProfileActivity extends BaseActivity {

    /**
     * jifenHistoryId is read back from this extra both for the request and for the completion
     * event.
     */
    public static void start(Context x, String jifenHistoryId) {
        Intent i = new Intent(x, JFProfileActivity.class);
        i.putExtra("jifenHistoryId", jifenHistoryId);
        x.startActivity(i);
    }

    FormTextInput form_name;
    FormTextInput form_phone;
    FormTextLabel form_addr_city;
    FormTextInput form_addr_specific;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jf_addr_profile);

        setSwipeBackEnable(false);

        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override @Instrumented public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        form_name = (FormTextInput)findViewById(R.id.form_name);
        form_phone = (FormTextInput)findViewById(R.id.form_phone);
        form_addr_city = (FormTextLabel) findViewById(R.id.form_addr_city);
        form_addr_specific = (FormTextInput) findViewById(R.id.form_addr_specific);
        TextView tv_submit = (TextView)findViewById(R.id.tv_submit);

        form_name.setLabel("收货人");
        form_name.setHint("请输入收货人姓名");

        form_phone.setLabel("电话");
        form_phone.setHint("请输入收货人电话");
        form_phone.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);

        form_addr_city.setLabel("所在地区");
        form_addr_city.setHint("请选择>>");
        // The region picker returns three parts that are joined with no separator into the region
        // field.
        form_addr_city.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override @Instrumented public void onClick(View v) {
                VdsAgent.onClick(this, v);
                LocationPicker3 lp  = new LocationPicker3(agent.getActivity(), new LocationPicker3.Callback() {
                    @Override public void onSelected(String[] arr) {
                        form_addr_city.setText(arr[0]+arr[1]+arr[2]);
                    }
                });
                lp.showActionSheet();
            }
        });
        form_addr_specific.setLabel("详细信息");
        form_addr_specific.setHint("请输入街道门牌号等信息");

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override @Instrumented public void onClick(View v) {
                VdsAgent.onClick(this, v);
                submit();
            }
        });

        restoreInfo();
    }

    private void restoreInfo() {
    }


    /**
     * The checks run in order and stop at the first failure, each with its own toast: name, then
     * phone (non-empty and passing Strings.isMobile), then region, then street detail.
     */
    private void submit() {
        final String name = form_name.getText();
        final String phone = form_phone.getText();
        final String addr1 = form_addr_city.getText();
        final String addr2 = form_addr_specific.getText();
        // The server receives region and street as one joined string. saveInfo keeps them apart.
        final String addr = addr1 + addr2;

        if(Lang.isEmpty(name)){
            Toaster.toastLong("请输入您的姓名");
            return;
        }

        if (Lang.isEmpty(phone) || !Strings.isMobile(phone)) {
            Toaster.toastLong("请输入有效的手机号");
            return;
        }

        if (Lang.isEmpty(addr1)) {
            Toaster.toastLong("请选择省市区");
            return;
        }

        if (Lang.isEmpty(addr2)) {
            Toaster.toastLong("请填写详细地址信息");
            return;
        }



        // The dialog is dismissed on both success and failure, before either outcome is handled.
        final LoadingDialog dlg = new LoadingDialog(this);
        dlg.setTitle("正在提交...");
        dlg.show();
        WorkerJifen.submitAddrInfo("收货信息", getIntent().getStringExtra("jifenHistoryId"),
                phone, name, addr, new BaseHttpCallback<Boolean>() {
            @Override public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean aBoolean) {
                dlg.dismiss();
                if(isSuccess){
                    Toaster.toastLong("提交成功!");
                    saveInfo(phone, name, addr1, addr2);
                    // Listeners can match the event to the record by the id taken from the
                    // launching intent.
                    EventBus.getDefault().post(new JFProfileCompleteEvent(getIntent().getStringExtra("jifenHistoryId")));
                    finish();
                }else{
                    HttpErrorHandler.notifyHttpError(problem, resp);
                }
            }
        });
    }

    /**
     * The values are stored under keys j_phone, j_name, j_addr1 and j_addr2.
     */
    private void saveInfo(String phone, String name, String addr1, String addr2){
        Configer.getInstance().put("j_phone", phone);
        Configer.getInstance().put("j_name", name);
        Configer.getInstance().put("j_addr1", addr1);
        Configer.getInstance().put("j_addr2", addr2);
    }
}
