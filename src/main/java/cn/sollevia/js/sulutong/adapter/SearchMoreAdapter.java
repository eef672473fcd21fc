/*
 * Binds search hits of a single category into RecyclerView rows and opens a category-specific
 * screen when a row is tapped. The category string passed to the constructor drives every branch:
 * whether the distance label and arrow icon show, what the second text line holds, and which
 * activity and extras a tap launches. For toll stations and service areas the row shows the
 * straight-line distance from the device location, read once at construction. That distance is
 * also written back into the item's dis field.
 */
package cn.sollevia.js.sulutong.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.HighWayWatchActivity;
import cn.sollevia.js.sulutong.MappoiActivity;
import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.TrafficDetailActivity;
import cn.sollevia.js.sulutong.WebViewActivity;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.PoiTypeEnum;
import cn.sollevia.js.sulutong.model.EventMDL;
import cn.sollevia.js.sulutong.model.SearchMDL;

import com.belrero.lib.util.activity.ActivityUtil;
import com.belrero.lib.util.data.NumberUtil;
import com.belrero.lib.util.string.StringUtils;
import com.belrero.locmap.LocationHelper;
import com.belrero.locmap.model.LocationMDL;

import java.util.List;

/**
 * Holds the caller's list by reference, so after changing it the caller must notify the adapter;
 * getItemCount reads its size directly.
 */
public class SearchMoreAdapter extends RecyclerView.Adapter<SearchMoreAdapter.ViewHolder> {
    Context mContext;
    List<SearchMDL> mylist;
    /**
     * The constructor replaces this default, and the value must not be null because every bind and
     * every tap calls equalsIgnoreCase on it.
     */
    String type="";
    private LocationMDL location;
    public SearchMoreAdapter(Context mContext, List<SearchMDL> mylist,String type) {
        this.mContext = mContext;
        this.mylist = mylist;
        // Captured once here, so a later reassignment of CurrApplication.mlocation is not seen and
        // distances use the location known when the adapter was built.
        location= CurrApplication.mlocation;
        this.type=type;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_more, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener created below can refer to this row's item.
        final SearchMDL data = mylist.get(position);
        // Only the distance label and arrow icon are set here; a category outside these six leaves
        // both in whatever state the recycled holder already had.
        if (type.equalsIgnoreCase("高速")){
            holder.tv_dis.setVisibility(View.GONE);
            holder.iv_more.setVisibility(View.VISIBLE);
        }else if(type.equalsIgnoreCase("收费站")){
            holder.tv_dis.setVisibility(View.VISIBLE);
            holder.iv_more.setVisibility(View.VISIBLE);
        }else if(type.equalsIgnoreCase("服务区")){
            holder.tv_dis.setVisibility(View.VISIBLE);
            holder.iv_more.setVisibility(View.VISIBLE);
        }else if(type.equalsIgnoreCase("路况信息")){
            holder.tv_dis.setVisibility(View.GONE);
            holder.iv_more.setVisibility(View.GONE);
        }else if(type.equalsIgnoreCase("地理位置")){
            holder.tv_dis.setVisibility(View.VISIBLE);
            holder.iv_more.setVisibility(View.VISIBLE);
        }else if(type.equalsIgnoreCase("资讯")){
            holder.tv_dis.setVisibility(View.GONE);
            holder.iv_more.setVisibility(View.GONE);
        }

       holder.tv_name.setText(data.title);
        // The default second line is the tip, hidden when it is null or empty; the two blocks
        // after this may override it, so their order matters.
        if(!TextUtils.isEmpty(data.tip)){
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(data.tip);
        }else{
            holder.tv_content.setVisibility( View.GONE);
        }
        // News rows always show the publish time in place of the tip.
        if (type.equalsIgnoreCase("资讯")){
            holder.tv_content.setVisibility( View.VISIBLE);
            holder.tv_content.setText(data.newstime);
        }
        if (type.equalsIgnoreCase("收费站")||type.equalsIgnoreCase("服务区")){
            // With a location, toll and service rows always show the second line, and the tip is
            // replaced by a distance only when the checks below pass; without a location the text
            // is cleared and visibility stays as the tip check set it.
            if (location!=null){//当前位置不为空
                holder.tv_content.setVisibility( View.VISIBLE);
                // Item and device coordinates must both be strictly positive; zero or negative
                // values skip the distance and leave the text as set above.
                if (StringUtils.Convert2Double(data.latitude)>0&& StringUtils.Convert2Double(data.longitude)>0) {
                    // The getDistance result is divided by 1000 and rounded to two decimal places,
                    // so a result of 12345.6 becomes 12.3456 and then 12.35. The value is stored
                    // in data.dis, so binding changes the list item itself.
                    if(location.getLatitude()>0&&location.getLongitude()>0) {
                        //计算当前定位与该点坐标的距离（公里）
                        data.dis = NumberUtil.round(LocationHelper.getDistance(location.getLongitude(), location.getLatitude(),
                                        StringUtils.Convert2Double(data.longitude), StringUtils.Convert2Double(data.latitude)) / 1000.0, 2) + "";
                        holder.tv_content.setText("距您"+data.dis+"公里");
                    }
                }

            }else{
                holder.tv_content.setText("");
            }
        }
        // Each bind replaces the previous listener, so a recycled row opens the item it currently
        // shows. mContext is cast to Activity, so the adapter must be built with an Activity
        // context or a tap throws ClassCastException.
        holder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each branch builds the extras its target reads. Traffic events pass businessid
                // as eventid; service areas and toll stations pass their PoiTypeEnum code plus
                // businessid as ids; highways pass businessid as roadoldid along with the title;
                // news passes target as url along with the title.
                if (type.equalsIgnoreCase("路况信息")){
                    String id =data.businessid;
                    Bundle bundle = new Bundle();
                    bundle.putString("eventid",id);
                    ActivityUtil.openActivity((Activity) mContext,TrafficDetailActivity.class,bundle);
                }else if(type.equalsIgnoreCase("服务区")){
                    Bundle bundle=new Bundle();
                    bundle.putString("type",PoiTypeEnum.服务区.getCode());
                    bundle.putString("ids",data.businessid);
                    ActivityUtil.openActivity((Activity) mContext,MappoiActivity.class,bundle);
                }else if(type.equalsIgnoreCase("收费站")){
                    Bundle bundle=new Bundle();
                    bundle.putString("type",PoiTypeEnum.收费站.getCode());
                    bundle.putString("ids",data.businessid);
                    ActivityUtil.openActivity((Activity) mContext,MappoiActivity.class,bundle);
                }else if(type.equalsIgnoreCase("高速")){
                    Bundle bundle =new Bundle();
                    bundle.putString("roadoldid",data.businessid);
                    bundle.putString("title",data.title);
                    ActivityUtil.openActivity((Activity) mContext,HighWayWatchActivity.class,bundle);
                }else if(type.equalsIgnoreCase("资讯")){
                    Bundle bundle =new Bundle();
                    bundle.putString("url",data.target);
                    bundle.putString("title",data.title);
                    ActivityUtil.openActivity((Activity) mContext,WebViewActivity.class,bundle);
                }else if(type.equalsIgnoreCase("地理位置")){
                    // Location hits are sent by coordinates rather than by id: a serializable
                    // EventMDL is built from the title and the string coordinates and passed as
                    // item, together with the matching point-of-interest type code.
                    Bundle b = new Bundle();
                    EventMDL item=new EventMDL();
                    item.poitype=PoiTypeEnum.高德兴趣点.getCode();
                    item.title=data.title;
                    item.latitude=data.latitude;
                    item.longitude=data.longitude;
                    b.putString("type",PoiTypeEnum.高德兴趣点.getCode());
                    b.putSerializable("item",item);
                    ActivityUtil.openActivity((Activity) mContext,MappoiActivity.class,b);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        // Counts every item in the caller's list; an empty list shows no rows.
        return mylist.size();
    }


    /**
     * Looks up the row's views once per inflated layout, so binding avoids repeated findViewById
     * calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name,tv_content,tv_dis;
        ImageView iv_more;
        LinearLayout ll_content;
        public ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_dis=(TextView)view.findViewById(R.id.tv_dis);
            iv_more=(ImageView)view.findViewById(R.id.iv_more);
            ll_content=(LinearLayout)view.findViewById(R.id.ll_content);
        }
    }
}
