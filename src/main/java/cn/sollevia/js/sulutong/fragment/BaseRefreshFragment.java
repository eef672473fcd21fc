/*
 * Base for list screens with pull-to-refresh and load-more. onCreate places a pull-to-refresh list
 * layout in BaseFragment's content area and lets the subclass set up its views. It then wires a
 * pull to pullToLoadData and reaching the end of the list to loadMoreData. Server responses go to
 * handleJsonData or jsonStatuFail by their status, and the pull indicator is then stopped.
 */
package cn.sollevia.js.sulutong.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.sollevia.js.sulutong.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.widget.loadmore.LoadMoreListView;
import com.belrero.lib.widget.pulltorefresh.DefultPtrHandler;
import com.belrero.lib.widget.pulltorefresh.MaterialPullToRefreshLayout;
import com.belrero.lib.widget.pulltorefresh.PtrHandler;

public abstract class BaseRefreshFragment extends BaseFragment {
    private View v_content;

    protected RelativeLayout rlParent;
    protected FrameLayout flTop, flBottom; // 顶部、底部浮动标签
    protected MaterialPullToRefreshLayout mprl_ptr_framelayout; // 下拉刷新控件
    protected LoadMoreListView lv_load_more; // 上拉加载更多控件
    protected PtrHandler ptrHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setBaseContentLayout returns BaseFragment's root, so the lookups below search the whole
        // tree, including the new content.
        v_content = setBaseContentLayout(R.layout.activity_base_pull_listview);
        rlParent = (RelativeLayout) v_content.findViewById(R.id.rlParent);
        flTop = (FrameLayout) v_content.findViewById(R.id.flTop);
        flBottom = (FrameLayout) v_content.findViewById(R.id.flBottom);
        mprl_ptr_framelayout = (MaterialPullToRefreshLayout) v_content.findViewById(R.id.mprl_ptr_framelayout);
        lv_load_more = (LoadMoreListView) v_content.findViewById(R.id.lv_load_more);

        // Runs after all the fields above are set, and before the listeners are attached.
        initViewData();

        // 添加下啦刷新监听
        mprl_ptr_framelayout.setPtrHandler(new DefultPtrHandler() {
            @Override
            public void onRefresh() {
                pullToLoadData();
            }
        });
        // 添加加载更多监听事件
        lv_load_more.setLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
    }

    protected abstract void initViewData(); // 初始化布局

    public abstract void pullToLoadData(); // 下啦刷新

    protected abstract void loadMoreData(); // 上啦记载更多

    @Override
    public void OnHttpTaskComplete(String obj, String id) {
        JSONObject json = JSON.parseObject(obj);
        if (FastJsonUtils.getJsonStatuByInt(json)) { // 解析Josn，成功处理数据
            handleJsonData(json, id);
        } else { // 解析Json，失败处理方法
            jsonStatuFail(json, id);
        }
        // Runs after either branch. If parsing or a handler throws, the exception reaches
        // BaseFragment's response catch, which reports OnHttpFailure, and this line is not
        // reached.
        mprl_ptr_framelayout.refreshComplete();
    }

    protected void jsonStatuFail(JSONObject json, String id) {
        // By default a failed status stops further load-more requests and ends the footer's
        // loading state; override this to keep paging.
        lv_load_more.setCanLoadMore(false); // 没有数据
        lv_load_more.setLoadComplete();
    }

    // 重写填充数据
    protected abstract void handleJsonData(JSONObject json, String id);
}
