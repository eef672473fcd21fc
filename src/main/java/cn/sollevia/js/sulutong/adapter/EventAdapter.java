/*
 * Binds one EventMDL per road-event row. It shows the icon by URL, the title, a type badge, a
 * section line built from optional parts, the time and the report text.
 */
package cn.sollevia.js.sulutong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.model.EventMDL;

import com.belrero.lib.adapter.lv.CommonAdapter;
import com.belrero.lib.adapter.lv.ViewHolder;

import java.util.List;

/**
 * 路况事件列表: road icon, title, event type badge (in the event's colours), section, time and
 * report text of each event.
 */
public class EventAdapter extends CommonAdapter<EventMDL> {

    public EventAdapter(Context context, List<EventMDL> datas) {
        super(context, R.layout.item_event_list, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, EventMDL item, int position) {
        viewHolder.setImageByUrl(R.id.iv_event_icon, item.headpic);
        viewHolder.setText(R.id.tv_event_title, item.title);
        TextView tvType = viewHolder.getView(R.id.tv_event_type);
        tvType.setText(item.eventcausename);
        // Colours are applied only when both are set. They must be strings that Color.parseColor
        // accepts, such as #RRGGBB, otherwise it throws.
        if (!TextUtils.isEmpty(item.bgcolor) && !TextUtils.isEmpty(item.fontcolor)) {
            tvType.setBackgroundColor(Color.parseColor(item.bgcolor));
            tvType.setTextColor(Color.parseColor(item.fontcolor));
        }
        // The section joins the start and end nodes, then adds the direction: 南京, 镇江 and 东向 give
        // "南京-镇江 东向". With no nodes, only the direction is shown, after a leading space.
        String station = "";
        if (!TextUtils.isEmpty(item.startnodename) && !TextUtils.isEmpty(item.endnodename)) {
            station = item.startnodename + "-" + item.endnodename;
        }
        if (!TextUtils.isEmpty(item.directionname)) {
            station = station + " " + item.directionname;
        }
        viewHolder.setText(R.id.tv_event_station, station);
        viewHolder.setText(R.id.tv_event_time, item.occtime);
        viewHolder.setText(R.id.tv_event_content, item.reportout);
    }
}
