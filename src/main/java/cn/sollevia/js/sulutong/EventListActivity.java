/*
 * Shows a paged list of traffic events for the road whose roadoldid arrives in the intent extras,
 * requesting ten events at a time. A pull refresh or onBaseRefresh resets to page 1 and clears the
 * list, while a load-more increments pageindex, and both then call initData. handleJsonData
 * appends each reply and decides whether more pages may follow. Tapping an event opens
 * TrafficDetailActivity with its eventid.
 */
package cn.sollevia.js.sulutong;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.sollevia.js.sulutong.adapter.EventAdapter;
import cn.sollevia.js.sulutong.common.BaseRefreshActivity;
import cn.sollevia.js.sulutong.model.EventMDL;
import cn.sollevia.js.sulutong.webservice.TrafficWS;

import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.json.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class EventListActivity extends BaseRefreshActivity {
    private List<EventMDL> mylist;
    private EventAdapter adapter;
    private int size = 10;
    private int pageindex = 1;
    private String roadoldid = "";

    @Override
    protected void initViewData() {
        try {
            Bundle b = getIntent().getExtras();
            String title = b.getString("title", "列表");
            // roadoldid is sent as the first filter of every events request; the second filter is
            // always passed as an empty string.
            roadoldid = b.getString("roadoldid");
            setTitle(title);
            setShowNoNetPage(true);
            setShowErrorPage(true);
            setShowErrorToast(false);
            mylist = new ArrayList<>();
            adapter = new EventAdapter(this, mylist);
            lv_load_more.setAdapter(adapter);
            lv_load_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    EventMDL mdl = mylist.get(position);
                    String eventid = mdl.eventid;
                    Bundle b = new Bundle();
                    b.putString("eventid", eventid);
                    openActivity(TrafficDetailActivity.class, b);
                }
            });
            mprl_ptr_framelayout.autoRefresh(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadMoreData() {
        // The page number moves forward before the request, so page 2 is asked for right after
        // page 1 has loaded.
        pageindex++;
        initData();

    }

    @Override
    public void pullToLoadData() {
        pageindex = 1;
        // The list is emptied before the request, so the page-1 reply is appended to an empty list
        // rather than added to stale rows.
        mylist.clear();
        adapter.notifyDataSetChanged();
        lv_load_more.setCanLoadMore(true);
        initData();
    }

    private void initData() {

        doRequest(TrafficWS.getTrafficEvents, TrafficWS.getTrafficEventsParams(roadoldid,"",pageindex + "",size + ""), TrafficWS.getTrafficEvents);
    }

    @Override
    protected void handleJsonData(JSONObject response, String type) {
        setPageEndLoading();
        List<EventMDL> list = FastJsonUtils.parseToList(response, EventMDL.class, "data");
        if (list != null) {
            mylist.addAll(list);
            adapter.notifyDataSetChanged();
            // A short page ends paging. With size 10, a reply of 7 events turns load-more off and
            // a reply of 10 keeps it on. A null parse result also keeps it on, so the user can try
            // again.
            if (list.size() < size)
                lv_load_more.setCanLoadMore(false);
            else
                lv_load_more.setCanLoadMore(true);
        } else
            lv_load_more.setCanLoadMore(true);

        lv_load_more.setLoadComplete();
        // The no-data page appears only when the first page brings nothing; an empty later page
        // just stops paging.
        if (mylist.size() == 0 && pageindex == 1)
            setPageLoadNodata();
    }

    @Override
    protected void onBaseRefresh(View v) {
        pullToLoadData();
    }
}
