/*
 * Serializable contract for items exposing a name and its sort letters, both readable and
 * writable.
 */
package com.alnetix.zhaoyang.model;

import java.io.Serializable;

public interface SortModel extends Serializable{
    String getName();
    void setName(String name);
    String getSortLetters();
    void setSortLetters(String sortLetters);
}
