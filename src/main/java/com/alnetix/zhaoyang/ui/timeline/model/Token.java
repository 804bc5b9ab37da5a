/*
 * Plain holder pairing a token string with its domain string.
 */
package com.alnetix.zhaoyang.ui.timeline.model;

public class Token {
    public String token;
    public String domain;
}
