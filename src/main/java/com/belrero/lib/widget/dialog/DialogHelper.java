/*
 * Static entry points for the library's dialogs: a shared loading dialog, confirm and tip dialogs,
 * custom-view toasts, date and time pickers, and a bottom list popup. The loading dialog lives in
 * a static field and is reused until endLoading clears it. Each confirm, date and time call builds
 * a new dialog and keeps only the latest in its field. The list popup is built fresh on each call
 * but draws from one static list shared by every call.
 */
package com.belrero.lib.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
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
import android.widget.Toast;

import com.belrero.lib.R;
import com.belrero.lib.adapter.lv.CommonAdapter;
import com.belrero.lib.adapter.lv.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 弹窗帮助类
 */
public class DialogHelper {
    /**
     * Kept across showLoading calls, so the Context of the first call is used until endLoading
     * clears it.
     */
    private static LoadingDialog dialog;
    private static DateDialog dateDialog;
    private static TimeDialog timeDialog;
    private static ComfirmDialog comfirmDialog;
    
    /**
     * Receives the position of the picked item in the list given to showChooseWindow.
     */
    public interface Itemclick{
        public abstract  void OnItemClickListener(int position);
   }  
    /**
     * 显示Loading
     * @param context
     * @param message
     */
    public static void showLoading(Context context,String message){
        // Exceptions while building or showing are swallowed, so a failure leaves nothing on
        // screen and reaches no caller.
        try {
            // Only the first call builds the dialog; later calls just change its message and show
            // it if hidden, so nested loads share one dialog.
            if (dialog == null) {
                dialog=new LoadingDialog(context,R.style.baseCustomDialog);
                dialog.initLoading();
                dialog.setCanceledOnTouchOutside(false);
            }
            dialog.setMsg(message);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }catch(Exception e){

        }

    }

    /**
     * 关闭loading
     */
    public static void endLoading(){
       try{
           // The reference is cleared whether or not the dialog is showing, so the next call
           // builds a new one.
           if (dialog != null) {
               if (dialog.isShowing()) {
                   dialog.dismiss();
               }
               dialog = null;
           }
       }catch (Exception e){

       }
    }
    
    /**
     * 显示提示弹出窗【只有确定按钮】
     * @param context
     * @param content
     */
    public static void showComfirmDialog(Context context,String content){
    	// A null context shows nothing. The empty title leaves the layout's own title, and with no
    	// callbacks both buttons just close the dialog.
    	if (context != null) {
                comfirmDialog=new ComfirmDialog(context);
                comfirmDialog.showDialog("",content);					
		}
    }  
    
    /**    
	 * 显示提示弹出窗【只有确定按钮】
	 * @param context
	 * @param title
	 * @param content
	 */
	public static void showComfirmDialog(Context context,String title,String content){
		if (context != null) {
            comfirmDialog=new ComfirmDialog(context);
            comfirmDialog.showDialog(title,content);
		}			
   }
	/**   
	 * 显示提示弹出窗
	 * @param context
	 * @param title
	 * @param content
	 * @param btnCancelText
	 * @param btnOKText
	 */
	public static void showComfirmDialog(Context context,String title,String content,String btnCancelText,String btnOKText){
		if (context != null) {
            comfirmDialog=new ComfirmDialog(context);
            // Button texts go in before showDialog, and an empty text hides its button.
            comfirmDialog.setButtonText(btnCancelText, btnOKText);
            comfirmDialog.showDialog(title,content);					
		}
   }	
	/**
	 * 显示提示弹出窗
	 * @param context
	 * @param title
	 * @param content
	 * @param btnCancelText
	 * @param btnOKText
	 * @param dialogCancelClick 可为空，即同时只有确定按钮
	 * @param dialogOkClick
	 */
	public static void showComfirmDialog(Context context,String title,String content,String btnCancelText,String btnOKText,ComfirmDialog.DialogOnclick dialogCancelClick,ComfirmDialog.DialogOnclick dialogOkClick){
		if (context != null) {
            comfirmDialog=new ComfirmDialog(context);
            comfirmDialog.setButtonText(btnCancelText, btnOKText);
            // setperClick takes the OK callback first, so the order is swapped from this method's
            // parameters; a null cancel callback hides the cancel button.
            comfirmDialog.setperClick( dialogOkClick,dialogCancelClick);
            comfirmDialog.showDialog(title,content);			
		}
   }
	/**   
	 * 提示弹出窗【只有确定按钮】
	 * @param context
	 * @param title
	 * @param content
	 * @param dialogOkClick
	 */
	public static void showTipsDialog(Context context,String title,String content,ComfirmDialog.DialogOnclick dialogOkClick){
		if (context != null) {
            comfirmDialog=new ComfirmDialog(context);
            // A null cancel callback hides the cancel button, leaving only OK; a null OK callback
            // makes OK just close the dialog.
            comfirmDialog.setperClick(dialogOkClick, null);
            comfirmDialog.showDialog(title,content);					
		}
   }	
    /**
     * 长时间提示弹框
     * @param context
     * @param content
     */
    public static void showLongTost(Context context,String content){
       try {
           // The toast shows the view_toast layout with the text in tvMsg; any exception while
           // building or showing it is ignored.
           View layout= LayoutInflater.from(context).inflate(R.layout.view_toast, null);
           TextView tvMsg=(TextView) layout.findViewById(R.id.tvMsg);
           tvMsg.setText(content);
           Toast toast=new Toast(context);
           toast.setDuration(Toast.LENGTH_LONG);
           toast.setView(layout);
           toast.show();
       }catch (Exception e){

       }
    }

    /**
     * 短时间提示弹框
     * @param context
     * @param content
     */
    public static void showShortTost(Context context,String content){
      try {
          // Same as showLongTost but with the short duration.
          View layout=LayoutInflater.from(context).inflate(R.layout.view_toast, null);
          TextView tvMsg=(TextView) layout.findViewById(R.id.tvMsg);
          tvMsg.setText(content);
          Toast toast=new Toast(context);
          toast.setDuration(Toast.LENGTH_SHORT);
          toast.setView(layout);
          toast.show();
      }catch (Exception e){

      }
    }
    /**
     * 显示时间选择器 时分
     */
    public static void showTimeDialog(Context context,TimeDialog.DialogOnclick onclick) {
        // Each call makes a new picker and replaces the reference kept in timeDialog.
        timeDialog =new TimeDialog(context, onclick);
        timeDialog.show();
    }
    /**
     * 显示时间选择器 年月日
     */
    public static void showDateDialog(Context context, DateDialog.DialogOnclick onclick) {
        // Uses the constructor that keeps the day column; the callback must dismiss the dialog
        // after OK.
        dateDialog =new DateDialog(context, onclick);
        dateDialog.show();
    }
    // 列表数据集合
    private static List<String> msgs = new ArrayList<String>();
    /**
     * 通用的选择弹框 popupwindow
     * @param activity
     * @param title 传空就隐藏标题
     * @param list
     * @param listener
     */
    public static void showChooseWindow(Activity activity, String title, List<String> list,Itemclick listener) {
        // The window, its views and its adapter are locals, so nothing static holds the Activity
        // once the window is gone; only the item list is shared.
        final PopupWindow popupWindow = new PopupWindow(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(
                R.layout.pop_common, null);
        // -1 is MATCH_PARENT for both sizes, so the window fills the screen.
        popupWindow.setWidth(-1);
        popupWindow.setHeight(-1);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setContentView(view);
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        RelativeLayout rl_pop_parent = (RelativeLayout) view.findViewById(R.id.rl_pop_parent);
        // 标题
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        // Unlike ChoosePopupWindow, an empty title hides the title view.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }else{
            tv_title.setVisibility(View.GONE);
        }
        //listview
        ListView lv_pop=(ListView)view.findViewById(R.id.listview);
         // The adapter wraps the static msgs list, so a later call refilling it also changes what
         // an earlier window still on screen shows.
         CommonAdapter<String> adapter = new CommonAdapter<String>(activity,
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
                listener.OnItemClickListener(position);
                // Closes at once, without an exit animation.
                popupWindow.dismiss();
            }
        });
        // list must not be null; its items are copied into the shared list before the window
        // appears.
        msgs.clear();
        msgs.addAll(list);
        adapter.notifyDataSetChanged();
        popupWindow.showAtLocation(rl_pop_parent, Gravity.BOTTOM, 0, 0);
        Animation animation= AnimationUtils.loadAnimation(activity, R.anim.base_push_bottom_in);
        ll_popup.startAnimation(animation);
    }

    public static void initPopupWindow(Activity activity, String title,Itemclick itemclick) {
    }

}
