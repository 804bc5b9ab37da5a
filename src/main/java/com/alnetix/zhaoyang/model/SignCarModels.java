/*
 * Sign-in car progress: the current car, the next car and day_left.
 */
package com.alnetix.zhaoyang.model;

public class SignCarModels extends BaseBean{
    public SignCarModel current_car;
    public SignCarModel next_car;
    public int day_left;
}
