/*
 * Calculates what buying a car costs from a model id and price by calling WorkerCar.carmath, then
 * shows the total, the required fees and the insurance. The "mid", "price" and "name" arguments
 * seed the first request; refresh runs again after the price is edited or a new car is picked. A
 * successful result is kept in result and its nine insurance options are flattened into list,
 * which the insurance detail screen receives. When that screen returns, recalculate sums list
 * prices and updates the totals locally without a new request. Both detail rows do nothing until a
 * calculation has succeeded.
 */
package com.alnetix.zhaoyang.ui.carmath;

import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.http.WorkerCar;
import com.alnetix.zhaoyang.model.CarType;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseDaogouFragment;
import com.alnetix.zhaoyang.ui.carmath.model.Insurerance;
import com.alnetix.zhaoyang.ui.carmath.model.RespCarMath;

import genius.android.dialog.loading.LoadingDialog;
import genius.android.toast.Toaster;

import java.util.ArrayList;

import org.torbevo.app.base.ActivityAttacher;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;
import org.torbevo.lang.Strings;

public class CostFragment extends BaseDaogouFragment {

    TextView tv_car;
    EditText tv_price;

    View rl_need, rl_insurance;
    TextView tv_cost_insurance, tv_cost_need;
    TextView tv_total;

    /**
     * Model id, car price and display name of the current calculation; the price is sent as text.
     */
    String mid;
    String price;
    String name;

    /**
     * Null until the first successful refresh; a failed refresh keeps the previous value.
     */
    private RespCarMath result;
    /**
     * Rebuilt on each successful refresh and handed to InsuranceCostInfoActivity, whose changes
     * recalculate later sums.
     */
    ArrayList<Insurerance.Option2> list;

    @Override
    protected int getLayoutId() {
        return R.layout.dg_carmath_frag_cost_info;
    }

    @Override
    protected void onCreateView(View root) {
        mid = getArguments().getString("mid");
        price = getArguments().getString("price");
        name = getArguments().getString("name");

        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_car = (TextView) findViewById(R.id.tv_car);
        tv_price = (EditText) findViewById(R.id.tv_price);
        tv_cost_insurance = (TextView) findViewById(R.id.tv_cost_insurance);
        tv_cost_need = (TextView) findViewById(R.id.tv_cost_need);

        rl_need = (View) findViewById(R.id.rl_need);
        rl_insurance = (View) findViewById(R.id.rl_insurance);

        tv_car.setText(name);
        tv_price.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
                // && binds tighter than ||, so this is SEARCH, or UNSPECIFIED only when the device
                // model contains "MI 2S".
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        && Build.MODEL != null && Build.MODEL.contains("MI 2S")) {
                    InputMethodManager imm = (InputMethodManager) tv_price.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // The typed text is sent as is; the server's carPrice replaces it in fill
                    // after the reply.
                    price = tv_price.getText().toString();
                    refresh();
                }
                // Returning false leaves the action to the editor's default handling as well.
                return false;
            }
        });
        tv_car.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                CarPickerActivity.start(getActivity(), new ActivityAttacher.OnResultCallBack() {
                    @Override
                    public void onResult(Object t) {
                        CarType carType = (CarType) t;
                        name = carType.name;
                        // The picked price is multiplied by 10000, so "12.5" becomes 125000.0 and
                        // the text "125000.0".
                        price = "" + Lang.toDouble(carType.price) * 10000.0;
                        mid = carType.mid;

                        tv_car.setText(name);
                        tv_price.setText(price);
                        refresh();

                    }
                });
            }
        });
        rl_need.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // nothing to show until a calculation has succeeded
                if (result == null) {
                    return;
                }
                NessaryCostInfoActivity.start(getActivity(), result.mustOption);
            }
        });
        rl_insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (result == null) {
                    return;
                }
                // The options list is passed along so the insurance screen and recalculate work on
                // the same entries.
                InsuranceCostInfoActivity.start(getActivity(), result.insuranceOption, list, new ActivityAttacher.OnResultCallBack() {
                    @Override
                    public void onResult(Object t) {
                        recalculate();
                    }
                });
            }
        });

        refresh();
    }

    private void refresh() {
        // The dialog cannot be cancelled, so input is blocked until the callback dismisses it on
        // either outcome.
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setTitle("正在计算...");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        // Uses whatever mid and price hold now; each refresh starts a new request and dialog.
        WorkerCar.carmath("cal", mid, price, new BaseHttpCallback<RespCarMath>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, RespCarMath respCarMath) {
                loadingDialog.dismiss();
                if (isSuccess) {
                    CostFragment.this.result = respCarMath;

                    Insurerance insurance = result.insuranceOption;
                    list = new ArrayList<>();
                    // The nine options are added in fixed order, each tagged with its key through
                    // title.
                    list.add(insurance.third.title("third"));
                    list.add(insurance.carLoss.title("carLoss"));
                    list.add(insurance.pilfer.title("pilfer"));
                    list.add(insurance.glass.title("glass"));
                    list.add(insurance.combustion.title("combustion"));
                    list.add(insurance.franchise.title("franchise"));
                    list.add(insurance.without.title("without"));
                    list.add(insurance.pepoler.title("pepoler"));
                    list.add(insurance.scratch.title("scratch"));

                    fill();
                } else {
                    Toaster.toastLong("网络出问题了");
                }
            }
        });
    }

    /**
     * Sums the prices in list into insuranceMoney, then sets totalPrice to carPrice plus
     * insuranceMoney plus mustMoney. With options 950, 2000 and 0, carPrice 100000 and mustMoney
     * 5000, insurance is 2950.0 and the total 107950.0. Unlike fill, these are plain double
     * strings without toFormatMoney. It needs result and list, which exist once a calculation has
     * succeeded.
     */
    public void recalculate() {
        double x = 0;
        for (Insurerance.Option2 op2 : list) {
            x += Lang.toDouble(op2.price);
        }

        result.insuranceMoney = x + "";
        result.totalPrice = Lang.toDouble(result.carPrice) + Lang.toDouble(result.insuranceMoney) + Lang.toDouble(result.mustMoney) + "";
        tv_total.setText(result.totalPrice);
        tv_cost_insurance.setText(result.insuranceMoney);
    }

    /**
     * Shows the amounts as money text and replaces the price field with the server's carPrice.
     */
    private void fill() {
        tv_total.setText(Strings.toFormatMoney(Lang.toDouble(result.totalPrice)));
        tv_cost_need.setText(Strings.toFormatMoney(Lang.toDouble(result.mustMoney)));
        tv_cost_insurance.setText(Strings.toFormatMoney(Lang.toDouble(result.insuranceMoney)));
        tv_price.setText(result.carPrice);
    }
}
