/*
 * Lists EmergencyEventBean items as multi-line text rows and speaks a row through TextToSpeech
 * when it is tapped. A row whose scene description is the fixed no-information text shows just
 * that text. Any other row shows the road name, discovery time, position and description on
 * separate lines, and its click queues that exact text. Clicks also switch a host-owned play
 * button and label given through the setters, so both must be set before a tap while setmTts has
 * supplied an engine.
 */
package cn.sollevia.js.sulutong.adapter;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.bean.response.EmergencyEventBean;
import cn.sollevia.js.sulutong.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * 路况信息事件列表的适配器
 */
public class LatestEventListAdapter extends BaseAdapter {

    private Activity context;

    private List<EmergencyEventBean> datas;

    /**
     * Left null until setmTts is called; while it is null, taps on rows do nothing.
     */
    private TextToSpeech mTts;
    
    private LinearLayout even_road_info_audio_play_button_view;

    private TextView even_road_info_audio_play_text;

    public LatestEventListAdapter(Activity context) {
        super();
        this.context = context;
    }

    public void setDatas(List<EmergencyEventBean> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    public void setmTts(TextToSpeech mTts) {
        this.mTts = mTts;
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
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.even_road_info_listview_item,
                    null);
            holder.even_rad_info_listview_item_waydes = (TextView) convertView
                    .findViewById(R.id.even_rad_info_listview_item_waydes);
            holder.event_road_info_listview_item_view = (LinearLayout) convertView
                    .findViewById(R.id.event_road_info_listview_item_view);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // getView only runs for positions below getCount, which is zero when datas is null.
        final EmergencyEventBean model = datas.get(position);

        String evengdesc = model.getSceneDesc();
        
        if("暂无相关信息".equals(evengdesc)){
            // Placeholder rows speak nothing; a recycled row drops the previous row's speak action.
            holder.even_rad_info_listview_item_waydes.setText(evengdesc);
            holder.event_road_info_listview_item_view.setOnClickListener(null);
        } else {
            // This branch requires getDiscoverTime to be non-null, since there is no fallback to
            // the bare description here.
            Long dateMile = model.getDiscoverTime().getTime();
            String start = DateUtil.formatDate(new Date(dateMile), "yyyy年MM月dd日HH时mm分");
            String nodepos = model.getStartPosition();
            String roadName = model.getRoadName();
            // Lines are joined with \r\n, so the row shows four labelled lines: road, time,
            // position with the kilometre suffix, and content.
            holder.even_rad_info_listview_item_waydes.setText("道路："+roadName+"\r\n时间："+start+ "\r\n位置："+nodepos+"公里处"+ "\r\n内容："+evengdesc);
            
            // Taken from the TextView after setText so the speech matches the shown text, line
            // breaks included.
            final String info = holder.even_rad_info_listview_item_waydes.getText().toString();
            holder.event_road_info_listview_item_view.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if (mTts != null) {
                        // QUEUE_ADD lets taps on several rows be spoken in turn rather than
                        // interrupting one another.
                        mTts.speak("路况信息："+info, TextToSpeech.QUEUE_ADD, null);
                        // All rows share one button and label, so a tap on any row puts that
                        // single control into its stop state.
                        even_road_info_audio_play_button_view.setTag(true);
                        even_road_info_audio_play_button_view
                                .setBackgroundResource(R.drawable.shape_back_hui);
                        even_road_info_audio_play_text.setText("停止播报");
                    }
                }
            });
        }
        return convertView;
    }
    
    public LinearLayout getEven_road_info_audio_play_button_view() {
        return even_road_info_audio_play_button_view;
    }

    public void setEven_road_info_audio_play_button_view(
            LinearLayout even_road_info_audio_play_button_view) {
        this.even_road_info_audio_play_button_view = even_road_info_audio_play_button_view;
    }

    public TextView getEven_road_info_audio_play_text() {
        return even_road_info_audio_play_text;
    }

    public void setEven_road_info_audio_play_text(TextView even_road_info_audio_play_text) {
        this.even_road_info_audio_play_text = even_road_info_audio_play_text;
    }

    private class Holder {
        private TextView even_rad_info_listview_item_waydes;
        
        private LinearLayout event_road_info_listview_item_view;

    }

}
