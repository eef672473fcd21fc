/*
 * RecyclerView variant of the pull-to-refresh page: it binds the refresh layout and
 * LoadMoreRecyclerView, then sends pull and scroll-to-end events to abstract loaders. HTTP results
 * are parsed as JSON and split by status into handleJsonData or jsonStatuFail, and the refresh
 * indicator is ended afterwards.
 */
package cn.sollevia.js.sulutong.common;

import android.os.Bundle;

import cn.sollevia.js.sulutong.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.widget.loadmore.LoadMoreRecyclerView;
import com.belrero.lib.widget.pulltorefresh.DefultPtrHandler;
import com.belrero.lib.widget.pulltorefresh.MaterialPullToRefreshLayout;
import com.belrero.lib.widget.pulltorefresh.PtrHandler;

/**
 * Extends BaseBelreroActivity directly, so none of BaseActivity's title, location, portrait or
 * dialog handling applies here.
 */
public abstract class BaseRefreshRvActivity extends BaseBelreroActivity {
    public MaterialPullToRefreshLayout mprl_ptr_framelayout;
    public LoadMoreRecyclerView lv_load_more;
    public PtrHandler ptrHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only these two views are bound; initViewData runs after them and before the listeners,
        // so subclasses can set up the list first.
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

    @Override
    public void OnHttpTaskComplete(String doJsonResult, String tag) {
        // Does not call super, so the parent's completion handling is skipped here.
        JSONObject jsonObject = JSON.parseObject(doJsonResult);
        if (FastJsonUtils.getJsonStatuByInt(jsonObject)) handleJsonData(jsonObject, tag);
        else jsonStatuFail(jsonObject, tag);
        mprl_ptr_framelayout.refreshComplete();
    }

    /**
     * On a failed status only paging is switched off; the load-more footer state is left to
     * subclasses.
     */
    protected void jsonStatuFail(JSONObject jsonObject, String tag) {
        lv_load_more.setCanLoadMore(false);
    }

    protected abstract void handleJsonData(JSONObject jsonObject, String tag);

}
