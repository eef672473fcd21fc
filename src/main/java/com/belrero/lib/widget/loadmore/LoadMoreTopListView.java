/*
 * A ListView that asks for more data when scrolling stops with its top loading row in view, for
 * lists that grow upward. The loading row is added as a header at position 0. onScroll records the
 * first visible position, and onScrollStateChanged fires the load-more listener on idle when that
 * position is 0. The caller manages paging with setCanLoadMore, startLoading and setLoadComplete,
 * and scroll states also go to an optional extra listener.
 */
package com.belrero.lib.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrero.lib.R;

public class LoadMoreTopListView extends ListView implements AbsListView.OnScrollListener {

  private Context context;
  private LinearLayout mFooterView;
  private LayoutInflater mInflater;
  private ProgressBar load_more_progressBar;
  private TextView load_more_textView;
  /**
   * Public and updated on every onScroll. visibleFirstIndex counts the header, so 0 means the
   * loading row is on screen.
   */
  public int visibleFirstIndex, visibleItemCount;
  private OnLoadMoreListener mOnLoadMoreListener;
  private OtherActionListener otherActionListener;
  /**
   * isLoading blocks repeat requests until setLoadComplete. canLoadMore starts false, so nothing
   * fires before setCanLoadMore(true).
   */
  private boolean isLoading;
  private boolean canLoadMore;

  public LoadMoreTopListView(Context context) {
    super(context);
    init(context);
  }

  public LoadMoreTopListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public LoadMoreTopListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mFooterView = (LinearLayout) mInflater.inflate(R.layout.loadmore_footer, this, false);
    load_more_progressBar = (ProgressBar) mFooterView.findViewById(R.id.load_more_progressBar);
    load_more_textView = (TextView) mFooterView.findViewById(R.id.load_more_textView);
    // Added as a non-selectable header, so the loading row sits above the data.
    addHeaderView(mFooterView, null, false);
    setOnScrollListener(this);//滚动事件监听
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
  public void setAdapter(ListAdapter adapter) {
    super.setAdapter(adapter);
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // Only idle with the header visible counts; a fling that passes the top without stopping there
    // does not trigger a load.
    if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
      && visibleFirstIndex == 0 && !isLoading && canLoadMore
      ) {
      // The flag is set before calling the listener, so a synchronous setLoadComplete inside
      // onLoadMore still takes effect.
      isLoading = true;
      mOnLoadMoreListener.onLoadMore();
      mFooterView.setVisibility(View.VISIBLE);
      load_more_progressBar.setVisibility(View.VISIBLE);
      load_more_textView.setText("正在加载...");
      load_more_textView.setTextColor(context.getResources().getColor(R.color.darkgray));
    }
    if (otherActionListener != null) {
      otherActionListener.doOtherAction(scrollState);
    }
  }


  @Override
  public void onScroll(AbsListView view, int visibleFirstIndex, int visibleItemCount, int totalItemCount) {
    this.visibleItemCount = visibleItemCount;
    // The parameter shadows the field, so this.visibleFirstIndex is needed to store it.
    this.visibleFirstIndex  = visibleFirstIndex;
  }

  /**
   * 加载更多监听
   *
   * @param mOnLoadMoreListener
   */
  public void setLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
    this.mOnLoadMoreListener = mOnLoadMoreListener;
  }

  public void setOtherActionListener(OtherActionListener otherActionListener){
    this.otherActionListener= otherActionListener;
  }
  /**
   * 开始加载
   */
  public void startLoading() {
    // Shows the loading look and blocks scroll-triggered loads without calling the listener; clear
    // it with setLoadComplete.
    isLoading = true;
    mFooterView.setVisibility(View.VISIBLE);
    load_more_progressBar.setVisibility(View.VISIBLE);
    load_more_textView.setText("正在加载...");
    load_more_textView.setTextColor(context.getResources().getColor(R.color.darkgray));
  }

  /**
   * 设置是否已经加载完毕
   */
  public void setLoadComplete() {
    isLoading = false;
  }

  /**
   * 是否可以加载更多
   *
   * @param flag
   */
  public void setCanLoadMore(boolean flag) {
    canLoadMore = flag;
    // Unlike the bottom-loading list, the text stays visible here and shows the no-more-data
    // message in gray. Setting true leaves the footer unchanged until the next load.
    if (!canLoadMore) {
      mFooterView.setVisibility(View.VISIBLE);
      load_more_progressBar.setVisibility(View.GONE);
      load_more_textView.setTextColor(context.getResources().getColor(R.color.gray));
      load_more_textView.setText("暂无更多数据");
    }
  }

  /**
   * 加载更多监听
   */
  public interface OnLoadMoreListener {
    void onLoadMore();
  }

  public interface OtherActionListener{
    void doOtherAction(int scrollState);
  }
}
