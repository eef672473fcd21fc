/*
 * Binds saved routes into item_navi_history rows, putting each route's start name and end name
 * into their own labels.
 */
package cn.sollevia.js.sulutong.adapter;

import android.content.Context;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.model.NaviPoiMDL;

import com.belrero.lib.adapter.lv.CommonAdapter;
import com.belrero.lib.adapter.lv.ViewHolder;

import java.util.List;

/**
 * 路线历史列表: one row per saved route, start name → end name.
 */
public class NaviStartEndHistoryAdapter extends CommonAdapter<NaviPoiMDL> {

    public NaviStartEndHistoryAdapter(Context context, List<NaviPoiMDL> datas) {
        super(context, R.layout.item_navi_history, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, NaviPoiMDL item, int position) {
        // Null names are shown as "", so a recycled row never keeps the previous route's text.
        viewHolder.setText(R.id.tv_startname, item.startname == null ? "" : item.startname);
        viewHolder.setText(R.id.tv_endname, item.endname == null ? "" : item.endname);
    }
}
