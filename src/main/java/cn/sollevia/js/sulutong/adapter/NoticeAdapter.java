/*
 * Binds each NewsMDL to a row of item_notice through CommonAdapter, which inflates the rows and
 * calls convert once for each visible position. The list given here becomes the adapter's data.
 */
package cn.sollevia.js.sulutong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.model.NewsMDL;

import com.belrero.lib.adapter.lv.CommonAdapter;
import com.belrero.lib.adapter.lv.ViewHolder;

import java.util.List;

/**
 * News list rows: title, publish time and the head picture when there is one. Taps are handled
 * by the list's owner.
 */
public class NoticeAdapter extends CommonAdapter<NewsMDL> {

    public NoticeAdapter(Context context, List<NewsMDL> mylist) {
        super(context, R.layout.item_notice, mylist);
    }

    @Override
    protected void convert(ViewHolder viewHolder, NewsMDL item, int position) {
        viewHolder.setText(R.id.tv_title, item.title);
        viewHolder.setText(R.id.tv_time, item.newstime);
        ImageView iv_pic = viewHolder.getView(R.id.iv_pic);
        // Rows are reused, so visibility is set in both branches. Without the GONE branch, a
        // recycled row would keep a picture slot from an earlier item.
        if (!TextUtils.isEmpty(item.headpic)) {
            iv_pic.setVisibility(View.VISIBLE);
            // The image helper from CurrApplication loads headpic into the view, with the same
            // placeholder resource passed for both of its trailing arguments.
            CurrApplication.imgHelper.loadImage(mContext, item.headpic, iv_pic, R.mipmap.ic_placeholder, R.mipmap.ic_placeholder);
        } else {
            iv_pic.setVisibility(View.GONE);
        }
    }
}
