/*
 * Plain holder for a user's id, name and large avatar string.
 */
package com.alnetix.zhaoyang.ui.timeline.model;

public class AyoUser {
    public String id;
    public String name;
    public String avatar_large;
}
