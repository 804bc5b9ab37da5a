package com.alnetix.zhaoyang.widget.highlight;

/**
 * Coach-mark overlay (引导图) of the series page. CarTypeActivity only keeps a field of this type;
 * no member of it is called.
 */
public class HighLight {
}
