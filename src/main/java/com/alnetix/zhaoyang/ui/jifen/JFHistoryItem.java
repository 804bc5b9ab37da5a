/*
 * A FrameLayout that inflates the same points-history row layout as JFHistoryAdapter and fills it
 * from one record in bind. bind sets the common title, points, date and image and hides all four
 * detail blocks. It then shows the block for the first of isJustCode, isMoneyCard, isRealStuff or
 * isThirdPartyShow that holds. Unlike the adapter, it always sets the expiry text and shows a
 * fixed message in the third-party case. A tap on the whole view opens JFDetailActivity with
 * history.id instead of going through a listener.
 */
package com.alnetix.zhaoyang.ui.jifen;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerJifen;
import com.alnetix.zhaoyang.model.jifen.JFHistory;
import com.alnetix.zhaoyang.modify.R;

import genius.android.toast.Toaster;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.lang.Lang;

public class JFHistoryItem extends FrameLayout {
    public JFHistoryItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public JFHistoryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JFHistoryItem(Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor calls this, so the row layout is already added before bind looks up its
     * views.
     */
    private void init() {
        View v = View.inflate(getContext(), R.layout.item_jifen_history, null);
        addView(v);
    }

    /**
     * mContext is handed to the phone prompt, JFProfileActivity and JFDetailActivity. Each call
     * sets fresh listeners, so binding the same view again replaces the previous record's
     * handlers.
     */
    public void bind(final Activity mContext, final JFHistory history) {
        ImageView iv_photo = (ImageView) findViewById(R.id.iv_photo);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_point_num = (TextView) findViewById(R.id.tv_point_num);
        TextView tv_date = (TextView) findViewById(R.id.tv_date);

        VanGogh.paper(iv_photo).paintSmallImage(history.img, null);
        tv_title.setText(history.title);
        tv_point_num.setText(history.points_num);
        tv_date.setText(Lang.toDate("yyyy-MM-dd", history.instime));

        View ll_just_code = findViewById(R.id.ll_just_code);
        View ll_money_card = findViewById(R.id.ll_money_card);
        View ll_real_stuff_with_addr = findViewById(R.id.ll_real_stuff_with_addr);
        View ll_real_stuff_without_addr = findViewById(R.id.ll_real_stuff_without_addr);

        // Hiding every block first lets bind be called again on the same view for a record of
        // another kind.
        ll_just_code.setVisibility(View.GONE);
        ll_money_card.setVisibility(View.GONE);
        ll_real_stuff_with_addr.setVisibility(View.GONE);
        ll_real_stuff_without_addr.setVisibility(View.GONE);


        if(history.isJustCode()){
            ll_just_code.setVisibility(View.VISIBLE);
            TextView tv_code = (TextView) ll_just_code.findViewById(R.id.tv_code);
            TextView tv_expire = (TextView) ll_just_code.findViewById(R.id.tv_expire);
            tv_code.setText("代金券码：{code}".replace("{code}",history.code));
            // Here the expiry text is set whether or not an end time exists, and tv_expire's
            // visibility is left as it was.
            tv_expire.setText("{time}后过期".replace("{time}", Lang.toDate("yyyy年MM月dd日",history.goods_end_time)));
        }else if(history.isMoneyCard()){
            ll_money_card.setVisibility(View.VISIBLE);
            TextView tv_money_status = (TextView) ll_money_card.findViewById(R.id.tv_money_status);
            TextView tv_phone = (TextView) ll_money_card.findViewById(R.id.tv_phone);
            tv_money_status.setText("手机充值："+(history.hasAlreadyOnRoad()?"已发货":"未发货"));
            // Only tv_phone is made visible again; tv_money_status keeps its layout visibility,
            // which no branch in bind changes.
            tv_phone.setVisibility(View.VISIBLE);
            if(history.hasPhone()){
                tv_phone.setText(history.phone);
                // Clears any prompt listener left from an earlier bind of a record without a
                // phone.
                tv_phone.setOnClickListener(null);
                tv_phone.setClickable(false);
            }else{
                tv_phone.setText("请填写手机号");
                tv_phone.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // Checked again at tap time because a successful submit fills
                        // history.phone while this listener stays attached.
                        if(!history.hasPhone()){
                            JFPromptMgmr.alertWinForMoneyCard(mContext, "请填写手机号", new JFPromptMgmr.Callback() {
                                @Override
                                public void onConfirm(String[] params) {
                                    // The prompt's first value is submitted as the phone, with the
                                    // two other fields empty. On success both the view and
                                    // history.phone take the new number; otherwise
                                    // HttpErrorHandler reports the failure.
                                    WorkerJifen.submitAddrInfo("收货信息", history.id, params[0], "", "", new BaseHttpCallback<Boolean>() {
                                        @Override
                                        public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean result) {
                                            if(isSuccess){
                                                Toaster.toastLong("提交成功!");
                                                tv_phone.setText(params[0]);
                                                history.phone = params[0];
                                            }else{
                                                HttpErrorHandler.notifyHttpError(problem,resp);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                });
            }
        }else if(history.isRealStuff()){
            // With an address, the block shows the shipping status and the recipient block;
            // without one, the fill-in button opens JFProfileActivity for history.id.
            if(history.hasAddr()){
                ll_real_stuff_with_addr.setVisibility(View.VISIBLE);

                TextView tv_stuff_status = (TextView) ll_real_stuff_with_addr.findViewById(R.id.tv_stuff_status);
                TextView tv_stuff_addr = (TextView) ll_real_stuff_with_addr.findViewById(R.id.tv_stuff_addr);
                tv_stuff_status.setText("快递："+(history.hasAlreadyOnRoad()?"已发货":"未发货"));
                String addressText = "";
                addressText += "收货人："+history.name+"\n";
                addressText += "收货地址："+history.address+"\n";
                addressText += "电话："+history.phone;
                tv_stuff_addr.setText(addressText);
            }else{
                ll_real_stuff_without_addr.setVisibility(View.VISIBLE);
                TextView btn_fullfill = (TextView) ll_real_stuff_without_addr.findViewById(R.id.btn_fullfill);
                btn_fullfill.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        JFProfileActivity.start(mContext, history.id);
                    }
                });
            }
        }else if(history.isThirdPartyShow()){
            ll_money_card.setVisibility(View.VISIBLE);
            TextView tv_money_status = (TextView) ll_money_card.findViewById(R.id.tv_money_status);
            TextView tv_phone = (TextView) ll_money_card.findViewById(R.id.tv_phone);
            // Reuses the money-card block with a fixed message in the status text and the phone
            // hidden, and leaves the divider as it is.
            tv_money_status.setText("您已中奖！");
            tv_phone.setVisibility(View.GONE);
        }

        // Tapping anywhere on the item opens the detail screen for history.id.
        setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                JFDetailActivity.start(mContext,history.id);
            }
        });
    }
}
