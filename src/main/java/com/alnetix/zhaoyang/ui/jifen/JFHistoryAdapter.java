/*
 * Binds each points-history record to a reused row view and shows one of four detail blocks
 * depending on the record's kind. fillHolder first resets shared state: it shows the line2 divider
 * and hides all four blocks. It then shows the block for the first of isJustCode, isMoneyCard,
 * isRealStuff or isThirdPartyShow that holds. A money-card row without a phone lets the user enter
 * one through JFPromptMgmr and submits it with WorkerJifen.submitAddrInfo. Taps on the whole row
 * go to the OnViewClickListener given at construction.
 */
package com.alnetix.zhaoyang.ui.jifen;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerJifen;
import com.alnetix.zhaoyang.model.jifen.JFHistory;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseListAdapter;

import genius.android.OnViewClickListener;
import genius.android.SBSimpleAdapter;
import genius.android.toast.Toaster;

import java.util.List;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.lang.Lang;

public class JFHistoryAdapter extends BaseListAdapter<JFHistory> {
    /**
     * Kept as an Activity because the phone prompt and JFProfileActivity.start are handed this
     * value.
     */
    protected Activity mContext;
    /**
     * Receives whole-row taps with the position, the record and the row view; the same listener is
     * also passed to the base class.
     */
    protected OnViewClickListener<JFHistory> callback;

    public JFHistoryAdapter(Activity context, List<JFHistory> list, OnViewClickListener<JFHistory> callback) {
        super(context, list, callback);
        this.mContext = context;
        this.callback = callback;
    }

    @Override
    public boolean isConvertViewUseable(View convertView, int position) {
        // Returning true lets any convertView be reused for any position, so fillHolder must reset
        // every view it may have changed before filling it again.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_jifen_history;
    }

    @Override
    public void fillHolder(SBSimpleAdapter.ViewHolder holder, final View convertView, final JFHistory history, final int position) {
        // Restored on every bind because the third-party branch hides it; a recycled row from that
        // branch would otherwise keep the divider hidden.
        convertView.findViewById(R.id.line2).setVisibility(View.VISIBLE);

        ImageView iv_photo = (ImageView) holder.findViewById(R.id.iv_photo);
        TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
        TextView tv_point_num = (TextView) holder.findViewById(R.id.tv_point_num);
        TextView tv_date = (TextView) holder.findViewById(R.id.tv_date);
        TextView view = (TextView) holder.findViewById(R.id.tv_publish_time);

        tv_title.setText(history.title);
        tv_point_num.setText(history.points_num);
        tv_date.setText(Lang.toDate("yyyy-MM-dd", history.instime));

        View ll_just_code = holder.findViewById(R.id.ll_just_code);
        View ll_money_card = holder.findViewById(R.id.ll_money_card);
        View ll_real_stuff_with_addr = holder.findViewById(R.id.ll_real_stuff_with_addr);
        View ll_real_stuff_without_addr = holder.findViewById(R.id.ll_real_stuff_without_addr);

        // All four blocks are hidden first so a recycled row shows only the block chosen below; a
        // record matching none of the kinds shows none of them.
        ll_just_code.setVisibility(View.GONE);
        ll_money_card.setVisibility(View.GONE);
        ll_real_stuff_with_addr.setVisibility(View.GONE);
        ll_real_stuff_without_addr.setVisibility(View.GONE);


        // Kinds are tested in this order and only the first match applies, so a record that
        // reports several kinds is shown as the first one.
        if (history.isJustCode()) {
            ll_just_code.setVisibility(View.VISIBLE);
            TextView tv_code = (TextView) ll_just_code.findViewById(R.id.tv_code);
            TextView tv_expire = (TextView) ll_just_code.findViewById(R.id.tv_expire);
            tv_code.setText("代金券码：{code}".replace("{code}", history.code));
            // INVISIBLE rather than GONE keeps the expiry line's space in the layout when there is
            // no end time.
            if(history.hasExpireTime()) {
                tv_expire.setText("{time}后过期".replace("{time}", Lang.toDate("yyyy年MM月dd日", history.goods_end_time)));
                tv_expire.setVisibility(View.VISIBLE);
            }else{
                tv_expire.setVisibility(View.INVISIBLE);
            }
        } else if (history.isMoneyCard()) {
            ll_money_card.setVisibility(View.VISIBLE);
            TextView tv_money_status = (TextView) ll_money_card.findViewById(R.id.tv_money_status);
            TextView tv_phone = (TextView) ll_money_card.findViewById(R.id.tv_phone);
            // Both texts are made visible again because the third-party branch sets them GONE in
            // this same shared block.
            tv_money_status.setVisibility(View.VISIBLE);
            tv_phone.setVisibility(View.VISIBLE);
            tv_money_status.setText("手机充值：" + (history.hasAlreadyOnRoad() ? "已发货" : "未发货"));
            if (history.hasPhone()) {
                tv_phone.setText(history.phone);
                // Clearing the listener and the clickable flag matters for recycled rows whose
                // earlier record had no phone and left the prompt listener attached.
                tv_phone.setOnClickListener(null);
                tv_phone.setClickable(false);
            } else {
                tv_phone.setText("请填写手机号");
                tv_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // Checked again at tap time because a successful submit fills
                        // history.phone while this listener stays attached, so later taps do
                        // nothing.
                        if (!history.hasPhone()) {
                            JFPromptMgmr.alertWinForMoneyCard(mContext, "请填写手机号", new JFPromptMgmr.Callback() {
                                @Override
                                public void onConfirm(String[] params) {
                                    // The first value from the prompt is sent as the phone number,
                                    // and the two remaining fields are sent as empty strings.
                                    WorkerJifen.submitAddrInfo("收货信息", history.id, params[0], "", "", new BaseHttpCallback<Boolean>() {
                                        @Override
                                        public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean result) {
                                            if (isSuccess) {
                                                Toaster.toastLong("提交成功!");
                                                // The record is updated as well as the view, so a
                                                // later rebind of this row shows the number instead
                                                // of the prompt text.
                                                tv_phone.setText(params[0]);
                                                history.phone = params[0];
                                            } else {
                                                HttpErrorHandler.notifyHttpError(problem, resp);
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
        } else if (history.isRealStuff()) {
            // For physical goods with an address, the row shows the shipping status plus the
            // recipient, address and phone; without an address it shows a button that opens
            // JFProfileActivity for this record's id.
            if (history.hasAddr()) {
                ll_real_stuff_with_addr.setVisibility(View.VISIBLE);

                TextView tv_stuff_status = (TextView) ll_real_stuff_with_addr.findViewById(R.id.tv_stuff_status);
                TextView tv_stuff_addr = (TextView) ll_real_stuff_with_addr.findViewById(R.id.tv_stuff_addr);
                tv_stuff_status.setText("快递：" + (history.hasAlreadyOnRoad() ? "已发货" : "未发货"));
                String addressText = "";
                addressText += "收货人：" + history.name + "\n";
                addressText += "收货地址：" + history.address + "\n";
                addressText += "电话：" + history.phone;
                tv_stuff_addr.setText(addressText);
            } else {
                ll_real_stuff_without_addr.setVisibility(View.VISIBLE);
                TextView btn_fullfill = (TextView) ll_real_stuff_without_addr.findViewById(R.id.btn_fullfill);
                btn_fullfill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        JFProfileActivity.start(mContext, history.id);
                    }
                });
            }
        } else if (history.isThirdPartyShow()) {
            // Reuses the money-card block but hides both of its texts and the divider, leaving
            // only the common title, points, date and image.
            ll_money_card.setVisibility(View.VISIBLE);
            TextView tv_money_status = (TextView) ll_money_card.findViewById(R.id.tv_money_status);
            TextView tv_phone = (TextView) ll_money_card.findViewById(R.id.tv_phone);
            tv_phone.setVisibility(View.GONE);
            tv_money_status.setVisibility(View.GONE);
            convertView.findViewById(R.id.line2).setVisibility(View.GONE);
        }

        // A new listener is set on each bind so the captured position and history always match the
        // record currently shown in this row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                callback.onViewClicked(position,history,convertView);
            }
        });

        VanGogh.paper(iv_photo).paintSmallImage(history.img, null);
    }
}
