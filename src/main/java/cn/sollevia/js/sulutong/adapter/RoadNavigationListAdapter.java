/*
 * Binds a list of toll-station nodes to the rows of a road navigation list, one row per node, in
 * list order. The host supplies the nodes through setDatas, the direction flag through setDirector
 * and the node to mark as the current position through setCurrentNode. Only setDatas triggers a
 * redraw, so the other two setters show up on the next refresh. For each row, getView first hides
 * every optional indicator, then turns on the ones called for by the node's type, remark, related
 * roads and related traffic. Row views are recycled through a Holder stored as each view's tag.
 */
package cn.sollevia.js.sulutong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.bean.response.TollStationNodeBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RoadNavigationListAdapter extends BaseAdapter {
    /**
     * Nodes in display order; null or empty gives zero rows, and getView reads neighbouring nodes
     * from it by index.
     */
    private List<TollStationNodeBean> list;
    private Activity context;
    /**
     * Only the value 2 changes where the position marker goes; any other value marks the current
     * node's own row.
     */
    private int director = 0;
    /**
     * Compared by id against each row to place the position marker; it must be set before rows are
     * drawn, because getView reads its id on every row.
     */
    private TollStationNodeBean currentNode ;
   public RoadNavigationListAdapter(Activity context) {
       this.context = context;
   }
    /**
     * Keeps the given list reference and asks the attached list view to redraw.
     */
    public void setDatas(List<TollStationNodeBean> list) {
        this.list = list ;
        notifyDataSetChanged();
    }

    /**
     * Stores the flag without notifying, so rows show the new direction only after the next
     * redraw, for example the one setDatas triggers.
     */
    public void setDirector(int director) {
        this.director = director;
    }

    /**
     * Like setDirector, this does not redraw by itself.
     */
    public void setCurrentNode(TollStationNodeBean currentNode) {
        this.currentNode = currentNode;
    }

    @Override
    public int getCount() {
        return (null == list || list.size() == 0) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for a null or empty list; otherwise position must be within range.
        return (null == list || list.size() == 0) ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null ;
        // First use of a row view: inflate the layout and cache every child lookup in a Holder, so
        // recycled rows skip findViewById.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.road_navigation_listview_item,null) ;
            holder = new Holder();
            holder.road_navigation_listview_item_name = (TextView) convertView.findViewById(R.id.road_navigation_listview_item_name) ;
            holder.road_navigation_listview_item_zhuanghao = (TextView)convertView.findViewById(R.id.road_navigation_listview_item_zhuanghao) ;
            holder.road_navigation_listview_item_evnent_number = (TextView)convertView.findViewById(R.id.road_navigation_listview_item_evnent_number);
            holder.road_navigation_listview_item_image = (TextView)convertView.findViewById(R.id.road_navigation_listview_item_image);
            holder.road_navigation_listview_item_image_fuwuqu = (TextView)convertView.findViewById(R.id.road_navigation_listview_item_image_fuwuqu);
            holder.road_navigation_listview_item_image_churukou = (TextView)convertView.findViewById(R.id.road_navigation_listview_item_image_churukou);
            holder.road_navigation_listview_item_image_jiaotong = (TextView)convertView.findViewById(R.id.road_navigation_listview_item_image_jiaotong);
            holder.road_navigation_listview_item_text_jiaotongmiaoshu = (TextView)convertView.findViewById(R.id.road_navigation_listview_item_text_jiaotongmiaoshu);
            holder.road_navigation_listview_item_now_position = (TextView)convertView.findViewById(R.id.road_navigation_listview_item_now_position);
            holder.road_navigation_node_image = (TextView)convertView.findViewById(R.id.road_navigation_node_image);
            holder.road_navigation_listview_item_road_image1= (ImageView)convertView.findViewById(R.id.road_navigation_listview_item_road_image1);
            holder.road_navigation_listview_item_road_image2= (ImageView)convertView.findViewById(R.id.road_navigation_listview_item_road_image2);
            holder.road_navigation_listview_item_road_image3= (ImageView)convertView.findViewById(R.id.road_navigation_listview_item_road_image3);
            holder.road_navigation_listview_item_fuwuqu2_name= (TextView)convertView.findViewById(R.id.road_navigation_listview_item_fuwuqu2_name);
            holder.road_navigation_listview_item_fuwuqu2= (TextView)convertView.findViewById(R.id.road_navigation_listview_item_fuwuqu2);
            convertView.setTag(holder) ;
        }else{
            holder = (Holder) convertView.getTag() ;
        }
        TollStationNodeBean model = list.get(position) ;
        holder.road_navigation_listview_item_name.setText(model.getNodename());
        holder.road_navigation_listview_item_zhuanghao.setText(model.getNodeposdesc());
        // In direction 2 the position marker sits on the row before the current node
        if(this.director == 2){
            // Every row except the last shows the marker when the next node is the current one;
            // with nodes A, B, C and current B, the marker appears on row A.
            if(position < list.size() - 1){
                if(currentNode.getNodeid().equals(list.get(position + 1).getNodeid())){
                	holder.road_navigation_listview_item_now_position.setVisibility(View.VISIBLE);
                }else{
                	holder.road_navigation_listview_item_now_position.setVisibility(View.GONE);
                }
            }else{
            	// The last row has no next node, so it compares its own id; with current C the
            	// marker appears on row C.
            	if(currentNode.getNodeid().equals(model.getNodeid())){
                	holder.road_navigation_listview_item_now_position.setVisibility(View.VISIBLE);
                }else{
                	holder.road_navigation_listview_item_now_position.setVisibility(View.GONE);
                }
            }
        }else{
        	// Any other direction value marks the current node's own row.
        	if(currentNode.getNodeid().equals(model.getNodeid())){
            	holder.road_navigation_listview_item_now_position.setVisibility(View.VISIBLE);
            }else{
            	holder.road_navigation_listview_item_now_position.setVisibility(View.GONE);
            }
        }
        // Reset all optional indicators to GONE first: a recycled view still carries the
        // visibility set for the node it showed before, and the branches below only ever switch
        // views on.
        holder.road_navigation_listview_item_image.setVisibility(View.GONE);
        holder.road_navigation_listview_item_image_fuwuqu.setVisibility(View.GONE);//服务区
        holder.road_navigation_listview_item_image_churukou.setVisibility(View.GONE);//出入口
        holder.road_navigation_listview_item_image_jiaotong.setVisibility(View.GONE);
        holder.road_navigation_listview_item_text_jiaotongmiaoshu.setVisibility(View.GONE);
        holder.road_navigation_listview_item_road_image1.setVisibility(View.GONE);
        holder.road_navigation_listview_item_road_image2.setVisibility(View.GONE);
        holder.road_navigation_listview_item_road_image3.setVisibility(View.GONE);
        holder.road_navigation_listview_item_fuwuqu2_name.setVisibility(View.GONE);
        holder.road_navigation_listview_item_fuwuqu2.setVisibility(View.GONE);
        // The node type picks the node icon; types 1, 3 and 4 may also show item_image, type 4 may
        // show the fuwuqu icon, and types 6 and 8 show the churukou icon.
        if(model.getNodetype() == 1){
  		  holder.road_navigation_node_image.setBackgroundResource(R.drawable.shoufeizhanmain);
  		  holder.road_navigation_listview_item_image.setVisibility(View.VISIBLE);
  		}else if(model.getNodetype() == 2){
  		  holder.road_navigation_node_image.setBackgroundResource(R.drawable.shuniumain);
  		}else if(model.getNodetype() == 3){
  		  holder.road_navigation_node_image.setBackgroundResource(R.drawable.shuniumain);
  		  // Types 3 and 4 show item_image only when the station name is neither null nor empty.
  		  if(model.getStationName() != null && !"".equals(model.getStationName())){
          	  holder.road_navigation_listview_item_image.setVisibility(View.VISIBLE);
         }
  		}else if(model.getNodetype() == 4){
  		  holder.road_navigation_node_image.setBackgroundResource(R.drawable.shoufeizhanmain);
  		  if(model.getStationName() != null && !"".equals(model.getStationName())){
          	  holder.road_navigation_listview_item_image.setVisibility(View.VISIBLE);
          }
  		  // For type 4, a non-empty remark shows only the fuwuqu icon; the block below handles
  		  // remarks for every other type.
  		  if(model.getRemark() != null && !"".equals(model.getRemark())){
         	  holder.road_navigation_listview_item_image_fuwuqu.setVisibility(View.VISIBLE);
          }
  		}else if(model.getNodetype() == 5){
  		  holder.road_navigation_node_image.setBackgroundResource(R.drawable.gongxianmain);
  		}else if(model.getNodetype() == 6){
  			holder.road_navigation_node_image.setBackgroundResource(R.drawable.shoufeizhanmainout);
  			holder.road_navigation_listview_item_image_churukou.setVisibility(View.VISIBLE);
  		}else if(model.getNodetype() == 7){
  			holder.road_navigation_node_image.setBackgroundResource(R.drawable.shixian);
  		}else if(model.getNodetype() == 8){
  			holder.road_navigation_node_image.setBackgroundResource(R.drawable.shuniumainout);
  			holder.road_navigation_listview_item_image_churukou.setVisibility(View.VISIBLE);
  		}
         // For every type except 4, a non-empty remark turns on the fuwuqu2 pair and puts the
         // remark text into fuwuqu2_name.
         if(model.getRemark() != null && !"".equals(model.getRemark()) && model.getNodetype()!=4){
         	  holder.road_navigation_listview_item_fuwuqu2_name.setVisibility(View.VISIBLE);
         	  holder.road_navigation_listview_item_fuwuqu2.setVisibility(View.VISIBLE);
         	  holder.road_navigation_listview_item_fuwuqu2_name.setText(model.getRemark());
          }
         // Related roads come as a JSON array string of drawable names; the transport block below
         // also runs only when this string is non-empty.
         if(model.getRelationroadid() != null && !"".equals(model.getRelationroadid())){
     			try {
     				// If the string is not valid JSON, the exception is caught and printed below;
     				// the road images stay hidden and the transport indicator still runs.
     				JSONArray array = new JSONArray(model.getRelationroadid());
     				if(array.length()>0){
     					// Only the first three entries get an image slot. For example,
     					// ["G2","S38"] fills image1 with drawable g2 and image2 with s38, and
     					// image3 stays hidden.
     					for (int i = 0; i < array.length(); i++) {
     						if(i==0){
     							holder.road_navigation_listview_item_road_image1.setVisibility(View.VISIBLE);
     							// Names are lowercased because Android resource names are
     							// lowercase; getIdentifier returns 0 when no drawable matches.
     							holder.road_navigation_listview_item_road_image1.setImageResource(context.getResources().getIdentifier(array.getString(i).toLowerCase(), "drawable", context.getApplication().getPackageName()));
     						}else if(i==1){
     							holder.road_navigation_listview_item_road_image2.setVisibility(View.VISIBLE);
     							holder.road_navigation_listview_item_road_image2.setImageResource(context.getResources().getIdentifier(array.getString(i).toLowerCase(), "drawable", context.getApplication().getPackageName()));
     						}else if(i==2){
     							holder.road_navigation_listview_item_road_image3.setVisibility(View.VISIBLE);
     							holder.road_navigation_listview_item_road_image3.setImageResource(context.getResources().getIdentifier(array.getString(i).toLowerCase(), "drawable", context.getApplication().getPackageName()));
     						}
     					}
     				}
     			} catch (JSONException e) {
     				e.printStackTrace();
     			}
     			// The related-traffic label is compared with three fixed strings, which choose the
     			// plane, train or ship background and show the traffic address as text. Any other
     			// value, including null, leaves both views hidden.
     			if(model.getRelationtraffic() != null && model.getRelationtraffic().equals("民航机场")){
     				holder.road_navigation_listview_item_image_jiaotong.setVisibility(View.VISIBLE);
     				holder.road_navigation_listview_item_image_jiaotong.setBackgroundResource(R.drawable.plane);
     				holder.road_navigation_listview_item_text_jiaotongmiaoshu.setVisibility(View.VISIBLE);
     				System.out.println("==============="+model.getRelationtrafficaddress());
     				holder.road_navigation_listview_item_text_jiaotongmiaoshu.setText(model.getRelationtrafficaddress());
     			}else if(model.getRelationtraffic() != null && model.getRelationtraffic().equals("铁路车站")){
     				holder.road_navigation_listview_item_image_jiaotong.setVisibility(View.VISIBLE);
     				holder.road_navigation_listview_item_image_jiaotong.setBackgroundResource(R.drawable.train);
     				holder.road_navigation_listview_item_text_jiaotongmiaoshu.setVisibility(View.VISIBLE);
     				holder.road_navigation_listview_item_text_jiaotongmiaoshu.setText(model.getRelationtrafficaddress());
     			}else if(model.getRelationtraffic() != null && model.getRelationtraffic().equals("轮船港口")){
     				holder.road_navigation_listview_item_image_jiaotong.setVisibility(View.VISIBLE);
     				holder.road_navigation_listview_item_image_jiaotong.setBackgroundResource(R.drawable.ship);
     				holder.road_navigation_listview_item_text_jiaotongmiaoshu.setVisibility(View.VISIBLE);
     				holder.road_navigation_listview_item_text_jiaotongmiaoshu.setText(model.getRelationtrafficaddress());
     			}
         }
        return convertView ;
    }
    /**
     * View cache for one row, created once per inflated view and stored as its tag; the field
     * names match the layout ids they were looked up from.
     */
    public class Holder{
    	public TextView road_navigation_listview_item_name ;
        public TextView road_navigation_listview_item_zhuanghao;
        public TextView road_navigation_listview_item_evnent_number;
        public TextView road_navigation_listview_item_image;
        public TextView road_navigation_listview_item_image_fuwuqu;
        public TextView road_navigation_listview_item_image_churukou;
        public TextView road_navigation_listview_item_image_jiaotong;
        public TextView road_navigation_listview_item_text_jiaotongmiaoshu;
        public TextView road_navigation_listview_item_now_position;
        public TextView road_navigation_node_image;
        public ImageView road_navigation_listview_item_road_image1;
        public ImageView road_navigation_listview_item_road_image2;
        public ImageView road_navigation_listview_item_road_image3;
        public TextView road_navigation_listview_item_fuwuqu2_name;
        public TextView road_navigation_listview_item_fuwuqu2;
    }

}
