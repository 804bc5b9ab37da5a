/*
 * Lets the user pick a car model and confirm a price, then opens the cost calculator with them. A
 * model arrives either as the "car" extra at launch or from CarPickerActivity's result callback.
 * Both paths go through `fill`, which stores the model, shows its name, converts its price into
 * the editable price field and decides whether the OK button is enabled. OK passes the stored
 * model's name and mid, plus the current text of the price field, to CarMathInfoActivity.
 */
package com.alnetix.zhaoyang.ui.carmath;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.model.CarType;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivityAttacher;

import genius.android.toast.Toaster;

import org.torbevo.app.base.ActivityAttacher;
import org.torbevo.app.base.SimpleBundle;
import org.torbevo.lang.Lang;

public class CarMathMainActivity extends BaseActivityAttacher
{
    TextView tv_car;
    EditText tv_price;
    TextView btn_ok;

    /**
     * Last model passed to `fill`; OK reads `name` and `mid` from it, so it must be set before OK
     * can be enabled.
     */
    CarType car;


    public static void start(Activity activity, CarType car)
    {
        SimpleBundle sb = new SimpleBundle();
        // A null car is simply not stored, so the screen starts with no model and OK stays
        // disabled.
        if(car != null)
        sb.putExtra("car", car);
        ActivityAttacher.startActivity(activity, CarMathMainActivity.class, sb);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dg_carmath_ac_main);

        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        tv_car = (TextView) findViewById(R.id.tv_car);
        tv_price = (EditText) findViewById(R.id.tv_price);
        btn_ok = (TextView) findViewById(R.id.btn_ok);


        tv_car.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                // The picker reports the chosen model asynchronously; the result object is cast to
                // CarType and routed through `fill`, exactly like a model given at launch.
                CarPickerActivity.start(getActivity(), new ActivityAttacher.OnResultCallBack()
                {
                    @Override
                    public void onResult(Object t)
                    {
                        CarType car = (CarType)t;
                        fill(car);
                    }
                });
            }
        });



        // OK starts disabled and is only enabled by `fill` when a model with a non-empty price has
        // been stored.
        btn_ok.setEnabled(false);

        btn_ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                // The price sent on is the field's text as the user left it, which may differ from
                // the value `fill` wrote if the user edited it.
                CarMathInfoActivity.start(getActivity(), car.name, car.mid, tv_price.getText().toString());
            }
        });

        // A model given at launch is applied after all listeners are set up, so `fill` can enable
        // the already-wired OK button.
        CarType given = (CarType) getBundle().getExtra("car");
        if (given != null)
            fill(given);
    }

    private void fill(CarType car)
    {
        this.car = car;
        tv_car.setText(car.name);
        // A model without a price is still stored and shown; the price box is left as it was,
        // and OK is disabled.
        if(Lang.isEmpty(car.price)){
            Toaster.toastLong("该车型没有有效的报价信息");
            btn_ok.setEnabled(false);
        }else{
            // The stored price is multiplied by 10000 and truncated to an int; for example "12.58"
            // becomes 125800.
            int p = (int)(Lang.toDouble(car.price) * 10000);
            tv_price.setText(p + "");
            btn_ok.setEnabled(true);
        }
    }
}
