// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.view.recycler.adapter;

/**
 * Marks a bean that a list row shows. {@link AyoSoloAdapter} asks its templates which one draws
 * each item.
 */
public interface ItemBean {
}
