/*
 * Pull-to-refresh list screen built on the base activity. onCreate places a pull layout wrapping a
 * load-more ListView into the content area, lets the subclass prepare it, then wires pulling to
 * pullToLoadData and reaching the end of the list to loadMoreData. Each response is parsed as JSON
 * and routed by its status to handleJsonData or jsonStatuFail.
 */
package com.belrero.lib.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.R;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.widget.loadmore.LoadMoreListView;
import com.belrero.lib.widget.pulltorefresh.DefultPtrHandler;
import com.belrero.lib.widget.pulltorefresh.MaterialPullToRefreshLayout;
import com.belrero.lib.widget.pulltorefresh.PtrHandler;

public abstract class BaseRefreshActivity extends BaseBelreroActivity {

    protected RelativeLayout rlParent;
    protected FrameLayout flTop, flBottom;
    protected MaterialPullToRefreshLayout mprl_ptr_framelayout;
    protected LoadMoreListView lv_load_more;
    protected PtrHandler ptrHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_base_pull_listview);
        rlParent = (RelativeLayout) findViewById(R.id.rlParent);
        flTop = (FrameLayout) findViewById(R.id.flTop);
        flBottom = (FrameLayout) findViewById(R.id.flBottom);
        mprl_ptr_framelayout = (MaterialPullToRefreshLayout) findViewById(R.id.mprl_ptr_framelayout);
        lv_load_more = (LoadMoreListView) findViewById(R.id.lv_load_more);
        // Runs after all view fields are found but before the listeners are attached, so
        // subclasses can set adapters and headers here.
        initViewData();
        mprl_ptr_framelayout.setPtrHandler(new DefultPtrHandler() {
            @Override
            public void onRefresh() {
                pullToLoadData();
            }
        });
        lv_load_more.setLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();

            }
        });
    }

    protected abstract void initViewData();

    public abstract void pullToLoadData();

    protected abstract void loadMoreData();

    protected abstract void handleJsonData(JSONObject jObj, String id);

    public void OnHttpTaskComplete(String result, String id) {
        JSONObject jObj = JSON.parseObject(result);
        // The pull indicator is closed after either branch. If parsing or a handler throws,
        // refreshComplete is skipped and doPost's callback reports OnHttpFailure.
        if (FastJsonUtils.getJsonStatu(jObj)) {
            handleJsonData(jObj, id);
        } else {
            jsonStatuFail(jObj,id);
        }
        mprl_ptr_framelayout.refreshComplete();
    }
    /**
     * Turns off further load-more and closes the footer, so a failed page stops paging until a
     * subclass re-enables it.
     */
    protected void jsonStatuFail(JSONObject jObj,String id){
        lv_load_more.setCanLoadMore(false);
        lv_load_more.setLoadComplete();
    }
}
