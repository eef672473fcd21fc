/*
 * Supplies the road rows of a list built from WayTypeBean items: each row shows the road's name
 * and a drawable chosen by the road id, and tapping it passes the id and name to the host
 * AreaRoadNetworkActivity's loadRoadUrl. setData swaps the list and refreshes the view. getView
 * inflates a row layout once, caches its child views in a ViewHandle stored as the row's tag, and
 * on every call rebinds the name, icon and listener and hides four status blocks. The
 * constructor's context is cast to both Activity and AreaRoadNetworkActivity, so it must be that
 * activity.
 */
package cn.sollevia.js.sulutong.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.AreaRoadNetworkActivity;
import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.bean.response.WayTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域路况的listview的适配器
 */
public class AreaRoadListViewAdapter extends BaseAdapter {

    private Context context;

    /**
     * Starts empty so getCount is zero before the first setData; a null list is also counted as
     * zero rows.
     */
    private List<WayTypeBean> data = new ArrayList<WayTypeBean>();

    public AreaRoadListViewAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setData(List<WayTypeBean> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list itself is null; any other position is handed straight to
        // List.get.
        if (data == null) {
            return null;
        } else {
            return data.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHandle viewHandle;

        // Only a freshly inflated row looks up its child views; a recycled row reuses the
        // ViewHandle saved in its tag, so findViewById runs once per row view rather than once per
        // bind.
        if (convertView == null) {

            LayoutInflater mInflater = LayoutInflater.from(context);

            convertView = mInflater.inflate(R.layout.area_road_network_left_menu_list_item, null);

            viewHandle = new ViewHandle();
            viewHandle.roadImg = (ImageView) convertView.findViewById(R.id.list_item_roadImg);
            viewHandle.gaosuinfo_expandlistview_parent_jiaotongyongdu_view = (LinearLayout) convertView
                    .findViewById(R.id.gaosuinfo_expandlistview_parent_jiaotongyongdu_view);
            viewHandle.gaosuinfo_expandlistview_parent_jiaotongyongdu_text = (TextView) convertView
                    .findViewById(R.id.gaosuinfo_expandlistview_parent_jiaotongyongdu_text);
            viewHandle.gaosuinfo_expandlistview_parent_jiaotongshigu_view = (LinearLayout) convertView
                    .findViewById(R.id.gaosuinfo_expandlistview_parent_jiaotongshigu_view);
            viewHandle.gaosuinfo_expandlistview_parent_jiaotongshigu_text = (TextView) convertView
                    .findViewById(R.id.gaosuinfo_expandlistview_parent_jiaotongshigu_text);
            viewHandle.gaosuinfo_expandlistview_parent_tejingguanzhi_view = (LinearLayout) convertView
                    .findViewById(R.id.gaosuinfo_expandlistview_parent_tejingguanzhi_view);
            viewHandle.gaosuinfo_expandlistview_parent_tejingguanzhi_text = (TextView) convertView
                    .findViewById(R.id.gaosuinfo_expandlistview_parent_tejingguanzhi_text);
            viewHandle.gaosuinfo_expandlistview_parent_zhengzaishigong_view = (LinearLayout) convertView
                    .findViewById(R.id.gaosuinfo_expandlistview_parent_zhengzaishigong_view);
            viewHandle.gaosuinfo_expandlistview_parent_zhengzaishigong_text = (TextView) convertView
                    .findViewById(R.id.gaosuinfo_expandlistview_parent_zhengzaishigong_text);
            viewHandle.roadName = (TextView) convertView.findViewById(R.id.list_item_roadName);
            viewHandle.gaosuinfo_expandlistview_parent_bottom_line = (TextView) convertView
                    .findViewById(R.id.gaosuinfo_expandlistview_parent_bottom_line);
            viewHandle.area_road_network_left_menu_road_item_view = (RelativeLayout) convertView
                    .findViewById(R.id.area_road_network_left_menu_road_item_view);

            // The else branch reads this tag back, so a recycled row depends on it to find its
            // cached views.
            convertView.setTag(viewHandle);

        } else {

            viewHandle = (ViewHandle) convertView.getTag();
        }

        final WayTypeBean response = data.get(position);

        viewHandle.roadName.setText(response.getWayName());
        // The icon is found by name: the lower-cased way id is looked up as a drawable in the
        // app's package, so an id such as "G2" loads drawable g2. getIdentifier returns 0 when no
        // such drawable exists, and getWayId must not return null here.
        viewHandle.roadImg.setImageResource(context.getResources().getIdentifier(
                response.getWayId().toLowerCase(), "drawable",
                ((Activity) context).getApplication().getPackageName()));

        // All four status blocks are hidden on every bind, including recycled rows, so no road row
        // from this adapter ever shows them.
        viewHandle.gaosuinfo_expandlistview_parent_jiaotongyongdu_view.setVisibility(View.GONE);
        viewHandle.gaosuinfo_expandlistview_parent_jiaotongshigu_view.setVisibility(View.GONE);
        viewHandle.gaosuinfo_expandlistview_parent_tejingguanzhi_view.setVisibility(View.GONE);
        viewHandle.gaosuinfo_expandlistview_parent_zhengzaishigong_view.setVisibility(View.GONE);

        // Reassigned on each bind so the click uses this position's bean rather than the bean from
        // the row's earlier use.
        viewHandle.area_road_network_left_menu_road_item_view
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((AreaRoadNetworkActivity) context).loadRoadUrl(
                                response.getWayId(),response.getWayName());
                    }
                });

        return convertView;
    }

    /**
     * getView fills only the icon, the name, the bottom line, the item view and the four status
     * blocks with their texts. The remaining view fields stay null, and bottomLineShow keeps its
     * default of true.
     */
    public static class ViewHandle {

        public ImageView roadImg;

        public TextView roadName;

        public TextView gaosuinfo_expandlistview_parent_bottom_line;

        private LinearLayout gaosuinfo_expandlistview_parent_jiaotongyongdu_view;

        private TextView gaosuinfo_expandlistview_parent_jiaotongyongdu_text;

        private LinearLayout gaosuinfo_expandlistview_parent_jiaotongshigu_view;

        private TextView gaosuinfo_expandlistview_parent_jiaotongshigu_text;

        private LinearLayout gaosuinfo_expandlistview_parent_tejingguanzhi_view;

        private TextView gaosuinfo_expandlistview_parent_tejingguanzhi_text;

        private LinearLayout gaosuinfo_expandlistview_parent_zhengzaishigong_view;

        private TextView gaosuinfo_expandlistview_parent_zhengzaishigong_text;

        private RelativeLayout area_road_network_left_menu_road_item_view;

        public TextView eventNum;

        public TextView weihuNum;

        public ImageView eventImg;

        public ImageView weihuImg;

        public LinearLayout gaosuinfo_road_audio_play_view;

        public ImageView lukuangbobao;

        public TextView lukuangbobaotext;

        public ImageView shiyitu;

        public TextView shiyitutext;

        public LinearLayout gaosuinfo_road_map_show_view;

        public boolean bottomLineShow = true;
        
        public ImageView shoucang;
        
        public TextView shoucangtext;


    }

}
