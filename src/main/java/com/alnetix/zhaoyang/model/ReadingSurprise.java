/*
 * Holds add and points values as strings, both null until set.
 */
package com.alnetix.zhaoyang.model;

import java.io.Serializable;

public class ReadingSurprise implements Serializable{
    public String add;
    public String points;
}
