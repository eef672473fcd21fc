/*
 * A RecyclerView with a vertical linear layout that wraps whatever adapter it is given in a
 * LoadMoreWrapper using the loadmore_footer layout. The wrapper's load-more request is passed on
 * to this view's own OnLoadMoreListener. setCanLoadMore and notifyDataSetChanged act on the
 * wrapper, so they only work after setAdapter.
 */
package com.belrero.lib.widget.loadmore;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.belrero.lib.R;
import com.belrero.lib.adapter.rv.wrapper.LoadMoreWrapper;

public class LoadMoreRecyclerView extends RecyclerView {
  private LoadMoreWrapper mLoadMoreWrapper;
  private OnLoadMoreListener mOnLoadMoreListener;

  public LoadMoreRecyclerView(Context context) {
    super(context);
    init(context);
  }

  public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context) {
    // A default layout manager is set here, so a caller needs none unless it wants a different
    // one.
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    setLayoutManager(layoutManager);
  }


  /**
   * 设置动画
   *
   * @param context
   */
  public void startAnimation(Context context) {
    Animation anim = AnimationUtils.loadAnimation(context, R.anim.listview_alpha_right_in);
    LayoutAnimationController lac = new LayoutAnimationController(anim);
    //设置控件显示的顺序
    lac.setDelay(0.5f);
    lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
    //设置控件滚动的样式
    this.setLayoutAnimation(lac);
  }

  @Override
  public void setAdapter(Adapter adapter) {
    // Each call builds a new wrapper around the given adapter, so the RecyclerView holds the
    // wrapper and not the caller's adapter. The listener is looked up when a request arrives, so
    // it may be set before or after this call.
    mLoadMoreWrapper = new LoadMoreWrapper(adapter);
    mLoadMoreWrapper.setLoadMoreView(R.layout.loadmore_footer);
    mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        //加载数据！！！
        if (mOnLoadMoreListener != null) {
          mOnLoadMoreListener.onLoadMore();
        }
      }
    });
    super.setAdapter(mLoadMoreWrapper);
  }

  /**
   * Refresh through this method, because it notifies the wrapper the RecyclerView uses; before
   * setAdapter it does nothing.
   */
  public void notifyDataSetChanged() {
    if (mLoadMoreWrapper != null) {
      mLoadMoreWrapper.notifyDataSetChanged();
    }
  }

  /**
   * 是否可以加载更多
   *
   * @param flag
   */
  public void setCanLoadMore(boolean flag) {
    // The wrapper is created in setAdapter, so this must be called after it.
    mLoadMoreWrapper.isCanLoadMore(flag);
  }

  /**
   * 加载更多监听
   *
   * @param mOnLoadMoreListener
   */
  public void setLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
    this.mOnLoadMoreListener = mOnLoadMoreListener;
  }

  /**
   * 加载更多监听
   */
  public interface OnLoadMoreListener {
    void onLoadMore();
  }

}
