/*
 * Lists every item of one search result category, received under "item", with the category title
 * as the screen title. init reads the extra, sets a vertical layout and attaches an adapter over
 * an empty list; loadData then copies the category's items in and refreshes the adapter. If the
 * extra cannot be read, init only prints the stack trace.
 */
package cn.sollevia.js.sulutong;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.sollevia.js.sulutong.adapter.SearchMoreAdapter;
import cn.sollevia.js.sulutong.common.BaseActivity;
import cn.sollevia.js.sulutong.model.SearchMDL;
import cn.sollevia.js.sulutong.model.SearchResultMDL;

import java.util.ArrayList;
import java.util.List;

public class SearchMoreActivity extends BaseActivity {
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    SearchMoreAdapter adapter;
    List<SearchMDL> mylist;
    SearchResultMDL item;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_info);
        init();
        loadData();
    }

    private void init() {
        try {
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            item = (SearchResultMDL) getIntent().getExtras().getSerializable("item");
            type = item.title;
            setTitle(type);
            //固定的layoutManager
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            mylist = new ArrayList<>();
            // The category title is passed to the adapter along with the list that loadData later
            // fills.
            adapter = new SearchMoreAdapter(this, mylist, type);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadData() {
        // Relies on init having set item; the adapter sees the items only after the notify call.
        mylist.addAll(item.datas);
        adapter.notifyDataSetChanged();
    }
}
