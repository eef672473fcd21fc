/*
 * A dialog with a message line, whose view initLoading builds and whose text setMsg changes;
 * initLoading must run before setMsg, since tvMsg is null until then.
 */
package com.belrero.lib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belrero.lib.R;

public class LoadingDialog extends Dialog {
    Context mContext;
    TextView tvMsg;

    public LoadingDialog(Context context) {
        super(context);
        this.mContext = context;
    }
    public LoadingDialog(Context context,int theme){
        super(context,theme);
        this.mContext=context;
    }

    /**
     * 初始化 loading
     */
    public void initLoading(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading, null);
        tvMsg = (TextView) view.findViewById(R.id.tvMsg);
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }
    /**
     * 设置Loading 提示消息
     * @param message
     */
    public void setMsg(String message){
        // A null or empty message shows a default loading text, so an earlier message never
        // lingers.
        if (!TextUtils.isEmpty(message)) {
            tvMsg.setText(message);
        }else {
            tvMsg.setText("正在加载...");
        }
    }

}
