/*
 * Items shown in an indicator supply a display name and an integer id.
 */
package org.torbevo.app.tmpl.indicator;

/**
 * indicator的item，必须实现的接口
 */
public interface IndicatorItem {
    public String getName();
    public int getId();
}
