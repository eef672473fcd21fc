/*
 * Shows a full-width list of highway names anchored to the bottom of the screen, and builds and
 * shows it entirely inside the constructor. Selecting a row hands its position and the dialog to
 * ItemClickCallBack, which decides whether to close it; here only the cancel view dismisses it.
 * When the list is null or empty, the constructor returns early and no dialog is created or shown.
 */
package cn.sollevia.js.sulutong.widget;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.common.BaseActivity;

import com.belrero.lib.adapter.lv.CommonAdapter;
import com.belrero.lib.adapter.lv.ViewHolder;

import java.util.List;

public class HighwayViewSelectDialog {

    private View rootView;
    private Dialog dialog;
    private ItemClickCallBack myItemClickCallBack;
    private BaseActivity activity;

    public HighwayViewSelectDialog(BaseActivity activity, List<String> listData, ItemClickCallBack callBack) {
        this.activity = activity;
        this.myItemClickCallBack = callBack;
        // After this early return, dialog and rootView stay null and nothing appears on screen.
        if (null == listData || listData.size() == 0) return;
        dialog = new Dialog(activity, R.style.motorway_dialog);
        dialog.setCanceledOnTouchOutside(false);
        rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_motorway_choose_item, null);
        ListView lv_choose_motorways = (ListView) rootView.findViewById(R.id.lv_choose_road);
        // The view with id pop_bottom_choose_cancel serves as the title here and is given the
        // prompt text.
        TextView tv_title = (TextView) rootView.findViewById(R.id.pop_bottom_choose_cancel);
        tv_title.setText("请选择高速");
        CommonAdapter<String> dialogAdapter = new CommonAdapter<String>(activity, R.layout.item_motorway_service_info, listData) {

            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                viewHolder.setText(R.id.tv_service_name, item);
            }
        };
        lv_choose_motorways.setAdapter(dialogAdapter);
        lv_choose_motorways.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (myItemClickCallBack != null) {
                    myItemClickCallBack.onItemClick(position, dialog);
                }
            }
        });
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 底部弹出，宽度铺满
        Window window = dialog.getWindow();
        // Clearing the decor view's padding and using MATCH_PARENT width lets the sheet span the
        // whole screen width, and BOTTOM gravity anchors it to the lower edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        dialog.setContentView(rootView);
        dialog.show();
    }

    /**
     * Receives the chosen row index and the still-open dialog, so the implementer can both act on
     * the choice and dismiss the dialog.
     */
    public interface ItemClickCallBack {
        void onItemClick(int position, Dialog dialog);
    }

}
