/*
 * Serializable keyword pair of an id and its word.
 */
package com.alnetix.zhaoyang.model;

import java.io.Serializable;

public class Keyword implements Serializable {
    public String id;
    public String word;

}
