/*
 * Lets the user pick a time in a dialog and passes it to a callback as "HH:mm:00". OK formats the
 * TimePicker's hour and minute. Cancel, or OK with no callback, just dismisses.
 */
package com.belrero.lib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import com.belrero.lib.R;

public class TimeDialog extends Dialog {
	DialogOnclick dialogOkClick = null;
	public interface DialogOnclick {
		void PerDialogclick(Dialog dialog, String time);
	}

	Context mContext;
	Button btnOK,btnCancel;
	TimePicker timePicker;

	public TimeDialog(Context context, DialogOnclick dialogOkClick) {

		super(context, R.style.baseCustomDialog);
		this.mContext = context;
		this.dialogOkClick=dialogOkClick;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_time, null);
		timePicker = (TimePicker) view.findViewById(R.id.timePicker);
		btnCancel = (Button) view.findViewById(R.id.btnCancel);
		btnOK= (Button) view.findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With a callback the dialog stays open, and the callback gets the dialog so that
				// it can dismiss it.
				if (dialogOkClick!=null){

					String timeH=timePicker.getCurrentHour()+"";
					String timeM=timePicker.getCurrentMinute()+"";
					// Single digits get a leading zero, so hour 9 and minute 5 become "09:05:00",
					// while 14 and 30 become "14:30:00".
					if (timePicker.getCurrentHour()<10){
						timeH="0"+timePicker.getCurrentHour();
					}
					if (timePicker.getCurrentMinute()<10){
						timeM="0"+timePicker.getCurrentMinute();
					}
					dialogOkClick.PerDialogclick(TimeDialog.this,timeH+":"+timeM+":00");
				} else {
					hideDialog();
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideDialog();
			}
		});
		setCanceledOnTouchOutside(false);
		setContentView(view);
	}

	public void hideDialog() {
		dismiss();
	}
}
