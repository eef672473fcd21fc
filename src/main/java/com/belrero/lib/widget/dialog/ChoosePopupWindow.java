/*
 * Shows a full-screen bottom popup holding an optional title and a list of strings, with slide-in
 * and slide-out animations. initPopupWindow must run first: it builds the window, adapter and
 * listeners and stores them in fields that showPopupWindow then fills and displays. Picking an
 * item reports its position and closes the window at once. Tapping the surrounding area plays the
 * exit animation and closes the window when it ends.
 */
package com.belrero.lib.widget.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrero.lib.R;
import com.belrero.lib.adapter.lv.CommonAdapter;
import com.belrero.lib.adapter.lv.ViewHolder;

import java.util.ArrayList;
import java.util.List;

//通用的选择弹框 popupwindow
public class ChoosePopupWindow {
	private Activity activity;
	private PopupWindow popupWindow;
	private LinearLayout ll_popup;
	// 控件
	private ListView lv_pop;
    private RelativeLayout rl_pop_parent;
	// 适配器
	private CommonAdapter<String> adapter;
	// 列表数据集合
	private List<String> msgs = new ArrayList<String>();

	/**
	 * Set while the exit animation runs so repeated taps on the backdrop don't restart it; cleared
	 * when the animation ends.
	 */
	private boolean closeing = false;

	public void initPopupWindow(Activity activity,String title,Itemclick listener) {
		this.activity = activity;
		popupWindow = new PopupWindow(activity);
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(
				R.layout.pop_common, null);
		// -1 is MATCH_PARENT, so the window covers the screen and rl_pop_parent acts as the
		// tappable backdrop.
		popupWindow.setWidth(-1);
		popupWindow.setHeight(-1);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setContentView(view);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		rl_pop_parent = (RelativeLayout) view.findViewById(R.id.rl_pop_parent);
		// 标题
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		// With an empty title the layout's own title text stays.
		if (!TextUtils.isEmpty(title)) {
			tv_title.setText(title);
		}
		//listview
		lv_pop=(ListView)view.findViewById(R.id.listview);
		adapter = new CommonAdapter<String>(this.activity,
				R.layout.view_item_pop_common, msgs) {

			@Override
			protected void convert(ViewHolder holder, String item, int position) {
				holder.setText(R.id.tvContent, item);
			}
		};
		lv_pop.setAdapter(adapter);
		lv_pop.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				 // Dismisses without the exit animation; the listener gets the index into the list
				 // last passed to showPopupWindow.
				 listener.OnItemClickListener(position);
				 popupWindow.dismiss();
			}
		});

		// 关闭弹框的动画，结束后才真正关闭
		final Animation animation = AnimationUtils.loadAnimation(this.activity,
				R.anim.pop_push_bottom_out);
		
		rl_pop_parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!closeing) {
					closeing = true;
					ll_popup.startAnimation(animation);
				}
			}
		});
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				closeing = false;
				popupWindow.dismiss();
			}
		});

	}

	// 设置listview的数据
	public void showPopupWindow(List<String> datas) {
		if(datas != null && datas.size()>5){
			// More than five items caps the list panel at half the screen height, e.g. 960 px on a
			// 1920 px screen.
			ll_popup.getLayoutParams().height = getScreenHeight(activity)/2;
		}
		// The adapter holds msgs itself, so the list is refilled in place and the adapter
		// notified; datas must not be null.
		msgs.clear();
		msgs.addAll(datas);
		adapter.notifyDataSetChanged();
		popupWindow.showAtLocation(rl_pop_parent, Gravity.BOTTOM, 0, 0);
		Animation animation=AnimationUtils.loadAnimation(this.activity, R.anim.pop_push_bottom_in);
		ll_popup.startAnimation(animation);
	}

	public static int getScreenHeight(Activity context) {
	    DisplayMetrics outMetrics = new DisplayMetrics();
	    context.getWindowManager().getDefaultDisplay()
	            .getMetrics(outMetrics);
	    return outMetrics.heightPixels;
	}
	
	public  interface Itemclick{
		 public abstract  void OnItemClickListener(int position);
	}
}
