/*
 * Supplies the city rows of a list: each row shows a CityGridBean's name, and tapping the row
 * passes that city's id and name to the hosting AreaRoadNetworkActivity's loadCityUrl. Callers
 * push a new list through setData, which refreshes the list. getView inflates a row once, caches
 * its two child views in a ViewHandle stored as the row's tag, and rebinds the text and click
 * listener on every call.
 */
package cn.sollevia.js.sulutong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.AreaRoadNetworkActivity;
import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.bean.response.CityGridBean;

import java.util.ArrayList;
import java.util.List;

public class AreaRoadCitysListViewAdapter extends BaseAdapter{
	
	/**
	 * Starts empty so the list shows no rows before the first setData; a null passed to setData
	 * also makes getCount report zero rows.
	 */
	private List<CityGridBean> data=new ArrayList<CityGridBean>();

	private Context context;
	
	public AreaRoadCitysListViewAdapter(Context context) {
		super();
		this.context = context;
	}
	
	

	public void setData(List<CityGridBean> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}



	@Override
	public int getCount() {
		return data!=null?data.size():0;
	}

	@Override
	public Object getItem(int position) {
		if(data==null){
			return null;
		}else {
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
		
       if(convertView==null){  
            
           LayoutInflater mInflater = LayoutInflater.from(context);   
             
           convertView = mInflater.inflate(R.layout.area_road_network_left_menu_list_item_city, null);  
            
           viewHandle = new ViewHandle();   
             
           viewHandle.area_road_network_left_menu_city_item_view=(RelativeLayout) convertView.findViewById(R.id.area_road_network_left_menu_city_item_view);
           viewHandle.cityname = (TextView)convertView.findViewById(R.id.list_item_cityname);  
           
           convertView.setTag(viewHandle);   
           
       }else{  
            
           viewHandle =(ViewHandle) convertView.getTag();  
    	   
       }
		
		final CityGridBean bean =data.get(position);
		
		viewHandle.cityname.setText(bean.getName());
		
		// The listener is replaced on every bind because a recycled row would otherwise keep the
		// city it showed before. The cast requires the constructor's context to be an
		// AreaRoadNetworkActivity.
		viewHandle.area_road_network_left_menu_city_item_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((AreaRoadNetworkActivity)context).loadCityUrl(bean.getId(),bean.getName());
			}
		});
		
		return convertView;
	}

	public static class ViewHandle{
		
		public TextView cityname;
		
		public RelativeLayout area_road_network_left_menu_city_item_view;
		
	} 
	
	
}
