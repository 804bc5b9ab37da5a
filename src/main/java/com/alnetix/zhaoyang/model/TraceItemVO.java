/*
 * Paged wrapper of TraceItem entries with the total count kept as a string.
 */
package com.alnetix.zhaoyang.model;

import java.util.List;

public class TraceItemVO{
    public String total;

    public List<TraceItem> items;

}
