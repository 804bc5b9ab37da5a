/*
 * Search result page pairing a total count, kept as a string, with QA entries.
 */
package com.alnetix.zhaoyang.model;

import java.util.List;

public class SearchAllList {

    public String total;
    public List<QA> list;

}
