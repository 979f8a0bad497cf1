/*
 * Stand-in for the listener of the "easyrecyclerview" library (com.hellosliu.easyrecyclerview),
 * which no package registry serves. Written from the app's callers, not the maker's code.
 */
package com.hellosliu.easyrecyclerview.listener;

public interface OnRefreshListener {

    /** The list was scrolled to its end: load the next page. */
    void onRefresh();

    /** The error footer was tapped: try the failed page again. */
    void onReload();
}
