/*
 * Pull-to-refresh list page built on BaseActivity: it sets a shared layout, binds its views, and
 * wires pull and scroll-to-end events to abstract load methods. Each HTTP result is parsed as JSON
 * and routed by its status to handleJsonData or jsonStatuFail. The request tag is passed through
 * so subclasses can tell requests apart. Every outcome then ends the refresh indicator, and
 * network and HTTP failures also stop further paging.
 */
package cn.sollevia.js.sulutong.common;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sollevia.js.sulutong.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.widget.loadmore.LoadMoreListView;
import com.belrero.lib.widget.pulltorefresh.DefultPtrHandler;
import com.belrero.lib.widget.pulltorefresh.MaterialPullToRefreshLayout;
import com.belrero.lib.widget.pulltorefresh.PtrHandler;

public abstract class BaseRefreshActivity extends BaseActivity {
    protected RelativeLayout rlParent;
    protected FrameLayout flTop, flBottom;
    protected LinearLayout ll_top, ll_bottom;
    protected MaterialPullToRefreshLayout mprl_ptr_framelayout;
    protected LoadMoreListView lv_load_more;
    protected PtrHandler ptrHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after BaseActivity.onCreate has set up the title and location; every view looked up
        // below comes from this layout.
        setBaseContentLayout(R.layout.activity_base_pull_listview);
        rlParent = (RelativeLayout) findViewById(R.id.rlParent);
        flTop = (FrameLayout) findViewById(R.id.flTop);
        flBottom = (FrameLayout) findViewById(R.id.flBottom);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mprl_ptr_framelayout = (MaterialPullToRefreshLayout) findViewById(R.id.mprl_ptr_framelayout);
        lv_load_more = (LoadMoreListView) findViewById(R.id.lv_load_more);
        // Called once the views are bound but before the listeners are set, so subclasses can use
        // the fields here and no refresh or load-more fires yet.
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

    /**
     * 初始化UI数据
     */
    protected abstract void initViewData();

    /**
     * 下拉刷新数据
     */
    public abstract void pullToLoadData();

    /**
     * 加载更多
     */
    protected abstract void loadMoreData();

    @Override
    public void OnHttpTaskComplete(String doJsonResult, String tag) {
        // super ends the loading dialog before parsing starts.
        super.OnHttpTaskComplete(doJsonResult, tag);
        JSONObject jsonObject = JSON.parseObject(doJsonResult);
        if (FastJsonUtils.getJsonStatuByInt(jsonObject)) {
            handleJsonData(jsonObject, tag);
        } else {
            jsonStatuFail(jsonObject, tag);
        }
        // Runs after either branch, so the pull indicator stops whether the status was good or
        // not.
        mprl_ptr_framelayout.refreshComplete();
    }

    /**
     * json处理,需要其他操作重写
     */

    protected void jsonStatuFail(JSONObject jsonObject, String tag) {
        // Default failure handling stops paging and clears the load-more footer; an override that
        // skips super keeps paging on.
        lv_load_more.setCanLoadMore(false);
        lv_load_more.setLoadComplete();
    }

    /**
     * json解析
     */
    protected abstract void handleJsonData(JSONObject jsonObject, String tag);


    @Override
    public void OnHttpNetWork(String msg) {
        super.OnHttpNetWork(msg);
        // Network and HTTP failures end paging the same way and also stop the pull indicator.
        lv_load_more.setCanLoadMore(false);
        lv_load_more.setLoadComplete();
        mprl_ptr_framelayout.refreshComplete();
    }

    @Override
    public void OnHttpFailure(String msg) {
        super.OnHttpFailure(msg);
        lv_load_more.setCanLoadMore(false);
        lv_load_more.setLoadComplete();
        mprl_ptr_framelayout.refreshComplete();
    }
}
