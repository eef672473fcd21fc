/*
 * Shows each saved keyword as one item_search_history row. CommonAdapter calls convert to set its
 * text.
 */
package cn.sollevia.js.sulutong.adapter;

import android.content.Context;

import cn.sollevia.js.sulutong.R;

import com.belrero.lib.adapter.lv.CommonAdapter;
import com.belrero.lib.adapter.lv.ViewHolder;

import java.util.List;

/**
 * Saved search keywords, one row each. The list is shared with the caller, which changes it and
 * then calls notifyDataSetChanged.
 */
public class SearchHistoryAdapter extends CommonAdapter<String> {

    public SearchHistoryAdapter(Context context, List<String> mylist) {
        super(context, R.layout.item_search_history, mylist);
    }

    @Override
    protected void convert(ViewHolder viewHolder, String item, int position) {
        // The keyword string is shown as is, with no trimming or formatting.
        viewHolder.setText(R.id.tv_keyword, item);
    }
}
