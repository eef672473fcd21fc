/*
 * Feeds a list of EmergencyEventBean items and chooses each row's icon, text and tap target by the
 * event type. Types 99 and 98 show only the scene description with one of two fixed icons and open
 * NewsInfoActivity with the event id as the "messageid" extra. Every other type shows the
 * discovery time, start position and description, uses an icon looked up from the road id, and
 * opens LatestEventInfoActivity without extras. setDatas replaces the list and refreshes the view;
 * rows are inflated once and their views cached in a Holder tag.
 */
package cn.sollevia.js.sulutong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.LatestEventInfoActivity;
import cn.sollevia.js.sulutong.NewsInfoActivity;
import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.bean.response.EmergencyEventBean;
import cn.sollevia.js.sulutong.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * 首页事件轮播列表的适配器
 */
public class FirstPageEventShowListAdapter extends BaseAdapter {

    private Activity context;

    private List<EmergencyEventBean> datas;

    public FirstPageEventShowListAdapter(Activity context) {
        super();
        this.context = context;
    }

    public void setDatas(List<EmergencyEventBean> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas != null && position < datas.size() ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Only new rows inflate and look up their views; a recycled row reuses the Holder stored
        // in its tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.firstpage_eventshow_item,
                    null);
            holder.eventTypeImgView = (ImageView) convertView
                    .findViewById(R.id.firstpage_eventshow_item_eventtypeimg);
            holder.eventContentText = (TextView) convertView
                    .findViewById(R.id.firstpage_eventshow_item_eventcontent);
            holder.eventshowitemLayout = (LinearLayout) convertView
                    .findViewById(R.id.firstpage_eventshowitemLayout);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final EmergencyEventBean model = datas.get(position);

        int eventtype = model.getEventType();
        
        // Captured as final so the click listeners below can pass it to the next screen.
        final String eventid = model.getEventid();
        
        // Only types 99 and 98 reach this branch, and they differ only in icon. So when the first
        // inner test fails, the else-if always holds.
        if (99 == eventtype || 98 == eventtype) {
            if (99 == eventtype) {
                holder.eventTypeImgView.setImageResource(R.drawable.jinjigonggao);
                holder.eventContentText.setText(model.getSceneDesc());
                holder.eventshowitemLayout.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                     // 跳转到消息详情页
                        Intent intent = new Intent(context,NewsInfoActivity.class);
                        intent.putExtra("messageid", eventid);
                        context.startActivity(intent);
                    }
                });
            } else if (98 == eventtype) {
                holder.eventTypeImgView.setImageResource(R.drawable.putonggonggao);
                holder.eventContentText.setText(model.getSceneDesc());
                holder.eventshowitemLayout.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                     // 跳转到消息详情页
                        Intent intent = new Intent(context,NewsInfoActivity.class);
                        intent.putExtra("messageid", eventid);
                        context.startActivity(intent);
                    }
                });
            }
        } else {
            
            // Without a discovery time the row falls back to the bare description. With one, it
            // reads the formatted time, then the position with the kilometre suffix, then the
            // description.
            if (model.getDiscoverTime() != null) {
                Long dateMile = model.getDiscoverTime().getTime();
                String start = DateUtil.formatDate(new Date(dateMile), "yyyy年MM月dd日HH时mm分");
                String nodepos = model.getStartPosition();
                holder.eventContentText.setText(start + "," + nodepos + "公里处, " + model.getSceneDesc());
            } else {
                holder.eventContentText.setText(model.getSceneDesc());
            }
            // The icon is found by name from the lower-cased road id in the app package.
            // getIdentifier returns 0 when nothing matches, and getRoadId must not return null
            // here.
            holder.eventTypeImgView.setImageResource(context.getResources().getIdentifier(
                    model.getRoadId().toLowerCase(), "drawable",
                    context.getApplication().getPackageName()));
            // Each bind replaces the listener, so a recycled row that earlier showed a 99 or 98
            // item no longer opens the message page.
            holder.eventshowitemLayout.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // 跳转到最新事件详情
                    Intent intent = new Intent(context,LatestEventInfoActivity.class);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    private class Holder {
        private ImageView eventTypeImgView;

        private TextView eventContentText;

        private LinearLayout eventshowitemLayout;

    }

}
