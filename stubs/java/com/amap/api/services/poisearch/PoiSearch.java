// Stand-in for the AMap search SDK's PoiSearch (com.amap.api.services.poisearch): the keyword search
// asks the replacement map service (GET /map/poi?keyword=&city=&page=1&size=) on a background
// thread and answers on the main looper with rCode 1000, or 1804 (service unreachable) / 1900
// (bad answer) and a null result.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.MapServiceClient;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class PoiSearch {

    /**
     * Only the page callback, while the SDK's listener also declares onPoiItemSearched.
     */
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);
    }

    public static class Query {
        private final String query;
        private final String city;
        private int pageSize = 20;

        /**
         * ctgr is ignored here, while the SDK filters the search by this place type.
         */
        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.city = city;
        }

        public void setPageSize(int size) {
            this.pageSize = size;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        MapServiceClient.background(new Runnable() {
            @Override
            public void run() {
                // Always asks for page 1; the SDK's query pages with setPageNum.
                MapServiceClient.Answer answer = MapServiceClient.get("/poi", "keyword", query.query,
                        "city", query.city, "page", "1", "size", String.valueOf(query.pageSize));
                PoiResult result = null;
                int rCode = answer.status < 0 ? 1804 : 1900;
                if (answer.ok()) {
                    try {
                        JSONArray array = new JSONObject(answer.body).getJSONArray("pois");
                        ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
                        for (int i = 0; i < array.length(); i++) {
                            pois.add(new PoiItem(array.getJSONObject(i)));
                        }
                        result = new PoiResult(pois);
                        rCode = 1000;
                    } catch (Exception e) {
                        rCode = 1900;
                    }
                }
                final PoiResult finalResult = result;
                final int finalCode = rCode;
                MapServiceClient.onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(finalResult, finalCode);
                        }
                    }
                });
            }
        });
    }
}
