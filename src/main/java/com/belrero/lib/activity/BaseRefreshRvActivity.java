/*
 * RecyclerView version of the pull-to-refresh screen. It lays out the same pull layout around a
 * load-more RecyclerView, calls initViewData, then hooks pulling and reaching the end to
 * pullToLoadData and loadMoreData. Replies are judged with FastJsonUtils.getJsonStatuByInt before
 * going to handleJsonData or jsonStatuFail.
 */
package com.belrero.lib.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.R;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.widget.loadmore.LoadMoreRecyclerView;
import com.belrero.lib.widget.pulltorefresh.DefultPtrHandler;
import com.belrero.lib.widget.pulltorefresh.MaterialPullToRefreshLayout;
import com.belrero.lib.widget.pulltorefresh.PtrHandler;

public abstract class BaseRefreshRvActivity extends BaseBelreroActivity {

    public MaterialPullToRefreshLayout mprl_ptr_framelayout;
    public PtrHandler ptrHandler;
    public LoadMoreRecyclerView lv_load_more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_base_pull_recyclerview);
        mprl_ptr_framelayout = (MaterialPullToRefreshLayout) findViewById(R.id.mprl_ptr_framelayout);
        lv_load_more = (LoadMoreRecyclerView) findViewById(R.id.lv_load_more);
        initViewData();
        mprl_ptr_framelayout.setPtrHandler(new DefultPtrHandler() {
            @Override
            public void onRefresh() {
                pullToLoadData();
            }
        });
        lv_load_more.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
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
        if (FastJsonUtils.getJsonStatuByInt(jObj)) {
            handleJsonData(jObj, id);
        } else {
            jsonStatuFail(jObj, id);
        }
        // Runs after either branch, but not when parsing throws; doPost then reports
        // OnHttpFailure.
        mprl_ptr_framelayout.refreshComplete();
    }

    /**
     * Only disables further loading. Unlike the ListView version, it does not call setLoadComplete
     * on the footer.
     */
    protected void jsonStatuFail(JSONObject jObj, String id) {
        lv_load_more.setCanLoadMore(false);
    }
}
