package org.torbevo.app.tmpl.pagegroup;

/**
 * A page of a page group (a tab of the main screen): it is told when it is shown or hidden, and
 * whether it is the page shown first, so it can load at once instead of on first showing.
 */
public interface ISubPage {

    void onPageVisibleChange(boolean isVisible);

    void setIsTheFirstPage(boolean isTheFirstPage);
}
