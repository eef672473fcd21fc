/*
 * Shows a vertical list of information items loaded from NewsWS.getFunction for the type code
 * passed in the intent. onCreate builds the empty list and adapter first, then loadData reads the
 * type, sets the title and sends the request. OnHttpTaskComplete replaces the list contents with
 * the response. When the type is the news code, every onResume also sends a usage-log request.
 */
package cn.sollevia.js.sulutong;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.sollevia.js.sulutong.adapter.InfoAdapter;
import cn.sollevia.js.sulutong.common.BaseActivity;
import cn.sollevia.js.sulutong.common.LogFunctionEnum;
import cn.sollevia.js.sulutong.model.InfoMDL;
import cn.sollevia.js.sulutong.webservice.NewsWS;
import cn.sollevia.js.sulutong.webservice.SysWS;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.json.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoActivity extends BaseActivity {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    InfoAdapter adapter;
    List<InfoMDL> mylist;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_info);
        init();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate has set type, so the usage log is sent each time the news screen
        // comes to the front, not only on first open.
        if(type.equalsIgnoreCase(LogFunctionEnum.资讯.getCode()))
            logFunction(LogFunctionEnum.资讯.getCode());
    }

    public void logFunction(String type) {
        doRequest(SysWS.logFunction, SysWS.logFunctionParams(type), SysWS.logFunction);
    }

    private void init() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mylist = new ArrayList<>();
        adapter = new InfoAdapter(this, mylist);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        try {
            // The same type code both selects the title and is sent as the request parameter; if
            // it is missing, the exception is printed and no request is made.
            type = getIntent().getExtras().getString("type");
            if(type.equalsIgnoreCase(LogFunctionEnum.苏通卡.getCode())){
                setTitle("苏通卡");
            }else{
                setTitle("资讯");
                // The back button is hidden only for the news type, not for the card type.
                getLeftButton().setVisibility(View.GONE);
            }
            getFunction(type);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getFunction(String type) {
        doRequest(NewsWS.getFunction, NewsWS.getFunctionParams(type), NewsWS.getFunction);
    }


    @Override
    public void OnHttpTaskComplete(String result, String FLAG) {
        super.OnHttpTaskComplete(result, FLAG);
        JSONObject jsonObject = JSON.parseObject(result);
        // The status is read as an integer here; the usage-log response also reaches this method,
        // but it matches no FLAG branch and is only acted on when the status fails.
        if (FastJsonUtils.getJsonStatuByInt(jsonObject)) {
            if (FLAG.equalsIgnoreCase(NewsWS.getFunction)) {
                List<InfoMDL> list = FastJsonUtils.parseToList(jsonObject, InfoMDL.class, "data");
                // A null parse result leaves the previously shown items in place; an empty list
                // clears them.
                if (list != null) {
                    mylist.clear();
                    mylist.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
        }else{
            showShortToast(FastJsonUtils.getErrMsg(jsonObject));
        }
    }
}
