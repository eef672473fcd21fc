/*
 * Base RecyclerView adapter that keeps items in a list and pairs each change to that list with the
 * matching RecyclerView notification. Array overloads wrap the array with Arrays.asList and hand
 * it to the list versions. The list passed to the constructor is stored as is, so the caller,
 * getDataList and the adapter all share one list; edits made to it outside these methods send no
 * notification.
 */
package cn.sollevia.js.sulutong.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * app基础RecyclerView Adapter
 *
 * @param <H> 　Holder
 * @param <T> 　Model
 */
public abstract class BaseAdapter<H extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<H> {

    /**
     * Backing list that subclasses read when binding; every mutating method here changes it first
     * and notifies afterwards, so the counts RecyclerView sees match the list.
     */
    protected List<T> mDataList;
    protected LayoutInflater mInflater;
    protected Context mContext;

    /**
     * @param context 上下文
     * @param data    数据
     */
    public BaseAdapter(Context context, List<T> data) {
        mDataList = data;
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    /**
     * array批量添加
     */
    public void addAll(int position, T[] datas) {
        addAll(position, Arrays.asList(datas));
    }

    /**
     * list批量添加
     */
    public void addAll(int position, List<T> datas) {
        mDataList.addAll(position, datas);
        notifyItemRangeInserted(position, datas.size());
    }

    /**
     * array批量添加到最后
     */
    public void addAll(T[] datas) {
        addAll(Arrays.asList(datas));
    }

    /**
     * list批量添加到最后
     */
    public void addAll(Collection<T> datas) {
        // The start is read before adding: with 5 items and 3 added, positions 5 to 7 are reported
        // as inserted.
        int startPosition = mDataList.size();
        mDataList.addAll(datas);
        notifyItemRangeInserted(startPosition, datas.size());
    }

    /**
     * 批量替换
     */
    public void replaceAll(Collection<T> datas) {
        mDataList.clear();
        mDataList.addAll(datas);
        // Any item may differ after a replace, so a full refresh is sent rather than ranged
        // events.
        notifyDataSetChanged();
    }

    /**
     * 批量替换
     */
    public void replaceAll(T[] datas) {
        mDataList.clear();
        mDataList.addAll(Arrays.asList(datas));
        notifyDataSetChanged();
    }

    /**
     * 删除单条数据
     */
    public void removeItem(T datas) {
        // indexOf matches by equals and returns the first match; that same index is removed and
        // notified, so with duplicates the earliest one goes.
        int positon = mDataList.indexOf(datas);
        mDataList.remove(positon);
        notifyItemRemoved(positon);
    }

    /**
     * 添加数据到末尾
     */
    public void addItem(T datas) {
        mDataList.add(datas);
        // Notifies at the index just used; with 4 items after the add, position 3 is notified.
        notifyItemInserted(mDataList.size() - 1);
    }

    /**
     * 添加数据到指定位置
     */
    public void addItem(int positon, T datas) {
        mDataList.add(positon, datas);
        notifyItemInserted(positon);
    }

    /**
     * 删除所有
     */
    public void clean() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * 获取数据列表
     */
    public List<T> getDataList() {
        return mDataList;
    }

}
