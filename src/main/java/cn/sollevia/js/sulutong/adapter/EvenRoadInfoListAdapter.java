/*
 * Lists traffic event rows from EventBean items and speaks a row aloud when it is tapped. Each
 * row's text is built from the event's start date, start position and description. A tap reads
 * back that exact text and queues it on the TextToSpeech engine passed to setmTts. The speak path
 * also changes a play button and label that the caller supplies through the two setters, so both
 * must be set before any row is tapped while an engine is present.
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
import cn.sollevia.js.sulutong.bean.response.EventBean;
import cn.sollevia.js.sulutong.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * 路况信息事件列表的适配器
 */
public class EvenRoadInfoListAdapter extends BaseAdapter {

    private Activity context;

    private List<EventBean> datas;

    /**
     * Optional; while it is null, taps on rows do nothing.
     */
    private TextToSpeech mTts;

    /**
     * This button and its label belong to the host screen, not to any row, and every row's click
     * updates the same pair.
     */
    private LinearLayout even_road_info_audio_play_button_view;

    private TextView even_road_info_audio_play_text;

    public EvenRoadInfoListAdapter(Activity context) {
        super();
        this.context = context;
    }

    public void setDatas(List<EventBean> datas) {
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
        // Returns null for a null list or for a position at or past the list's size.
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
        final EventBean model = datas.get(position);

        // With a start date, the row reads time, then the kilometre position, then the
        // description, with the date formatted as year, month, day, hour and minute. Without a
        // start date, only the description is shown.
        if (model.getStartDate() != null) {
            Long dateMile = model.getStartDate().getTime();
            String start = DateUtil.formatDate(new Date(dateMile), "yyyy年MM月dd日HH时mm分");
            String nodepos = model.getStartPos();
            holder.even_rad_info_listview_item_waydes.setText("时间：" + start + "    " + nodepos
                    + "公里处,  " + model.getEventDesc());
        } else {
            holder.even_rad_info_listview_item_waydes.setText(model.getEventDesc());
        }
        
        // Read after setText so the spoken words are exactly what the row displays.
        final String info = holder.even_rad_info_listview_item_waydes.getText().toString();
        holder.event_road_info_listview_item_view.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mTts != null) {
                    // QUEUE_ADD appends to whatever is already being spoken, so several taps are
                    // read one after another instead of cutting each other off.
                    mTts.speak("路况信息：" + info, TextToSpeech.QUEUE_ADD, null);
                    // Sets a true tag on the shared button and switches its background and label,
                    // so the host's control shows its stop state once speech is queued.
                    even_road_info_audio_play_button_view.setTag(true);
                    even_road_info_audio_play_button_view
                            .setBackgroundResource(R.drawable.shape_back_hui);
                    even_road_info_audio_play_text.setText("停止播报");
                }
            }
        });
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
        private TextView even_rad_info_listview_item_wayname;

        private TextView even_rad_info_listview_item_waydes;
        
        private LinearLayout event_road_info_listview_item_view;

    }

}
