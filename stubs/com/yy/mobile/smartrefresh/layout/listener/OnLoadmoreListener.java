// Stand-in for the YY host's SmartRefreshLayout OnLoadmoreListener: called when a load-more starts.
package com.yy.mobile.smartrefresh.layout.listener;

import com.yy.mobile.smartrefresh.layout.SmartRefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(SmartRefreshLayout refreshLayout);
}
