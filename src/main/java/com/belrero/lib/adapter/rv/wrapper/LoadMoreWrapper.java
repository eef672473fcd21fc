/*
 * Shows the inner adapter's items at the same positions and can append a footer row after them.
 * Every call is forwarded to the inner adapter except at the footer position, which gets its own
 * view type and a plain holder. The footer depends on two pieces of state, canLoadMore and the
 * layout id. getItemCount and isShowLoadMore check the same pair, so they always agree. Binding
 * the footer row is what triggers the listener.
 */
package com.belrero.lib.adapter.rv.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a RecyclerView adapter and, while loading more is allowed, adds one footer row from the
 * load-more layout; when that row is shown the listener is asked to load the next page.
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The inner adapter must not use this view type value, or its rows would be treated as the
     * footer.
     */
    private static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    private RecyclerView.Adapter mInnerAdapter;
    private int mLoadMoreLayoutId;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean canLoadMore;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
        // Changes notified on the inner adapter reach the list too.
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载更多的布局
     */
    public LoadMoreWrapper setLoadMoreView(int layoutId) {
        mLoadMoreLayoutId = layoutId;
        return this;
    }

    public LoadMoreWrapper setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mOnLoadMoreListener = loadMoreListener;
        return this;
    }

    /**
     * 是否可以加载更多: shows or removes the footer row.
     */
    public void isCanLoadMore(boolean flag) {
        // Notifies only when the flag actually changes, so repeated calls with the same value do
        // not rebind the list.
        if (canLoadMore != flag) {
            canLoadMore = flag;
            notifyDataSetChanged();
        }
    }

    private boolean isShowLoadMore(int position) {
        // Example: with 10 inner items and the footer on, position 10 is the footer and positions
        // 0 to 9 are inner items.
        return canLoadMore && mLoadMoreLayoutId != 0 && position >= mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowLoadMore(position)) {
            return ITEM_TYPE_LOAD_MORE;
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(mLoadMoreLayoutId, parent, false);
            // RecyclerView.ViewHolder is abstract, hence the empty subclass.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isShowLoadMore(position)) {
            if (mOnLoadMoreListener != null) {
                // This runs on every bind of the footer, such as each time it scrolls back into
                // view. The listener can therefore be asked again before a page arrives;
                // isCanLoadMore(false) removes the footer.
                mOnLoadMoreListener.onLoadMoreRequested();
            }
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // With 10 inner items, this is 11 when the footer is on and a layout is set, otherwise 10.
        return mInnerAdapter.getItemCount() + (canLoadMore && mLoadMoreLayoutId != 0 ? 1 : 0);
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}
