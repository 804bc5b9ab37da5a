/*
 * Builds and shows modal prompts for the points draw flow: a start confirmation, a no-win retry
 * prompt, and several win prompts that differ by prize kind. Each method inflates its own SBDialog
 * from a layout, fills the title and labels, wires the buttons, then shows it; nothing is kept
 * between calls except the phone number saved through Configer. Every button handler first reports
 * the click to VdsAgent, then closes the dialog and reports the choice through the caller's
 * Callback, so callback must not be null. Only the phone-number prompt returns data and can stay
 * open after OK.
 */
package com.alnetix.zhaoyang.ui.jifen;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.widget.SBDialog;

import genius.android.TextWatcherForLimitLength;

import org.torbevo.Configer;
import org.torbevo.lang.Lang;
import org.torbevo.lang.Strings;

public class JFPromptMgmr {


    /**
     * Shows msg as the title with cancel and OK buttons; cancel maps to onCancel and OK to
     * onConfirm with null data. Each handler dismisses before calling back, so the callback always
     * runs after this dialog is closed.
     */
    public static void alertForStart(final Activity activity, String msg, final Callback callback){

        // The title view is looked up with the SDK's R id while the buttons use the app's R, so
        // the layout must hold both kinds of id, or the casts yield null and the setText calls
        // below throw.
        final SBDialog dlgTagConfirm = new SBDialog(activity, 0, 0, R.layout.dialog_jf_alert_start, R.style.My_Theme_dialog, 0, 3,
                null);
        TextView title = (TextView)dlgTagConfirm.findViewById(org.torbevo.sdk.R.id.title);
        TextView btn_cancel = (TextView)dlgTagConfirm.findViewById(R.id.btn_cancel);
        TextView btn_ok = (TextView)dlgTagConfirm.findViewById(R.id.btn_ok);

        title.setText(msg);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dlgTagConfirm.dismiss();
                callback.onCancel();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dlgTagConfirm.dismiss();
                callback.onConfirm(null);
            }
        });

        dlgTagConfirm.show();
    }

    /**
     * 不中奖时的提示
     * @param activity
     * @param callback
     */
    public static void alertForNotWin(final Activity activity, final Callback callback){

        final SBDialog dlgTagConfirm = new SBDialog(activity, 0, 0, R.layout.dialog_jf_alert_not_win, R.style.My_Theme_dialog, 0, 3,
                null);
        TextView title = (TextView)dlgTagConfirm.findViewById(org.torbevo.sdk.R.id.title);
        TextView btn_cancel = (TextView)dlgTagConfirm.findViewById(R.id.btn_cancel);
        TextView btn_ok = (TextView)dlgTagConfirm.findViewById(R.id.btn_ok);

        // Button labels and message are set in code, replacing whatever the layout defines; the
        // quit label maps to onCancel and the try-again label to onConfirm(null).
        btn_cancel.setText("退出抽奖");
        btn_ok.setText("再试一次");
        title.setText("好可惜！您刚刚和奖品擦肩而过！\n别失望，也许再试一次就能中奖呢~");

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dlgTagConfirm.dismiss();
                callback.onCancel();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dlgTagConfirm.dismiss();
                callback.onConfirm(null);
            }
        });

        dlgTagConfirm.show();
    }

    /**
     * 中奖只有兑换码时
     * @param activity
     * @param code
     * @param callback
     */
    public static void alertWinForJustCode(final Activity activity, String msg, String code, final Callback callback){
        // Single-button prompt: msg becomes the title, a fixed caption sits above the code, and
        // code is shown as given; with no cancel button, onConfirm(null) is the only result this
        // prompt can report.
        final SBDialog dlgTagConfirm = new SBDialog(activity, 0, 0, R.layout.dialog_jf_alert_win_just_code, R.style.My_Theme_dialog, 0, 3,
                null);
        TextView title = (TextView)dlgTagConfirm.findViewById(org.torbevo.sdk.R.id.title);
        TextView title2 = (TextView)dlgTagConfirm.findViewById(R.id.title2);
        TextView tv_code = (TextView)dlgTagConfirm.findViewById(R.id.tv_code);
        TextView btn_ok = (TextView)dlgTagConfirm.findViewById(R.id.btn_ok);

        title.setText(msg);
        title2.setText("代金券号码");
        tv_code.setText(code);

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dlgTagConfirm.dismiss();
                callback.onConfirm(null);
            }
        });

        dlgTagConfirm.show();
    }

    /**
     * 中实物时
     * @param activity
     * @param msg 中奖信息
     * @param callback
     */
    public static void alertWinForRealStuff(final Activity activity, String msg, final Callback callback){

        // Reuses the code-prize layout, but the caption asks for delivery details and the code
        // slot holds a fixed follow-up sentence instead of a code; OK reports onConfirm(null) like
        // the other win prompts.
        final SBDialog dlgTagConfirm = new SBDialog(activity, 0, 0, R.layout.dialog_jf_alert_win_just_code, R.style.My_Theme_dialog, 0, 3,
                null);
        TextView title = (TextView)dlgTagConfirm.findViewById(org.torbevo.sdk.R.id.title);
        TextView title2 = (TextView)dlgTagConfirm.findViewById(R.id.title2);
        TextView tv_code = (TextView)dlgTagConfirm.findViewById(R.id.tv_code);
        TextView btn_ok = (TextView)dlgTagConfirm.findViewById(R.id.btn_ok);

        title.setText(msg);
        title2.setText("请您填写收货信息");
        tv_code.setText("以便服务人员为您及时发放奖品");

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dlgTagConfirm.dismiss();
                callback.onConfirm(null);
            }
        });

        dlgTagConfirm.show();
    }


    /**
     * 中奖时直接输入手机号
     * @param activity
     * @param msg 中奖信息
     * @param callback
     */
    public static void alertWinForMoneyCard(final Activity activity, String msg, final Callback callback){

        final SBDialog dlgTagConfirm = new SBDialog(activity, 0, 0, R.layout.dialog_jf_alert_win_money_card, R.style.My_Theme_dialog, 0, 3,
                null);
        TextView title = (TextView)dlgTagConfirm.findViewById(org.torbevo.sdk.R.id.title);
        final EditText et_code = (EditText)dlgTagConfirm.findViewById(R.id.et_code);
        TextView btn_ok = (TextView)dlgTagConfirm.findViewById(R.id.btn_ok);
        final TextView tv_error = (TextView)dlgTagConfirm.findViewById(R.id.tv_error);

        title.setText(msg);
        // The error line starts INVISIBLE rather than GONE, so its space is reserved and the
        // dialog does not change size when it appears.
        tv_error.setVisibility(View.INVISIBLE);

        //尝试自动填充
        String savedPhone = Configer.getInstance().get("j2_phone", "");
        // Prefill comes from the number stored under key j2_phone by the last accepted confirm in
        // this prompt; when nothing is stored, the empty default is used.
        et_code.setText(savedPhone);
        // The watcher is given the limit 11 through getLimitedLength; onLengthChanged does
        // nothing, so editing the field never hides an error line that is already showing.
        et_code.addTextChangedListener(new TextWatcherForLimitLength(et_code) {
            @Override
            public int getLimitedLength() {
                return 11;
            }
            @Override
            public void onLengthChanged(int length) {
            }
        });


        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                String phone = et_code.getText().toString();
                // A value is accepted only when it is non-empty and Strings.isMobile also approves
                // it; anything else falls through to the error branch.
                if(Lang.isNotEmpty(phone) && Strings.isMobile(phone)) {
                    // On success the number is stored first, so the next prompt can prefill it,
                    // then handed back as datas[0] of a one-element array, and only then is the
                    // dialog dismissed; this is the only handler that calls back before
                    // dismissing.
                    Configer.getInstance().put("j2_phone", phone);
                    callback.onConfirm(new String[]{phone});
                    dlgTagConfirm.dismiss();
                }else{
                    // Invalid input keeps the dialog open and reveals the error line; nothing in
                    // this method hides it again while the dialog is showing.
                    tv_error.setVisibility(View.VISIBLE);
                }
            }
        });

        dlgTagConfirm.show();
    }


    public static void alertWinForThridParty(final Activity activity, String msg, final Callback callback){
        // Plain notice on the common layout: msg is the whole content, and the single OK button
        // reports onConfirm(null).
        final SBDialog dlgTagConfirm = new SBDialog(activity, 0, 0, R.layout.dialog_jf_alert_common, R.style.My_Theme_dialog, 0, 3,
                null);
        TextView title = (TextView)dlgTagConfirm.findViewById(org.torbevo.sdk.R.id.title);
        TextView btn_ok = (TextView)dlgTagConfirm.findViewById(R.id.btn_ok);

        title.setText(msg);

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dlgTagConfirm.dismiss();
                callback.onConfirm(null);
            }
        });

        dlgTagConfirm.show();
    }

    /**
     * Shared result type for every prompt: onConfirm receives null except from
     * alertWinForMoneyCard, which passes the entered phone as datas[0]; onCancel comes only from
     * alertForStart and alertForNotWin, the two prompts with a cancel button.
     */
    public interface Callback{
        void onConfirm(String[] datas);
        void onCancel();
    }

}
