/*
 * Binds place rows for search results and favourites. The name has every occurrence of the keyword
 * coloured in the primary colour. The address and distance lines appear only when they are
 * present. setKeyWord only changes how rows bound after it are drawn.
 */
package cn.sollevia.js.sulutong.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.sollevia.js.sulutong.R;

import com.belrero.lib.adapter.lv.CommonAdapter;
import com.belrero.lib.adapter.lv.ViewHolder;
import com.belrero.locmap.model.PoiInfoMDL;

import java.util.List;

/**
 * 地点列表（搜索结果/收藏）: name with the search keyword marked, address, and the distance
 * (kilometres) when the caller has filled it in.
 */
public class NaviStartEndSearchAdapter extends CommonAdapter<PoiInfoMDL> {
    /**
     * Null or empty means no highlighting.
     */
    private String keyWord;

    public NaviStartEndSearchAdapter(Context context, List<PoiInfoMDL> datas) {
        super(context, R.layout.item_navi_search_poi, datas);
    }

    /**
     * 设置要标出的搜索关键字
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    protected void convert(ViewHolder viewHolder, PoiInfoMDL item, int position) {
        TextView tv_name = viewHolder.getView(R.id.tv_name);
        String name = item.getName() == null ? "" : item.getName();
        SpannableString span = new SpannableString(name);
        if (!TextUtils.isEmpty(keyWord)) {
            int color = mContext.getResources().getColor(R.color.colorPrimary);
            int start = name.indexOf(keyWord);
            // Matches are searched from the end of the previous one, so they never overlap. With
            // keyword "南京", "南京南站南京" is marked at 0–2 and 4–6, and "aaa" with keyword "aa" is
            // marked only at 0–2.
            while (start >= 0) {
                span.setSpan(new ForegroundColorSpan(color), start, start + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = name.indexOf(keyWord, start + keyWord.length());
            }
        }
        tv_name.setText(span);

        TextView tv_address = viewHolder.getView(R.id.tv_address);
        if (!TextUtils.isEmpty(item.getAddress())) {
            tv_address.setVisibility(View.VISIBLE);
            tv_address.setText(item.getAddress());
        } else {
            tv_address.setVisibility(View.GONE);
        }

        TextView tv_distance = viewHolder.getView(R.id.tv_distance);
        // The distance string is shown as given, with "km" appended: "3.2" becomes "3.2km". The
        // line stays hidden when the distance is empty.
        if (!TextUtils.isEmpty(item.getDistance())) {
            tv_distance.setVisibility(View.VISIBLE);
            tv_distance.setText(item.getDistance() + "km");
        } else {
            tv_distance.setVisibility(View.GONE);
        }
    }
}
