/*
 * Shows camera images in a swipeable pager inside a dialog, with a title and a row of position
 * points that follow the current page. The constructor builds the pager around a view list that it
 * also hands to BasePageAdapter. Each showDialog call refills that list with one ImageView per
 * model, notifies the adapter, and sets the title and points for the starting page before showing
 * the dialog. The page-change listener reads cctvs, which only showDialog assigns, so the dialog
 * must be filled through showDialog before the user pages.
 */
package cn.sollevia.js.sulutong.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.model.CCTVMDL;

import com.belrero.lib.adapter.BasePageAdapter;
import com.belrero.lib.widget.PointView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图像弹窗
 */

public class CCTVDialog extends Dialog {
    Context mContext;
    ImageView iv_close;
    View view;
    ViewPager cctvPager;
    PointView cctvPointview;
    /**
     * Holds the models from the last showDialog call; index i here matches page i and views entry
     * i.
     */
    List<CCTVMDL> cctvs;
    /**
     * The adapter was constructed with this list instance, and showDialog clears and refills this
     * same instance before calling notifyDataSetChanged.
     */
    List<View> views;
    TextView tv_title;
    BasePageAdapter adapter;

    public CCTVDialog(Context context) {
        super(context, R.style.baseCustomDialog_margin20);
        this.mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_showcctv, null, false);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        tv_title =(TextView) view.findViewById(R.id.tv_title);
        cctvPager = (ViewPager) view.findViewById(R.id.cctvPager);
        cctvPointview = (PointView) view.findViewById(R.id.cctvPointview);
        views = new ArrayList<>();
        adapter = new BasePageAdapter(mContext, views);
        cctvPager.setAdapter(adapter);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CCTVDialog.this.hideDialog();
            }
        });
        cctvPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected page index is used directly in cctvs, so the title and the
                // highlighted point follow the image on screen.
                CCTVMDL cctvmdl=cctvs.get(position);
                tv_title.setText(cctvmdl.title);
                cctvPointview.setCurrPoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void hideDialog() {
        this.dismiss();
    }

    /**
     * @param mData  cctv图像地址
     * @param cctvPos 对应的cctv图像 位置
     */
    public void showDialog(List<CCTVMDL> mData, int cctvPos) {
        this.cctvs = mData;
        views.clear();
        for (CCTVMDL cctv : cctvs) {
            View view = getView(cctv);
            views.add(view);
        }
        adapter.notifyDataSetChanged();
        // cctvPos must lie between 0 and size minus 1; an index outside that range, or an empty
        // list, makes get throw here, before show is ever called.
        tv_title.setText(cctvs.get(cctvPos).title);
        cctvPointview.setPoints(cctvs.size());
        cctvPointview.setCurrPoint(cctvPos);
        cctvPointview.setPointImage(R.drawable.point_selector);
        // The pager is moved only after the adapter has been notified, so the requested page
        // already exists; the single-argument overload does not set the pager's position.
        cctvPager.setCurrentItem(cctvPos);
        show();
    }

    /**
     * @param mData cctv图像地址
     */
    public void showDialog(List<CCTVMDL> mData) {
        this.cctvs = mData;
        views.clear();
        for (CCTVMDL cctv : cctvs) {
            View view = getView(cctv);
            views.add(view);
        }
        adapter.notifyDataSetChanged();
        // An empty list throws here, because the first model is read for the title.
        tv_title.setText(cctvs.get(0).title);
        cctvPointview.setPoints(cctvs.size());
        cctvPointview.setCurrPoint(0);
        cctvPointview.setPointImage(R.drawable.point_selector);
        show();
    }

    /**
     * Builds one center-cropped ImageView and asks the image helper to load the model's target
     * into it, passing the light gray rounded shape for both of the helper's drawable arguments.
     */
    public View getView(CCTVMDL data) {
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        CurrApplication.imgHelper.loadImage(mContext, data.target,
                iv, R.drawable.bg_roundretangle_lightgray_shape, R.drawable.bg_roundretangle_lightgray_shape);
        return iv;
    }


}
