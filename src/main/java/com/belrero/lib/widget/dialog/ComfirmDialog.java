/*
 * A message dialog with a title, a body text and cancel and OK buttons, which neither the back key
 * nor outside taps can close. Callers set button texts and callbacks first, then showDialog fills
 * the texts, wires the buttons and shows it.
 */
package com.belrero.lib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrero.lib.R;

public class ComfirmDialog extends Dialog {
	Context mContext;
	View view;
	TextView tvTitle;
	TextView tvContent;
	Button btnCancel;
	Button btnOK;

	DialogOnclick dialogOkClick = null;

	DialogOnclick dialogCancelClick = null;

	public ComfirmDialog(Context context) {
		super(context, R.style.baseCustomDialog_margin20);
		this.mContext = context;
		view = LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm,
				null, false);

		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvContent = (TextView) view.findViewById(R.id.tvContent);
		btnCancel = (Button) view.findViewById(R.id.btnCancel);
		btnOK = (Button) view.findViewById(R.id.btnOK);
		
		setContentView(view);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}
	
	public void showDialog(String title,String content){
		// An empty title or content leaves the layout's own text; a non-empty title is also made
		// visible.
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
			tvTitle.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(content)) {
			tvContent.setText(content);
		}

		btnOK.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// When a callback is set the dialog stays open; the callback gets the dialog and
				// must dismiss it itself.
				if (dialogOkClick != null) {
					dialogOkClick.PerDialogclick(ComfirmDialog.this);
				}else {
					hideDialog();
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (dialogCancelClick != null) {
					dialogCancelClick.PerDialogclick(ComfirmDialog.this);
				}else {
					hideDialog();
				}
			}
		});		
		show();
	}
	
	public void setperClick(DialogOnclick dialogOkClick,DialogOnclick dialogCancelClick){
		this.dialogOkClick= dialogOkClick;
		// A null cancel callback hides the cancel button and leaves any earlier cancel callback in
		// place.
		if (dialogCancelClick == null) {
			btnCancel.setVisibility(View.GONE);
		}else {
			this.dialogCancelClick = dialogCancelClick;
		}
	}

	public void setButtonText(String btnCancelText,String btnOKText){
		// An empty or null text hides that button instead of keeping its default label.
		if (!TextUtils.isEmpty(btnCancelText)) {
			btnCancel.setText(btnCancelText);
		}else{
			btnCancel.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(btnOKText)) {
			btnOK.setText(btnOKText);
		}else{
			btnOK.setVisibility(View.GONE);
		}
		
	}

	public void hideDialog() {
		dismiss();
	}

	// '提示确认框'的点击事件接口
	public interface DialogOnclick {
		public void PerDialogclick(Dialog dialog);
	}

}
