/*
 * An abstract BaseAdapter for rows that show two items side by side. getView gets a
 * CommonViewHolder for a new or recycled row and passes it, with the left and right items at the
 * same index, to the subclass's initListData. Because rows are recycled, initListData must set
 * every view it uses.
 */
package cn.sollevia.js.sulutong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView适配器 over two lists shown side by side: row i pairs the left item i with the right
 * item i, filled in initListData. The lists are used as given.
 */
public abstract class DoubleListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mLeftList;
    protected List<T> mRightList;
    protected int mLayoutId;

    public DoubleListAdapter(Context context, List<T> leftList, List<T> rightList, int layout) {
        this.mContext = context;
        this.mLeftList = leftList;
        this.mRightList = rightList;
        this.mLayoutId = layout;
    }

    /**
     * One row per pair, so the shorter list sets the count.
     */
    @Override
    public int getCount() {
        if (mLeftList == null || mRightList == null) {
            return 0;
        }
        return Math.min(mLeftList.size(), mRightList.size());
    }

    /**
     * Returns only the left item; the right item is reached through mRightList.
     */
    @Override
    public T getItem(int position) {
        return mLeftList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids are not stable if the lists change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(mContext, convertView, parent, mLayoutId);
        // The position is below both list sizes because getCount uses the smaller one; with sizes
        // 5 and 3, only rows 0 to 2 exist.
        initListData(holder, mLeftList.get(position), mRightList.get(position));
        return holder.getConvertView();
    }

    /**
     * 填充一行
     */
    public abstract void initListData(CommonViewHolder holder, T leftItem, T rightItem);
}
