// Stand-in for the YY host's SmartRefreshLayout OnRefreshListener: called when a refresh starts.
package com.yy.mobile.smartrefresh.layout.listener;

import com.yy.mobile.smartrefresh.layout.SmartRefreshLayout;

public interface OnRefreshListener {
    void onRefresh(SmartRefreshLayout refreshLayout);
}
