/*
 * Wrapper for a list of UnReadMessage items with the total count held as a string.
 */
package com.alnetix.zhaoyang.model;

import java.util.List;

public class UnReadMessageVO{
    public List<UnReadMessage> items;
    public String total;

}
