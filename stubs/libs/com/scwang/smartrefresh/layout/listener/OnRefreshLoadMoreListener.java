// Stand-in for SmartRefreshLayout 1.1's OnRefreshLoadMoreListener (not served here).
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
