/*
 * Lets the user pick a city and returns the choice to the caller as an activity result. The list
 * is built locally in getCityList, not fetched: an "所有城市" entry with an empty cityid comes first,
 * followed by thirteen named cities. The adapter holds the same list object as the activity, so
 * refilling citys and calling notifyDataSetChanged is enough to refresh the ListView.
 */
package cn.sollevia.js.sulutong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sollevia.js.sulutong.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择
 */

public class ChooseCityActivity extends BaseActivity {
    private ListView lv_city;
    private ChooseCityAdapter adapter;
    private List<CityMDL> citys = new ArrayList<>();
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        this.setBaseContentLayout(R.layout.activity_choosecity);
        setTitle("选择城市");
        init();
    }

    private void init(){
        lv_city = (ListView)findViewById(R.id.lv_city);
        adapter = new ChooseCityAdapter(context,citys);
        lv_city.setAdapter(adapter);
        lv_city.setOnItemClickListener(onitemClickListener);
        getCityList();
    }

    AdapterView.OnItemClickListener onitemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // Position indexes citys directly, so position 0 returns the all-cities entry with
            // cityid "" and position 1 returns 南京市 with cityid "0".
            intent.putExtra("city",citys.get(position).getCity());
            intent.putExtra("cityid",citys.get(position).getCityid());
            // Callers read the "city" and "cityid" extras when the result is RESULT_OK.
            setResult(RESULT_OK,intent);
            finish();
        }
    };

    private void getCityList(){
        String[] cityname = "南京市,无锡市,镇江市,苏州市,南通市,扬州市,盐城市,徐州市,淮安市,连云港市,常州市,泰州市,宿迁市".split(",");
        List<CityMDL> temp = new ArrayList<>();
        for(int i = 0;i<cityname.length;i++){
            CityMDL city = new CityMDL();
            city.setCity(cityname[i]);
            // The id is the index in the split array, so ids run from "0" for 南京市 to "12" for 宿迁市.
            city.setCityid("" + i);
            temp.add(city);
        }
        // Clearing and refilling the existing list, rather than assigning a new one, keeps the
        // list the adapter points to in step.
        citys.clear();
        CityMDL c = new CityMDL();
        c.setCity("所有城市");
        c.setCityid("");
        citys.add(c);
        citys.addAll(temp);
        adapter.notifyDataSetChanged();
    }


    class CityMDL{
        private String city;
        private String cityid;

        public String getCityid() {
            return cityid;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }


    class ChooseCityAdapter extends BaseAdapter{
        /**
         * The constructor always replaces this initial empty list with its argument.
         */
        private List<CityMDL> citys = new ArrayList<>();
        private Context context;

        public ChooseCityAdapter(Context context, List<CityMDL> citys){
            this.context = context;
            this.citys = citys;
        }

        @Override
        public int getCount() {
            return citys.size();
        }

        @Override
        public Object getItem(int position) {
            return citys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is made on every call, but it is discarded when a recycled view
            // brings its own tagged holder.
            ViewHolder holder = new ViewHolder();
            if(convertView == null){
                // With a null parent, the layout attributes on the item's root view are not
                // applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_city,null);
                holder.tv_city = (TextView)convertView.findViewById(R.id.tv_city);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            holder.tv_city.setText(citys.get(position).getCity());
            return convertView;
        }

        class ViewHolder{
            TextView tv_city;
        }
    }
}
