/*
 * Lists weather stations by road and opens a detail screen for the one tapped. Each row's text
 * joins the station's road id, road and road description. Tapping the row's item_1 container
 * starts WeatherStationPopActivity, with that station passed as a Serializable extra under the key
 * "obj". Row views are recycled through a Holder tag, and setDatas redraws the list after
 * replacing it.
 */
package cn.sollevia.js.sulutong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.WeatherStationPopActivity;
import cn.sollevia.js.sulutong.bean.response.WeatherStationResponse;

import java.util.ArrayList;
import java.util.List;

public class WeatherStationListAdapter extends BaseAdapter {

    /**
     * Starts as an empty list so getCount returns 0 before setDatas; a later null also counts as
     * 0.
     */
    private List<WeatherStationResponse> datas = new ArrayList<WeatherStationResponse>();
    /**
     * Stored as a Context, but the constructor accepts only an Activity; it is used both to
     * inflate rows and to start the detail screen.
     */
    private Context context;

    public WeatherStationListAdapter(Activity context) {
        this.context = context;
    }

    public void setDatas(List<WeatherStationResponse> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (null == datas || datas.size() == 0) ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return (null == datas || datas.size() == 0) ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mygaosufuwusutongka_list_item, null);
            holder.stationName = (TextView) convertView.findViewById(R.id.sutongkanetname);
            holder.item_1 = (RelativeLayout) convertView.findViewById(R.id.item_1);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Declared final so the click listener below can capture the station bound in this call.
        final WeatherStationResponse stationinfo = datas.get(position);
        // The three parts are joined with no separator, and trim removes whitespace only at the
        // two ends of the combined string.
        String str = String.valueOf(stationinfo.getRoadid()) + stationinfo.getRoad() + stationinfo.getRoaddesc();
        holder.stationName.setText(str.trim());
        // A new listener is set on every bind, replacing the one from the row's earlier use, so a
        // recycled row opens the station it now shows.
        holder.item_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(context, WeatherStationPopActivity.class);
                Bundle mBundle = new Bundle();
                // Any screen reading this station back must use the same key "obj".
                mBundle.putSerializable("obj", stationinfo);
                mIntent.putExtras(mBundle);
                context.startActivity(mIntent);
            }
        });
        return convertView;
    }

    /**
     * Per-row cache of the name view and the clickable container, stored as the row view's tag.
     */
    public class Holder {
        private TextView stationName;
        private RelativeLayout item_1;
    }
}
