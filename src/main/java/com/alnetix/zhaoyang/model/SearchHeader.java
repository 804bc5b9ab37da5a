/*
 * Top section of a search response grouping one matched car, Top articles and AyoTimeline
 * questions.
 */
package com.alnetix.zhaoyang.model;

import com.alnetix.zhaoyang.ui.timeline.model.AyoTimeline;
import com.alnetix.zhaoyang.ui.top.model.Top;

import java.util.List;

public class SearchHeader {
    public SearchCar car;
    public List<Top> article;
    public List<AyoTimeline> question;
}
