/*
 * Sign-in status with totals, streak counts, car progress and a sign flag.
 */
package com.alnetix.zhaoyang.model;

public class RespSign extends BaseBean {

    public int total;
    public int month_count;
    public int constancy_count;
    public SignCarModels car_model;
    public int has_sign;
    public int add;


    /**
     * Only has_sign equal to 1 counts as signed; 0 or any other value does not.
     */
    public boolean isSigned() {
        return has_sign == 1;
    }
}
