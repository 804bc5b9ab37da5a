/*
 * Serializable search response holding a list of Article entries.
 */
package com.alnetix.zhaoyang.model;

import java.io.Serializable;
import java.util.List;

public class SearchResult implements Serializable{
    public List<Article> article;

}
