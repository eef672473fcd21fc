/*
 * Lists highways in one of two modes chosen by the "type" extra. Road mode shows a titled list
 * whose items open HighWayWatchActivity. Traffic mode hides the title and shows per-road counts of
 * controls, accidents and construction, with items opening EventListActivity. The full list is
 * loaded by pull-to-refresh under a FLAG ending in ",alldata", and handleJsonData keeps that list
 * in backUpDatas. A search sent from the keyboard replaces the rows with matching roads, and
 * clearing the search box puts the cached full list back.
 */
package cn.sollevia.js.sulutong;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.sollevia.js.sulutong.common.BaseRefreshActivity;
import cn.sollevia.js.sulutong.model.GetRoadsMDL;
import cn.sollevia.js.sulutong.webservice.TrafficWS;

import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.adapter.lv.CommonAdapter;
import com.belrero.lib.adapter.lv.ViewHolder;
import com.belrero.lib.json.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class HighWayListActivity extends BaseRefreshActivity {
    /**
     * The intent extra is compared with these constants ignoring case, and any value other than
     * Type_Road is handled as traffic mode in the title and click logic.
     */
    public static final String Type_Road = "Type_Road";
    public static final String Type_Traffic = "Type_Traffic";//路况
    private CommonAdapter<GetRoadsMDL> adapter;
    /**
     * datas is the list the adapter renders; backUpDatas keeps the last full road list so a
     * cleared search can restore it without a new request.
     */
    private List<GetRoadsMDL> datas,backUpDatas;
    private String type="";
    private EditText etSearch;

    @Override
    protected void initViewData() {
        try {
            // With no extras the call throws, the catch swallows it, and type keeps its empty
            // default: the title is left as is, no counts are drawn and clicks go to the event
            // list branch.
            type = getIntent().getExtras().getString("type");
            if(type.equalsIgnoreCase(Type_Road)){
                setTitle("高速站点");
            }else{
                setBarTitleVisible(false);
                setNoTitle();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        datas = new ArrayList<GetRoadsMDL>();
        adapter = new CommonAdapter<GetRoadsMDL>(this,R.layout.item_highway_list,datas) {
            @Override
            protected void convert(ViewHolder helper, GetRoadsMDL item, int position) {
                helper.setText(R.id.tv_highway_name,item.roadname);
                helper.setImageByUrl(R.id.iv_highway_icon,item.headpic);
                // Count badges are set only in traffic mode; in road mode they keep whatever the
                // row layout defines.
                if(type.equalsIgnoreCase(Type_Traffic)){
                    if(item.controlnum == 0){
                        helper.setVisible(R.id.tv_control_count,false);
                    }else{
                        // A zero count hides its badge; any other count is shown as text, so
                        // controlnum 3 displays "3".
                        helper.setText(R.id.tv_control_count,""+item.controlnum);
                        helper.setVisible(R.id.tv_control_count,true);
                    }

                    if(item.accidentnum == 0){
                        helper.setVisible(R.id.tv_accident_count,false);
                    }else{
                        helper.setText(R.id.tv_accident_count,""+item.accidentnum);
                        helper.setVisible(R.id.tv_accident_count,true);
                    }

                    if(item.plannum == 0){
                        helper.setVisible(R.id.tv_construction_count,false);
                    }else{
                        helper.setText(R.id.tv_construction_count,""+item.plannum);
                        helper.setVisible(R.id.tv_construction_count,true);
                    }
                }


            }
        };
        lv_load_more.setAdapter(adapter);
        // Paging is turned off and loadMoreData is empty; each request returns the whole list at
        // once.
        lv_load_more.setCanLoadMore(false);
        lv_load_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position is used directly as an index into datas, which matches the
                // adapter's rows.
                if(type.equalsIgnoreCase(Type_Road)){
                    Bundle bundle = new Bundle();
                    bundle.putString("title",datas.get(i).roadname);
                    bundle.putString("roadoldid",datas.get(i).roadoldid);
                    openActivity(HighWayWatchActivity.class,bundle);
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putString("roadoldid",datas.get(i).roadoldid);
                    bundle.putString("title",datas.get(i).roadname);
                    openActivity(EventListActivity.class,bundle);
                }
            }
        });

        lv_load_more.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.space_1px));

        View view = LayoutInflater.from(this).inflate(R.layout.layout_search_edittext,null);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        // flTop is a container supplied by the base screen; the search box is placed there above
        // the list.
        flTop.addView(view);
        flTop.setVisibility(View.VISIBLE);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    String searchStr = etSearch.getText().toString();
                    // An empty query sends nothing; returning false in every case lets the
                    // keyboard keep its default handling.
                    if(TextUtils.isEmpty(searchStr))
                        return false;
                    // The plain FLAG (without ",alldata") makes handleJsonData show the results
                    // without replacing the cached full list.
                    doRequest(TrafficWS.getRoads, TrafficWS.getRoadsParams(searchStr,"",""),TrafficWS.getRoads);
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(TextUtils.isEmpty(editable.toString())){
                    // backUpDatas exists only once the full list has loaded (on open or by a pull),
                    // so clearing before that leaves the search results shown.
                    if(null!=backUpDatas){
                        datas.clear();
                        datas.addAll(backUpDatas);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Starts a refresh as soon as the screen opens; this is the load that fills backUpDatas.
        mprl_ptr_framelayout.autoRefresh(false);
    }

    @Override
    protected void loadMoreData() {

    }

    @Override
    public void pullToLoadData() {
        // The ",alldata" suffix marks this response as the complete list to cache.
        doRequest(TrafficWS.getRoads, TrafficWS.getRoadsParams("","",""),TrafficWS.getRoads+",alldata");
    }

    @Override
    protected void jsonStatuFail(JSONObject jsonObject, String FLAG) {
        super.jsonStatuFail(jsonObject, FLAG);
        showShortToast(FastJsonUtils.getErrMsg(jsonObject));
    }

    @Override
    protected void handleJsonData(JSONObject jsonObject, String FLAG) {
        // contains() matches both the plain search FLAG and the ",alldata" FLAG.
        if(FLAG.contains(TrafficWS.getRoads)){
            List<GetRoadsMDL> resultDatas = FastJsonUtils.parseDataArrayJSON(jsonObject,GetRoadsMDL.class);
            if(null!=resultDatas && resultDatas.size() > 0){
                if(FLAG.contains(",alldata")){
                    // The cache holds the parsed list itself, while datas receives copies of its
                    // elements through addAll, so clearing datas leaves the cache intact.
                    backUpDatas = resultDatas;
                }
                datas.clear();
                datas.addAll(resultDatas);
                adapter.notifyDataSetChanged();
            }else{
                // With empty results the rows currently shown are left unchanged.
                showNoData();
            }
        }
    }

    private void showNoData(){

    }
}
