/*
 * Runs asynchronous keyword searches within a city through one shared instance and converts each
 * hit into PoiInfoMDL. The listener is read when results arrive, not when a search starts. Results
 * of every pending search therefore go to whichever listener was set last.
 */
package com.belrero.locmap;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.belrero.locmap.model.PoiCitySearchOptionMDL;
import com.belrero.locmap.model.PoiInfoMDL;
import com.belrero.locmap.model.PoiResultMDL;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德兴趣点搜索；结果异步回调给最后设置的监听
 */
public class PoiSearchHelper {

    public interface PoiSearchResultListener {
        void onGetPoiResult(PoiResultMDL result);

        void onGetPoiFail(String reason);
    }

    private static PoiSearchHelper instance;

    private Context context;
    private PoiSearchResultListener listener;

    private PoiSearchHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PoiSearchHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PoiSearchHelper(context);
        }
        return instance;
    }

    public void setPoiSearchResultListener(PoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * 城市内关键字搜索
     */
    public void searchPoi(PoiCitySearchOptionMDL option) {
        // The category argument is passed empty, and keyword and city come straight from the
        // option, which must be non-null.
        PoiSearch.Query query = new PoiSearch.Query(option.getKeyword(), "", option.getCity());
        query.setPageSize(option.getPageCapacity());
        PoiSearch search = new PoiSearch(context, query);
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // With no listener set, results are dropped.
                if (listener == null) {
                    return;
                }
                // A result code other than 1000, or a null result, reports failure with the code
                // appended.
                if (rCode != 1000 || result == null) {
                    listener.onGetPoiFail("搜索失败:" + rCode);
                    return;
                }
                // Hits are copied in the order returned, and the distance field is left unset.
                List<PoiInfoMDL> list = new ArrayList<PoiInfoMDL>();
                for (PoiItem item : result.getPois()) {
                    PoiInfoMDL mdl = new PoiInfoMDL();
                    mdl.setName(item.getTitle());
                    mdl.setAddress(item.getSnippet());
                    mdl.setCity(item.getCityName());
                    mdl.setLatitude(item.getLatLonPoint().getLatitude());
                    mdl.setLongitude(item.getLatLonPoint().getLongitude());
                    list.add(mdl);
                }
                listener.onGetPoiResult(new PoiResultMDL(list));
            }
        });
        // Returns immediately; the callback above fires later.
        search.searchPOIAsyn();
    }
}
