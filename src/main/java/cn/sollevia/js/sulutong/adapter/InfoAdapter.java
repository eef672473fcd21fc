/*
 * A RecyclerView adapter that binds InfoMDL entries into item_info rows. Each bind also attaches a
 * fresh click listener, which picks the destination from the entry's nav and target fields. The
 * tap casts mContext to Activity for ActivityUtil.openActivity.
 */
package cn.sollevia.js.sulutong.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.NoticeActivity;
import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.WebViewActivity;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.model.InfoMDL;

import com.belrero.lib.util.activity.ActivityUtil;

import java.util.List;

/**
 * Function entries of one type: icon, title and tip. A tap opens an H5 entry as a web page, or a
 * "uroadplus://NEWSLIST/<type>" target as that news list.
 */
public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.ViewHolder> {
    /**
     * Must be an Activity; the click handler casts it.
     */
    Context mContext;
    List<InfoMDL> mylist;

    public InfoAdapter(Context mContext, List<InfoMDL> mylist) {
        this.mContext = mContext;
        this.mylist = mylist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final InfoMDL data = mylist.get(position);
        holder.tv_title.setText(data.title);
        // Both branches set the visibility, because a reused holder may have had the tip hidden or
        // shown for an earlier entry.
        if (!TextUtils.isEmpty(data.tip)) {
            holder.tv_tip.setVisibility(View.VISIBLE);
            holder.tv_tip.setText(data.tip);
        } else {
            holder.tv_tip.setVisibility(View.GONE);
        }
        // The same placeholder is shown while loading and when the image can't be loaded.
        CurrApplication.imgHelper.loadImage(mContext, data.headpic, holder.iv_pic, R.mipmap.ic_placeholder, R.mipmap.ic_placeholder);
        holder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // nav is checked first and without regard to case, so "h5" also opens the target
                // as a web page, even when the target is a news-list link.
                if (!TextUtils.isEmpty(data.nav) && data.nav.equalsIgnoreCase("H5")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", data.title);
                    bundle.putString("url", data.target);
                    ActivityUtil.openActivity((Activity) mContext, WebViewActivity.class, bundle);
                } else if (!TextUtils.isEmpty(data.target) && data.target.startsWith("uroadplus://NEWSLIST/")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", data.target.replace("uroadplus://NEWSLIST/", ""));
                    bundle.putString("title", data.title);
                    ActivityUtil.openActivity((Activity) mContext, NoticeActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mylist.size();
    }

    /**
     * Finds the row's four views once, when the holder is created, and keeps them for every later
     * bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_tip;
        ImageView iv_pic;
        LinearLayout ll_content;

        public ViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_tip = (TextView) view.findViewById(R.id.tv_tip);
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        }
    }
}
