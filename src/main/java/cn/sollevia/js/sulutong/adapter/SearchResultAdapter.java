/*
 * Feeds an ExpandableListView with search results grouped by category. Each SearchResultMDL is one
 * group: its title names the category and its datas list supplies the child rows. Group headers
 * show the title, a category icon and a "more" label when showmore is set. Child rows show the
 * title and either the tip or the news time, and toll stations and service areas also show the
 * distance from the device location captured at construction. Ids are plain positions and are
 * declared unstable, and this adapter attaches no click handlers.
 */
package cn.sollevia.js.sulutong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.model.SearchMDL;
import cn.sollevia.js.sulutong.model.SearchResultMDL;

import com.belrero.lib.util.data.NumberUtil;
import com.belrero.lib.util.string.StringUtils;
import com.belrero.locmap.LocationHelper;
import com.belrero.locmap.model.LocationMDL;

import java.util.List;

public class SearchResultAdapter extends BaseExpandableListAdapter {


    private Context context;
    /**
     * Held by reference. Each group's datas must be non-null, because child counts and lookups
     * call size and get on it directly.
     */
    List<SearchResultMDL> mylist;

    private LocationMDL location;

    public SearchResultAdapter(Context context, List<SearchResultMDL> mylist) {
        this.context = context;
        // Read once, so distances use the location known when the adapter was created.
        location = CurrApplication.mlocation;
        this.mylist = mylist;
    }

    @Override
    public int getGroupCount() {

        return mylist.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return mylist.get(groupPosition).datas.size();
    }

    @Override
    public String getGroup(int groupPosition) {

        return mylist.get(groupPosition).title;
    }

    @Override
    public SearchMDL getChild(int groupPosition, int childPosition) {

        return mylist.get(groupPosition).datas.get(childPosition);
    }

    /**
     * Positions serve as ids, which is why hasStableIds reports false: the ids shift whenever the
     * list changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        String title = mylist.get(groupPosition).title;

        // Header views are recycled through convertView, so each property must be set again on
        // every call rather than relying on the inflated defaults.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_search_type, null);
        }
        TextView textview = (TextView) convertView.findViewById(R.id.tv_search_type);
        TextView btnMore = (TextView) convertView.findViewById(R.id.tv_search_more);
        // This only toggles the label's visibility; this adapter sets no click listener on it.
        if (mylist.get(groupPosition).showmore) {
            btnMore.setVisibility(View.VISIBLE);
        } else {
            btnMore.setVisibility(View.GONE);
        }
        ImageView iv_type_pic = (ImageView) convertView.findViewById(R.id.iv_type_pic);
        textview.setText(title);
        if ("收费站".equals(title)) {
            iv_type_pic.setImageResource(R.mipmap.ic_search_toll);
        } else if ("服务区".equals(title)) {
            iv_type_pic.setImageResource(R.mipmap.ic_search_servicearea);
        } else if ("高速".equals(title)) {
            iv_type_pic.setImageResource(R.mipmap.ic_search_road);
        } else if ("路况信息".equals(title)) {
            iv_type_pic.setImageResource(R.mipmap.ic_search_traffic);
        } else if ("地理位置".equals(title)) {
            iv_type_pic.setImageResource(R.mipmap.ic_search_poi);
        } else if ("资讯".equals(title)) {
            iv_type_pic.setImageResource(R.mipmap.ic_search_news);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {



        final SearchMDL mdl = mylist.get(groupPosition).datas.get(childPosition);

        // convertView is ignored and a fresh row is inflated for each child, so no visibility or
        // text carries over between rows, at the cost of one inflation per bind.
        convertView = View.inflate(context, R.layout.item_search_result, null);

        TextView textview = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        TextView tv_dis = (TextView) convertView.findViewById(R.id.tv_dis);
        ImageView iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
        View viewev = convertView.findViewById(R.id.view_line);

        // Hides the divider under a group's last child; INVISIBLE keeps its space so row heights
        // match. With three children, position 2 matches because 2+1 equals 3.
        if((childPosition+1)==mylist.get(groupPosition).datas.size()){
            viewev.setVisibility(View.INVISIBLE);
        }else{
            viewev.setVisibility(View.VISIBLE);
        }

        // The group title doubles as the category key for the child's layout rules; a title
        // outside the six categories leaves the layout's default visibilities.
        final String type=mylist.get(groupPosition).title;
        if(type.equalsIgnoreCase("高速")){
            tv_dis.setVisibility(View.GONE);
            iv_more.setVisibility(View.VISIBLE);
        }else if(type.equalsIgnoreCase("收费站")){
            tv_dis.setVisibility(View.VISIBLE);
            iv_more.setVisibility(View.VISIBLE);
        }else if(type.equalsIgnoreCase("服务区")){
            tv_dis.setVisibility(View.VISIBLE);
            iv_more.setVisibility(View.VISIBLE);
        }else if(type.equalsIgnoreCase("路况信息")){
            // Traffic rows hide the title line entirely and show only the tip.
            tv_dis.setVisibility(View.GONE);
            textview.setVisibility(View.GONE);
            iv_more.setVisibility(View.GONE);
        }else if(type.equalsIgnoreCase("地理位置")){
            tv_dis.setVisibility(View.VISIBLE);
            iv_more.setVisibility(View.VISIBLE);
        }else if(type.equalsIgnoreCase("资讯")){
            tv_dis.setVisibility(View.GONE);
            iv_more.setVisibility(View.GONE);
        }
        textview.setText(mdl.title);
        if(!TextUtils.isEmpty(mdl.tip)){
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(mdl.tip);
        }else{
            tv_content.setVisibility( View.GONE);
        }
        // News rows show the publish time instead of the tip.
        if (type.equalsIgnoreCase("资讯")){
            tv_content.setVisibility( View.VISIBLE);
            tv_content.setText(mdl.newstime);
        }
        // A distance is shown only when a location exists and both coordinate pairs are strictly
        // positive. The getDistance result is divided by 1000, rounded to two places and stored
        // into mdl.dis, so binding changes the shared item. Without a location the text is
        // cleared, and visibility stays as the tip check left it.
        if (type.equalsIgnoreCase("收费站")||type.equalsIgnoreCase("服务区")){
            if (location!=null){//当前位置不为空
                tv_content.setVisibility( View.VISIBLE);
                if (StringUtils.Convert2Double(mdl.latitude)>0&& StringUtils.Convert2Double(mdl.longitude)>0) {
                    if(location.getLatitude()>0&&location.getLongitude()>0) {
                        //计算当前定位与该点坐标的距离（公里）
                        mdl.dis = NumberUtil.round(LocationHelper.getDistance(location.getLongitude(), location.getLatitude(),
                                        StringUtils.Convert2Double(mdl.longitude), StringUtils.Convert2Double(mdl.latitude)) / 1000.0, 2) + "";
                        tv_content.setText("距您"+mdl.dis+"公里");
                    }
                }

            }else{
                tv_content.setText("");
            }
        }

        return convertView;
    }

    /**
     * Returning true lets the list report child clicks to whatever listener the list has.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
