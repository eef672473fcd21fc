/*
 * Binds one station row per RoadDetailCCTVMDL and rebuilds that row's camera strip from scratch on
 * every bind. Each camera gets a freshly inflated snapshot view with its title and image. The
 * view's click listener holds the station's whole camera list and that camera's index, so the
 * dialog can page through all of them starting at the tapped one.
 */
package cn.sollevia.js.sulutong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.model.CCTVMDL;
import cn.sollevia.js.sulutong.model.RoadDetailCCTVMDL;
import cn.sollevia.js.sulutong.widget.CCTVDialog;

import com.belrero.lib.adapter.lv.CommonAdapter;
import com.belrero.lib.adapter.lv.ViewHolder;

import java.util.List;

/**
 * 监控快拍列表: one row per station (name and stake), with a snapshot of each of its cameras;
 * tapping a snapshot opens the station's cameras in a CCTVDialog at that camera.
 */
public class CCTVListAdapter extends CommonAdapter<RoadDetailCCTVMDL> {

    public CCTVListAdapter(Context context, List<RoadDetailCCTVMDL> datas) {
        super(context, R.layout.item_cctv_list, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, RoadDetailCCTVMDL item, int position) {
        viewHolder.setText(R.id.tv_station_name, item.name);
        viewHolder.setText(R.id.tv_station_miles, item.miles);
        LinearLayout llCCTV = viewHolder.getView(R.id.ll_cctv);
        // Rows are recycled, so without this a reused row would keep the previous station's
        // snapshots and add the new ones after them.
        llCCTV.removeAllViews();
        final List<CCTVMDL> cctvs = item.cctv;
        // A station with no camera list keeps its name and stake but shows an empty strip.
        if (cctvs == null) {
            return;
        }
        for (int i = 0; i < cctvs.size(); i++) {
            // A final copy of the index for the listener: tapping the third snapshot passes pos 2,
            // so the dialog opens at index 2.
            final int pos = i;
            CCTVMDL cctv = cctvs.get(i);
            // Inflating against llCCTV without attaching lets the view take its layout parameters
            // from the strip; addView attaches it below.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_cctv_pic, llCCTV, false);
            ImageView ivPic = (ImageView) view.findViewById(R.id.iv_cctv_pic);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_cctv_title);
            tvTitle.setText(cctv.title);
            // The same no-data image is used while the snapshot loads and when loading fails.
            CurrApplication.imgHelper.loadImage(mContext, cctv.target, ivPic,
                    R.mipmap.ic_cctv_nodata, R.mipmap.ic_cctv_nodata);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CCTVDialog(mContext).showDialog(cctvs, pos);
                }
            });
            llCCTV.addView(view);
        }
    }
}
