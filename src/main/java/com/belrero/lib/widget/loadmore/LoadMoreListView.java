/*
 * A ListView that asks for more data when the user stops scrolling with its bottom loading footer
 * in view. onScroll records the last visible position. onScrollStateChanged checks it on the idle
 * state and then calls the load-more listener. The caller drives the state: setCanLoadMore turns
 * paging on or off, startLoading marks a manual load, and setLoadComplete clears isLoading so the
 * next request can fire. Scroll state changes are also forwarded to an optional extra listener.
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

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

  private Context context;
  private LinearLayout mFooterView;
  private LayoutInflater mInflater;
  private ProgressBar load_more_progressBar;
  private TextView load_more_textView;
  /**
   * Filled in by onScroll. visibleLastIndex is an adapter position that counts the footer.
   */
  private int visibleLastIndex, visibleItemCount;
  private OnLoadMoreListener mOnLoadMoreListener;
  private OtherActionListener otherActionListener;
  /**
   * isLoading stops repeat requests while one is still running. canLoadMore starts false, so no
   * request fires until setCanLoadMore(true).
   */
  private boolean isLoading;
  private boolean canLoadMore;

  public LoadMoreListView(Context context) {
    super(context);
    init(context);
  }

  public LoadMoreListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    this.context=context;
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mFooterView = (LinearLayout) mInflater.inflate(R.layout.loadmore_footer, this, false);
    load_more_progressBar = (ProgressBar) mFooterView.findViewById(R.id.load_more_progressBar);
    load_more_textView = (TextView) mFooterView.findViewById(R.id.load_more_textView);
    // Passing false for isSelectable makes the footer non-clickable. Because the footer is in the
    // adapter, getAdapter().getCount() includes it.
    addFooterView(mFooterView, null, false);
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
    // The footer is the last adapter item, so a match means the footer is visible. For example, 10
    // data rows plus the footer give a count of 11 and itemsLastIndex 10. With firstVisibleItem 4
    // and 7 visible rows, visibleLastIndex is 4+7-1 = 10, which triggers the load.
    int itemsLastIndex = getAdapter().getCount() - 1;
    //数据集最后一项的索引
    if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
      && visibleLastIndex == itemsLastIndex && !isLoading && canLoadMore
      ) {
      // isLoading is set before the listener runs, so a synchronous setLoadComplete inside
      // onLoadMore is not overwritten. The footer is then switched to the progress bar and the
      // loading text.
      isLoading = true;
      mOnLoadMoreListener.onLoadMore();
      mFooterView.setVisibility(View.VISIBLE);
      load_more_progressBar.setVisibility(View.VISIBLE);
      load_more_textView.setText("正在加载...");
      load_more_textView.setTextColor(context.getResources().getColor(R.color.darkgray));
    }
    // Runs on every scroll state change, whether or not a load was started.
    if (otherActionListener != null) {
      otherActionListener.doOtherAction(scrollState);
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                       int totalItemCount) {
    this.visibleItemCount = visibleItemCount;
    // For example, first 0 with 5 visible gives last index 4.
    visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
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
    // Puts the footer into its loading look and blocks scroll-triggered loads until
    // setLoadComplete; it does not call the listener.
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
    // Only clears the flag; the footer keeps whatever it last showed.
    isLoading = false;
  }

  /**
   * 是否可以加载更多
   *
   * @param flag
   */
  public void setCanLoadMore(boolean flag) {
    canLoadMore = flag;
    // When paging is turned off, the footer stays visible, but both the progress bar and the text
    // are hidden. Setting true does not restore them; startLoading or a triggered load does that.
    if (!canLoadMore) {
      mFooterView.setVisibility(View.VISIBLE);
      load_more_progressBar.setVisibility(View.GONE);
      load_more_textView.setTextColor(context.getResources().getColor(R.color.gray));
      load_more_textView.setVisibility(View.GONE);
    }
  }

  /**
   * 隐藏加载更多TextView
   */
  public void hideLoadMoreText(){
    load_more_textView.setVisibility(View.GONE);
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
