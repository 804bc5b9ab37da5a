/*
 * Points result; code starts at 2 and message empty until set.
 */
package com.alnetix.zhaoyang.model;

import java.io.Serializable;

public class Bonus implements Serializable {
    public int code = 2;
    public String message = "";
    public int add;
    public int total;

}
